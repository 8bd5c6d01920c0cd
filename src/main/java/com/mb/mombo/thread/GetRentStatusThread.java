/*
 * Loads the rent status from the server and posts it to a handler using MainActivity's rent-status
 * codes; no arguments are sent from this class. Success carries the RentStatusBean taken from the
 * reply's data. A reply whose status is not "1", an unparseable body or an error carries a short
 * server-error text instead, and onFailed sends an empty failed message.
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
import com.mb.mombo.model.RentStatusBean;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.util.WeakHandler;

public class GetRentStatusThread {
    private Context mContext;
    private WeakHandler mHandler;
    public GetRentStatusThread(Context context, WeakHandler mHandler) {
        this.mContext = context;
        this.mHandler = mHandler;
    }

    /**
     * Asynchronous: it returns before the reply arrives, and each call starts its own request.
     */
    public void getRentStatus(){
        HttpManager.getInstance(mContext).getRentStatus(new StringCallback<RentStatusBean>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(MainActivity.HANDLER_GET_RENT_STATUS_FAILED);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<RentStatusBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<RentStatusBean>>(){});
                if (baseBean != null && baseBean.getStatus().equals("1")){
                    // Only the data part is forwarded, unlike the business-circle request, which
                    // sends the whole wrapper.
                    RentStatusBean bean = baseBean.getData();
                    Message msg = new Message();
                    msg.what = MainActivity.HANDLER_GET_RENT_STATUS_SUCCESS;
                    msg.obj = bean;
                    mHandler.sendMessage(msg);
                } else{

                    Message msg = new Message();
                    msg.what = MainActivity.HANDLER_GET_RENT_STATUS_ERROR;
                    // This fallback text is shorter than the one most other requests in this
                    // package use, so the same failure can read differently on screen.
                    msg.obj = baseBean == null ? "服务器异常" : baseBean.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                Message msg = new Message();
                msg.what = MainActivity.HANDLER_GET_RENT_STATUS_ERROR;
                // After the base callback's handling, the same short fallback text is sent with
                // the error code.
                msg.obj = "服务器异常";
                mHandler.sendMessage(msg);
            }
        });
    }
}
