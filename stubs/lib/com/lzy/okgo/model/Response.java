// Stand-in for the answer model of package com.lzy.okgo (not served by any registry).
package com.lzy.okgo.model;

public class Response<T> {
    private final int code;
    private final T body;

    /** code: the HTTP status, or -1 when no answer came. */
    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }
}
