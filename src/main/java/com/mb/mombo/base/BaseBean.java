package com.mb.mombo.base;

/**
 * 接口返回的统一格式: status "1" is success, msg the server's message, data the payload.
 */
public class BaseBean<T> {
    /**
     * Compared as text with "1", not parsed as a number.
     */
    private String status;
    private String msg;
    /**
     * Erasure hides T at run time, so callers parse with a TypeReference that names the full
     * BaseBean<T>.
     */
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
