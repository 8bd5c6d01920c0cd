/*
 * Fetches the business-circle list for one city and reports the outcome to the caller's handler as
 * messages. The constructor fixes the city, context and handler, and each getBusinessCircle call
 * starts one request through HttpManager. The anonymous callback maps the outcome onto one of
 * three MainActivity message codes. A reply counts as success only when it parses and its status
 * is "1", and then the whole parsed wrapper, not just its data list, travels as the message
 * object.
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
import com.mb.mombo.model.BusinessBean;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.util.WeakHandler;

import java.util.List;

public class BusinessCircleService {
    private Context mContext;
    private String city;
    private WeakHandler mHandler;
    public BusinessCircleService(String city, Context context, WeakHandler handler){
        this.city = city;
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Returns at once and the result arrives later through mHandler, so calling it twice starts
     * two independent requests and can deliver two messages.
     */
    public void getBusinessCircle(){
        HttpManager.getInstance(mContext).getBusinessCircle(city, new StringCallback<List<BusinessBean>>() {
            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(MainActivity.HANDLER_GET_BUSINESS_FAILED);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The TypeReference keeps the generic List<BusinessBean> type, so fastjson fills
                // the data field with beans instead of raw JSON objects.
                BaseBean<List<BusinessBean>> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<List<BusinessBean>>>(){});
                if (baseBean != null && baseBean.getStatus().equals("1")) {
                    Message msg = new Message();
                    msg.obj = baseBean;
                    msg.what = MainActivity.HANDLER_GET_BUSINESS_SUCCESS;
                    mHandler.sendMessage(msg);
                } else{
                    Message msg = new Message();
                    // A null parse means the body was not usable, so a fixed server-error text
                    // replaces the server's own msg.
                    msg.obj = baseBean == null ? "服务器异常,请稍后重试" : baseBean.getMsg();
                    msg.what = MainActivity.HANDLER_GET_BUSINESS_ERROR;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base callback handles the error first; there is no parsed body here, so the
                // error message always carries the fixed text.
                super.onError(response);
                Message msg = new Message();
                msg.obj = "服务器异常,请稍后重试";
                msg.what = MainActivity.HANDLER_GET_BUSINESS_ERROR;
                mHandler.sendMessage(msg);
            }
        });
    }
}
