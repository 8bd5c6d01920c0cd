/*
 * Submits a fault report for a car, with an optional file, through HttpManager.faultRepair and
 * turns the reply into handler messages. The caller picks the three message codes at construction,
 * so the class can report to different screens. report and closeNoStop send the identical request
 * and differ only in what a success message carries: report sends an empty success message, while
 * closeNoStop attaches the reply's data as a UseCarBean. In both, a reply without status "1", an
 * unparseable body or an error produces the error code with a text, and onFailed produces the
 * failed code alone.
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
import com.mb.mombo.model.UseCarBean;
import com.mb.mombo.util.WeakHandler;

import java.io.File;

public class FaultRepairThread {
    private Context mContext;
    private WeakHandler mHandler;
    /**
     * Caller-chosen codes sent as Message.what for each outcome; the handler tells outcomes apart
     * only by these values, so the caller must keep them distinct.
     */
    private int success;
    private int failed;
    private int error;

    public FaultRepairThread(Context context,
                             WeakHandler mHandler, int success,
                             int failed, int error) {
        this.mContext = context;
        this.mHandler = mHandler;
        this.success = success;
        this.failed = failed;
        this.error = error;
    }

    public void report(String carId,
                       String faultType,
                       String faultName,
                       String problemDescription, File file, String rentId) {
        // The callback is typed UseCarBean, but the body below is parsed into the raw BaseBean
        // class, so no data is read on success.
        HttpManager.getInstance(mContext).faultRepair(carId, faultType, faultName, problemDescription, file, rentId, new StringCallback<UseCarBean>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(failed);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Only status and msg are used from the raw wrapper; the data part stays untyped.
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                if (baseBean != null && baseBean.getStatus().equals("1")) {
                    mHandler.sendEmptyMessage(success);
                } else{
                    Message msg = new Message();
                    msg.what = error;
                    // A null parse falls back to a fixed server-error text; otherwise the server's
                    // msg is passed on for display.
                    msg.obj = baseBean == null ? "服务器异常，请稍后重试" : baseBean.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response response) {
                // After the base callback's error handling, the error code is sent with the fixed
                // text, since there is no reply to read a message from.
                super.onError(response);
                Message msg = new Message();
                msg.what = error;
                msg.obj = "服务器异常，请稍后重试";
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Sends the same request as report; choose this one when the caller needs the returned car-use
     * data on success.
     */
    public void closeNoStop(String carId,
                            String faultType,
                            String faultName,
                            String problemDescription, File file, String rentId) {
        HttpManager.getInstance(mContext).faultRepair(carId, faultType, faultName, problemDescription, file, rentId, new StringCallback<UseCarBean>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(failed);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The typed TypeReference makes getData() return a UseCarBean, which becomes the
                // success message's obj and may be null if the reply has no data.
                BaseBean<UseCarBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<UseCarBean>>(){});
                if (baseBean != null && baseBean.getStatus().equals("1")) {
                    Message msg = new Message();
                    msg.what = success;
                    msg.obj = baseBean.getData();
                    mHandler.sendMessage(msg);
                } else{
                    Message msg = new Message();
                    msg.what = error;
                    msg.obj = baseBean == null ? "服务器异常，请稍后重试" : baseBean.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                Message msg = new Message();
                msg.what = error;
                msg.obj = "服务器异常，请稍后重试";
                mHandler.sendMessage(msg);
            }
        });

    }
}
