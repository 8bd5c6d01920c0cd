/*
 * Reports two car events to the server, a successful rental and a lock closing, and posts the
 * results to a handler using BlueToothService's message codes. rentSuccess sends an empty success
 * message, while closeLock forwards the UseCarBean from the reply's data. In both, onFailed posts
 * the failed code with no object. A reply without status "1", an unparseable body or an error
 * posts the error code with a short server-error text.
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
import com.mb.mombo.service.BlueToothService;
import com.mb.mombo.util.WeakHandler;

public class RentCarThread {
    private Context mContext;
    private WeakHandler mHandler;

    public RentCarThread(Context mContext,
                         WeakHandler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    /**
     * orderId, carId and typeCode pass unchanged to HttpManager.rentSuccess; only the reply's
     * status is checked.
     */
    public void rentSuccess(String orderId, String carId, String typeCode){
        HttpManager.getInstance(mContext).rentSuccess(orderId, carId, typeCode, new StringCallback<String>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(BlueToothService.HANDLER_RENT_CAR_FAILED);
            }

            @Override
            public void onSuccess(Response<String> response) {

                // Parsed into the raw BaseBean class because the data part is never read here.
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                if (baseBean != null && baseBean.getStatus().equals("1")) {
                    mHandler.sendEmptyMessage(BlueToothService.HANDLER_RENT_CAR_SUCCESS);
                } else {
                    Message msg = new Message();
                    msg.what = BlueToothService.HANDLER_RENT_CAR_ERROR;
                    // A null parse uses the short fallback text; otherwise the server's msg is
                    // forwarded.
                    msg.obj = baseBean == null ? "服务器异常" : baseBean.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response response) {
                // The base callback handles the error first, then the error code is sent with the
                // fallback text.
                super.onError(response);
                Message msg = new Message();
                msg.what = BlueToothService.HANDLER_RENT_CAR_ERROR;
                msg.obj = "服务器异常";
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * token is passed through to the closeLock request and never inspected by this class.
     */
    public void closeLock(String orderId,
                          String carId,
                          String typeCode,
                          String token){
        HttpManager.getInstance(mContext).closeLock(orderId, carId, typeCode, token, new StringCallback<UseCarBean>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(BlueToothService.HANDLER_CLOSE_CAR_FAILED);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The TypeReference types data as UseCarBean so it can be forwarded without
                // conversion.
                BaseBean<UseCarBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<UseCarBean>>() {
                });
                if (baseBean != null && baseBean.getStatus().equals("1")){
                    UseCarBean useCarBean = baseBean.getData();
                    Message msg = new Message();
                    msg.what = BlueToothService.HANDLER_CLOSE_CAR_SUCCESS;
                    // If a status "1" reply has no data, useCarBean is null and the handler gets a
                    // success message with a null obj.
                    msg.obj = useCarBean;
                    mHandler.sendMessage(msg);
                } else{
                    Message msg = new Message();
                    msg.what = BlueToothService.HANDLER_CLOSE_CAR_ERROR;
                    // Same fallback rule as rentSuccess: fixed text on a null parse, the server's
                    // msg otherwise.
                    msg.obj = baseBean == null ? "服务器异常" : baseBean.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                Message msg = new Message();
                msg.what = BlueToothService.HANDLER_CLOSE_CAR_ERROR;
                msg.obj = "服务器异常";
                mHandler.sendMessage(msg);
            }
        });
    }
}
