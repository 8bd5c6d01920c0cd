/*
 * Requests the key data for a given car number and reports it to a handler. Unlike most request
 * classes here, the message codes are fixed public constants on this class, so the receiving
 * handler must compare against GetSecretKey's values. Success sends the RentBean from the reply's
 * data. Other parsed replies, unparseable bodies and errors send the error code with a text, and
 * onFailed sends the failed code alone.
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
import com.mb.mombo.model.RentBean;
import com.mb.mombo.util.WeakHandler;

public class GetSecretKey {
    private Context mContext;
    private WeakHandler mHandler;
    /**
     * Public so handlers can switch on them; 111, 112 and 123 must not clash with any other code
     * the same handler receives.
     */
    public final static int HANDLER_GET_KEY_SUCCESS = 111;
    public final static int HANDLER_GET_KEY_FAILED = 112;
    public final static int HANDLER_GET_KEY_ERROR = 123;
    public GetSecretKey(Context context, WeakHandler mHandler) {
        mContext = context;
        this.mHandler = mHandler;
    }

    /**
     * carNo is passed unchanged to HttpManager.getKey, and the reply arrives later on mHandler.
     */
    public void getKey(String carNo) {
        HttpManager.getInstance(mContext).getKey(carNo, new StringCallback<RentBean>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(HANDLER_GET_KEY_FAILED);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<RentBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<RentBean>>(){});
                if (baseBean != null && baseBean.getStatus().equals("1")){
                    Message msg = new Message();
                    msg.what =HANDLER_GET_KEY_SUCCESS;
                    msg.obj = baseBean.getData();
                    mHandler.sendMessage(msg);
                } else{
                    Message msg = new Message();
                    msg.what = HANDLER_GET_KEY_ERROR;
                    // A null parse falls back to a fixed server-error text; otherwise the server's
                    // msg is forwarded.
                    msg.obj = baseBean == null ? "服务器异常，请稍后重试" : baseBean.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response response) {
                // The base callback runs first, then the error code goes out with the fixed text.
                super.onError(response);
                Message msg = new Message();
                msg.what = HANDLER_GET_KEY_ERROR;
                msg.obj = "服务器异常，请稍后重试";
                mHandler.sendMessage(msg);
            }
        });
    }
}
