/*
 * Shows the user's orders in a list and opens the detail screen for a tapped one. initScreen sets
 * up the RecyclerView with an OrderAdapter over mData and calls getOrderList. That request's
 * callback parses the body into a BaseBean and posts a message to handler, which either hands the
 * new list to the adapter or toasts the error text. mData is replaced by the parsed list and is
 * also what onItemClick reads, so taps index the same list the adapter was given.
 */
package com.mb.mombo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.OrderBean;
import com.mb.mombo.ui.adapter.OrderAdapter;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Replaced, not filled, when a list arrives; it starts empty so the adapter has a list before
     * the request returns.
     */
    private List<OrderBean> mData = new ArrayList<>();
    private OrderAdapter mAdapter;
    /**
     * Private message codes shared by the request callback and handler; a failure message always
     * carries its toast text in obj.
     */
    private static final int HANDLER_GET_ORDER_SUCCESS = 1;
    private static final int HANDLER_GET_ORDER_FAILED = 2;

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("我的订单");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new OrderAdapter(R.layout.item_order, mData);
        mAdapter.setOnItemClickListener(this);
        recycleView.setAdapter(mAdapter);
        getOrderList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @OnClick(R.id.iv_title_left)
    public void onViewClicked() {
        finish();
    }

    private void getOrderList() {
        HttpManager.getInstance(mContext).getOrderList(new StringCallback<List<OrderBean>>() {
            @Override
            public void onFailed() {
                startActivity(LoginActivity.class, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Status "1" means success and keeps the parsed list; any other status puts the
                // server's msg text in the message, so it is toasted.
                BaseBean<List<OrderBean>> bean = JSON.parseObject(response.body(), new TypeReference<BaseBean<List<OrderBean>>>() {
                });
                if (bean.getStatus().equals("1")) {
                    // The new list reaches the adapter only when handler processes the success
                    // message, not here.
                    mData = bean.getData();
                    handler.sendEmptyMessage(HANDLER_GET_ORDER_SUCCESS);
                } else {
                    message = new Message();
                    message.what = HANDLER_GET_ORDER_FAILED;
                    message.obj = bean.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                message = new Message();
                message.what = HANDLER_GET_ORDER_FAILED;
                // A request error shows this fixed text rather than anything from the response.
                message.obj = "服务器异常，请稍后重试";
                handler.sendMessage(message);
            }
        });
    }

    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_ORDER_SUCCESS:
                    // setNewData gives the adapter the list that mData now refers to.
                    mAdapter.setNewData(mData);
                    break;
                case HANDLER_GET_ORDER_FAILED:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes mData, which lines up with the rows only because the adapter was last
        // given the same list.
        bundle.putString("orderNo", mData.get(position).getOrderNo());
        startActivity(OrderDetailActivity.class, bundle, false);
    }
}
