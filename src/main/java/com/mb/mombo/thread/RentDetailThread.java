/*
 * Fetches the track of the ride given by rentId and sends the result to a WeakHandler as messages.
 * getFootprint() starts one HTTP request through HttpManager, and its callback turns the reply
 * into a message code. A parsed TrajectoryBean goes out as what 21, and a server message or fixed
 * error text goes out as what 22. A failed request sends the empty message 13. Replies with data
 * or a status error are held back 5000 ms, while onError sends at once.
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
import com.mb.mombo.model.TrajectoryBean;
import com.mb.mombo.util.WeakHandler;

public class RentDetailThread {
    Context context;
    WeakHandler handler;
    String rentId;

    public RentDetailThread(Context context, WeakHandler handler, String rentId) {
        this.context = context;
        this.rentId = rentId;
        this.handler = handler;
    }

    /**
     * 获取当前骑行中的轨迹
     */
    public void getFootprint() {
        // Makes one request per call; to poll, the owner of the handler has to call this again.
        HttpManager.getInstance(context).getFootPrint(rentId, new StringCallback<TrajectoryBean>() {
            @Override
            public void onFailed() {
                handler.sendEmptyMessage(13);
            }

            @Override
            public void onSuccess(Response<String> stringResponse) {
                BaseBean<TrajectoryBean> baseBean = JSON.parseObject(stringResponse.body(), new TypeReference<BaseBean<TrajectoryBean>>() {
                });
                // Only status "1" counts as success; any other status sends the server's msg text
                // as the message object.
                if (baseBean.getStatus().equals("1")) {
                    Message message = new Message();
                    TrajectoryBean trajectoryBean = baseBean.getData();
                    message.obj = trajectoryBean;
                    message.what = 21;
                    // Delayed by 5000 ms, so a handler that calls getFootprint again on each
                    // result polls about every five seconds.
                    handler.sendMessageDelayed(message, 5000);
                } else {
                    Message message = new Message();
                    message.obj = baseBean.getMsg();
                    message.what = 22;
                    handler.sendMessageDelayed(message, 5000);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                Message message = new Message();
                message.obj = "服务器异常，请稍后重试";
                message.what = 22;
                // Sent with no delay, unlike the two results from onSuccess.
                handler.sendMessage(message);
            }
        });
    }
}
