/*
 * Creates a payment order through HttpManager.createOrder and prepares what the client needs to
 * pay, posting results to a handler under caller-chosen codes. aliPay and getWxInfo send the same
 * order request with the same arguments and differ only in how they read the reply. aliPay
 * forwards the data string as the message object under ali_success, while getWxInfo copies fields
 * of the nested data object into a WxPayBean under wx_success. In both, a status "1" reply with no
 * data posts GoodDetailActivity's transfer-success code with a fixed purchase-success text, so the
 * handler must also listen for that code.
 */
package com.mb.mombo.thread;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.WxPayBean;
import com.mb.mombo.ui.activity.GoodDetailActivity;
import com.mb.mombo.util.WeakHandler;

public class PayThread {
    private Context mContext;
    private WeakHandler mHandler;
    private int ali_success;
    private int wx_success;
    private int failed;
    private int error;

    /**
     * The int parameters come in the order ali_success, wx_success, failed, error, and each is
     * used as Message.what for its outcome.
     */
    public PayThread(Context context,
                     WeakHandler mHandler,
                     int ali_success,
                     int wx_success,
                     int failed,
                     int error) {
        this.mContext = context;
        this.mHandler = mHandler;
        this.ali_success = ali_success;
        this.wx_success = wx_success;
        this.failed = failed;
        this.error = error;
    }

    /**
     * type goes last in the createOrder call, after billPrice, so its position there differs from
     * this method's parameter order.
     */
    public void aliPay(String type,
                       String carId,
                       String money,
                       String deposit,
                       String couponId,
                       String billPrice) {
        HttpManager.getInstance(mContext).createOrder(carId, money, deposit, couponId, billPrice, type, new StringCallback<String>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(failed);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<String> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<String>>(){});
                if (baseBean != null && baseBean.getStatus().equals("1")) {
                    // A status "1" reply with null data is reported as a finished purchase under
                    // GoodDetailActivity's code instead of ali_success.
                    if (baseBean.getData() != null) {
                        String content = baseBean.getData();
                        // Message.obtain takes a message from Android's pool instead of allocating
                        // a new one.
                        Message msg = Message.obtain();
                        msg.obj = content;
                        msg.what = ali_success;
                        mHandler.sendMessage(msg);
                    } else{
                        Message msg = Message.obtain();
                        msg.obj = "购买成功";
                        msg.what = GoodDetailActivity.HANDLER_TRANSFER_SUCCESS;
                        mHandler.sendMessage(msg);
                    }
                } else{
                    Message msg = Message.obtain();
                    // A null parse falls back to a fixed server-error text; otherwise the server's
                    // msg is shown.
                    msg.obj = baseBean == null ? "服务器异常，请稍后重试" : baseBean.getMsg();
                    msg.what = error;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base callback runs first, then the error code is sent with the fixed text.
                super.onError(response);
                Message msg = Message.obtain();
                msg.obj = "服务器异常，请稍后重试";
                msg.what = error;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * The reply is read as a plain JSONObject instead of BaseBean because data holds a nested
     * object whose fields are copied one by one.
     */
    public void getWxInfo(String type,
                       String carId,
                       String money,
                       String deposit,
                       String couponId,
                       String billPrice) {
        HttpManager.getInstance(mContext).createOrder(carId, money, deposit, couponId, billPrice, type, new StringCallback<String>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(failed);
            }

            @Override
            public void onSuccess(Response<String> response) {
                JSONObject baseBean = JSONObject.parseObject(response.body());
                if (baseBean != null && baseBean.getString("status").equals("1")) {
                    WxPayBean bean = new WxPayBean();
                    // data is read back as a string and parsed again; when data is missing, res is
                    // null and the purchase-success branch runs instead.
                    JSONObject res = JSONObject.parseObject(baseBean.getString("data"));
                    if (res != null) {
                        bean.setAppid(res.getString("appid"));
                        bean.setPartnerid(res.getString("partnerid"));
                        bean.setNoncestr(res.getString("noncestr"));
                        // The JSON key "package" is stored through setPack; the other keys map to
                        // setters of the same name.
                        bean.setPack(res.getString("package"));
                        bean.setPrepayid(res.getString("prepayid"));
                        bean.setSign(res.getString("sign"));
                        bean.setTimestamp(res.getString("timestamp"));
                        // This branch allocates with new Message while the others use
                        // Message.obtain; the handler receives the same what and obj either way.
                        Message msg = new Message();
                        msg.obj = bean;
                        msg.what = wx_success;
                        mHandler.sendMessage(msg);
                    } else{
                        Message msg = Message.obtain();
                        msg.obj = "购买成功";
                        msg.what = GoodDetailActivity.HANDLER_TRANSFER_SUCCESS;
                        mHandler.sendMessage(msg);
                    }
                } else{
                    Message msg = Message.obtain();
                    // When status is not "1", the msg field is shown, and getString yields null if
                    // the server sent none.
                    msg.obj = baseBean == null ? "服务器异常，请稍后重试" : baseBean.getString("msg");
                    msg.what = error;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                Message msg = Message.obtain();
                msg.obj = "服务器异常，请稍后重试";
                msg.what = error;
                mHandler.sendMessage(msg);
            }
        });
    }

}
