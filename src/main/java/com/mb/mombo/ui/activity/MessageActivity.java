/*
 * Shows the user's messages in a vertical list. initScreen styles the status bar and title,
 * installs an empty MessageAdapter, then requests messages through HttpManager. The response
 * callback parses the body as a BaseBean wrapping a list of MessageBean and posts the outcome to a
 * WeakHandler. On success the handler gives the stored list to the adapter; on failure it toasts
 * the server's message. mData is written by the callback before the success message is sent and is
 * read by the handler, so the adapter gets the list from the latest successful response.
 */
package com.mb.mombo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.MessageBean;
import com.mb.mombo.ui.adapter.MessageAdapter;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    //获取消息
    private static final int HANDLER_GET_MESSAGE_SUCCESS = 1;
    /**
     * These are the what codes for the handler: 1 carries no payload, and 2 carries the error text
     * in obj.
     */
    private static final int HANDLER_GET_MESSAGE_FAILED = 2;

    /**
     * Filled only by a successful response and null until then.
     */
    private List<MessageBean> mData;
    private MessageAdapter messageAdapter;

    /**
     * Results reach the adapter and toasts through this handler, not directly from the network
     * callback.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_MESSAGE_SUCCESS:
                    messageAdapter.setNewData(mData);
                    break;
                case HANDLER_GET_MESSAGE_FAILED:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        //标题
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("我的消息");

        //消息列表 布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives;
        // getMessage fills it later.
        messageAdapter = new MessageAdapter(R.layout.item_message, new ArrayList<MessageBean>());
        recycleView.setAdapter(messageAdapter);
        //获取消息
        getMessage();
    }

    //按钮监听
    @OnClick(R.id.iv_title_left)
    public void onViewClicked() {
        finish();
    }

    //获取消息
    private void getMessage() {
        HttpManager.getInstance(mContext).getMessage(new StringCallback<List<MessageBean>>() {

            @Override
            public void onSuccess(Response<String> response) {
                // The TypeReference keeps the generic element type, so fastjson parses the data
                // field as a list of MessageBean rather than as plain JSON objects.
                BaseBean<List<MessageBean>> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<List<MessageBean>>>() {
                });
                // Status "1" means success; any other value is treated as a failure, and getMsg
                // becomes the toast text.
                if (baseBean.getStatus().equals("1")) {
                    //获取成功
                    mData = baseBean.getData();
                    handler.sendEmptyMessage(HANDLER_GET_MESSAGE_SUCCESS);
                } else {
                    //获取失败
                    message = new Message();
                    message.what = HANDLER_GET_MESSAGE_FAILED;
                    message.obj = baseBean.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }


}
