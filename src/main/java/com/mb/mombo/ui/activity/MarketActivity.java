/*
 * Shows a two-column grid of goods fetched from the server, opens a good's detail page when a cell
 * is tapped, and links to the order list from the title bar. initScreen builds the adapter over
 * the empty mData list. getGoodList then requests the goods, and its callback passes the results
 * to handler, which updates the adapter or shows a toast. When onFailed is called, the user is
 * sent to the login screen and this one is finished.
 */
package com.mb.mombo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.mb.mombo.model.GoodBean;
import com.mb.mombo.ui.adapter.MarketAdapter;
import com.mb.mombo.util.ScreenUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;
import com.mb.mombo.widget.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Replaced, not filled, on a successful load. The adapter is handed the new list, so the
     * positions in onItemClick index the same list the grid shows.
     */
    private List<GoodBean> mData = new ArrayList<>();
    private MarketAdapter mAdapter;
    private static final int HANDLER_GET_GOOD_SUCCESS = 1; // Handler标志
    private static final int HANDLER_GET_GOOD_FAILED = 2;
    /**
     * The network callbacks only post messages here; this switch does the adapter update or the
     * toast.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_GET_GOOD_SUCCESS:
                    // setNewData swaps the adapter's list for mData and refreshes the grid.
                    mAdapter.setNewData(mData);
                    break;
                case HANDLER_GET_GOOD_FAILED:
                    // The failure message carries the text to show in obj: either the server's msg
                    // or a fixed server-error text.
                    ToastUtils.toastShort((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(MarketActivity.this,ContextCompat.getColor(MarketActivity.this,R.color.white),0);
        StatusBarUtil.setLightMode(MarketActivity.this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("示例商城");
        tvTitleRight.setText("订单");
        // Two cells per row; the decoration draws 1dp lines in the line color between them.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recycleView.setLayoutManager(manager);
        recycleView.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.
                dip2px(mContext,1),ContextCompat.getColor(mContext, R.color.line)));
        mAdapter = new MarketAdapter(R.layout.item_good,mData);
        mAdapter.setOnItemClickListener(this);
        recycleView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts after super.onCreate, which runs initScreen where mAdapter is
        // created; the success message reads mAdapter.
        getGoodList();
    }

    private void getGoodList() {
        // onFailed opens LoginActivity with true, which also finishes this screen.
        HttpManager.getInstance(mContext).getGoodList(new StringCallback<List<GoodBean>>() {
            @Override
            public void onFailed() {
                startActivity(LoginActivity.class,true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<List<GoodBean>> baseBean = JSON.parseObject(response.body(),new TypeReference<BaseBean<List<GoodBean>>>(){});
                // A status of "1" marks success; any other status shows the server's msg instead.
                if (baseBean.getStatus().equals("1")) {
                    mData = baseBean.getData();
                    handler.sendEmptyMessage(HANDLER_GET_GOOD_SUCCESS);
                } else {
                    // A new Message is created for each send, because a sent Message belongs to
                    // the queue until it is handled.
                    message = new Message();
                    message.what = HANDLER_GET_GOOD_FAILED;
                    message.obj = baseBean.getMsg();
                    handler.sendMessage(message);
                }

            }

            @Override
            public void onError(Response response) {
                // The parent onError runs first. A fixed server-error text then goes through the
                // same failure path as a bad status.
                super.onError(response);
                message = new Message();
                message.what = HANDLER_GET_GOOD_FAILED;
                message.obj = "服务器异常，请稍后重试";
                handler.sendMessage(message);
            }
        });
    }

    @OnClick({R.id.iv_title_left, R.id.tv_title_right})
    public void onViewClicked(View view) {
        // When clickFilter.check returns true, the click on this id is dropped.
        if (clickFilter.check(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_title_right:
                // false keeps this screen on the stack, so back returns to the goods list.
                startActivity(OrderActivity.class,false);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail page receives the tapped good's number under the key "goodNo".
        Bundle bundle = new Bundle();
        bundle.putString("goodNo",mData.get(position).getGoodsNo());
        startActivity(GoodDetailActivity.class,bundle,false);
    }
}
