/*
 * Asks the server for the deposit amount and hands the result to a handler under caller-chosen
 * message codes. On a parsed reply with status "1", the Integer data becomes the success message
 * object. Any other parsed reply or a null parse gives the error code with a text, and onFailed
 * gives the failed code with no object.
 */
package com.mb.mombo.thread;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.util.WeakHandler;

public class GetDepositAmount {
    private Context mContext;
    private WeakHandler mHandler;
    private int success;
    private int failed;
    private int error;

    /**
     * Only stores the handler and codes; no request is made until getDepositAmount is called.
     */
    public GetDepositAmount(Context context,
                            WeakHandler mHandler,
                            int success,
                            int failed,
                            int error){
        this.mContext = context;
        this.mHandler = mHandler;
        this.success = success;
        this.failed = failed;
        this.error = error;
    }

    public void getDepositAmount(){
        HttpManager.getInstance(mContext).getDeposit(new StringCallback<Integer>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(failed);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // BaseBean<Integer> makes fastjson convert the data field to an Integer; if the
                // server omits data it stays null, and the success message then carries null.
                BaseBean<Integer> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<Integer>>(){});
                if (baseBean != null && baseBean.getStatus().equals("1")){
                    Message msg = new Message();
                    msg.what = success;
                    msg.obj = baseBean.getData();
                    mHandler.sendMessage(msg);
                } else{
                    Message msg = new Message();
                    msg.what = error;
                    // A null parse uses the fixed server-error text; otherwise the server's msg is
                    // shown.
                    msg.obj = baseBean == null ? "服务器异常，请稍后重试" : baseBean.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response response) {
                // The base callback handles the error first, then a fixed text is sent because no
                // reply body is parsed here.
                super.onError(response);
                Message msg = new Message();
                msg.what = error;
                msg.obj = "服务器异常，请稍后重试";
                mHandler.sendMessage(msg);
            }
        });
    }
}
