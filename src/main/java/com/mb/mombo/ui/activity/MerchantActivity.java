/*
 * Shows one fenced area's name, description, address, unit price and billing cycle in a list
 * header above its merchants. initData takes the fence id from the intent and starts the detail
 * request. The HTTP callbacks parse the JSON body into a MerchantBean and post a success or
 * failure message to the weak handler. The handler then fills the header and list, or shows an
 * error view in the adapter. setViewData needs the header TextViews from headView and the adapter
 * from initRecyclerView to exist before any result arrives.
 */
package com.mb.mombo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mb.mombo.model.MerchantBean;
import com.mb.mombo.ui.adapter.MerchantAdapter;
import com.mb.mombo.util.WeakHandler;
import com.mb.mombo.widget.CustomLinearLayoutManager;

import java.util.ArrayList;

/**
 * 商家详情页
 */

public class MerchantActivity extends BaseActivity {

    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private MerchantAdapter mAdapter;
    /**
     * Read from the "fenceId" extra; it stays null when the intent has no extras.
     */
    private String fenceId;
    /**
     * These are final with constant values, so they can serve as switch cases in the handler.
     */
    private final int HANDLER_GET_DETAIL_SUCCESS = 1;
    private final int HANDLER_GET_DETAIL_FAILED = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant;
    }

    @Override
    protected void initView() {
        // Makes the status bar translucent over the top image with alpha 100, passing ivBack as
        // the view to offset.
        StatusBarUtil.setTranslucentForImageView(this, 100, ivBack);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fenceId = bundle.getString("fenceId");
        }
        // The request is sent even when fenceId is still null.
        getDetailInfo();
    }

    @Override
    public void unavailable() {
        super.unavailable();
        // Shows the same no-network error view that a failed request produces.
        mAdapter.setEmptyView(errorView(true, R.drawable.ic_no_net, R.string.loading_failed));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initRecyclerView() {
        CustomLinearLayoutManager mlinearLayoutManager = new CustomLinearLayoutManager(this);
        recycleView.setLayoutManager(mlinearLayoutManager);
        // The list starts empty; setViewData later replaces it with setNewData.
        mAdapter = new MerchantAdapter(R.layout.item_merchant, new ArrayList<>());
        recycleView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headView());
    }

    /**
     * Set by headView and written only by setViewData; they are null until the header is built.
     */
    private TextView tvCircleName, tvCircleDesc, tvAddress, tvSinglePrice, tvCycle;

    private View headView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_merchant_top, null);
        tvCircleName = (TextView) view.findViewById(R.id.tv_title);
        tvCircleDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvSinglePrice = (TextView) view.findViewById(R.id.tv_single_price);
        tvCycle = (TextView) view.findViewById(R.id.tv_circle);

        return view;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    private void setViewData(final MerchantBean merchantBean) {

        // Without a fence, the header keeps its earlier texts, but the merchant list below is
        // still replaced.
        if (merchantBean.getFence() != null) {
            tvCircleName.setText(merchantBean.getFence().getName());
            tvCircleDesc.setText(merchantBean.getFence().getDescribe());
            // The label is 地, nine spaces, 址 and ：, which is 12 characters, so a span from index
            // 12 colours only the address value.
            SpannableString addressText = new SpannableString("地         址：" + merchantBean.getFence().getAddress());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_2d));
            addressText.setSpan(colorSpan, 12, addressText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAddress.setText(addressText);
            // 收费单价： is 5 characters, so the span from index 5 colours the price and its 元 suffix.
            // For example, unit 2 gives "收费单价：2元" with "2元" coloured.
            SpannableString priceText = new SpannableString("收费单价：" + merchantBean.getFence().getUnit() + "元");
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_2d));
            priceText.setSpan(colorSpan1, 5, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSinglePrice.setText(priceText);
            // This label is also five characters, so only the cycle value and 分钟 take the colour.
            SpannableString cycleText = new SpannableString("计费周期：" + merchantBean.getFence().getCycle() + "分钟");
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_2d));
            cycleText.setSpan(colorSpan2, 5, cycleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCycle.setText(cycleText);
        }
        // Runs whether or not a fence was present.
        mAdapter.setNewData(merchantBean.getDistributorsMerchants());
    }


    /**
     * 获取详情接口
     */
    private void getDetailInfo() {
        // Each callback only posts a message; the handler makes every view change.
        HttpManager.getInstance(mContext).getBusinessDetail(fenceId, new StringCallback<String>() {
            @Override
            public void onFailed() {
                handler.sendEmptyMessage(HANDLER_GET_DETAIL_FAILED);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<MerchantBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<MerchantBean>>() {
                });
                // A null body sends no message at all, so the page keeps whatever empty view it had.
                if (baseBean != null) {
                    // Only status "1" with data counts as success; a null status would throw here.
                    if (baseBean.getStatus().equals("1") && baseBean.getData() != null) {
                        // The parsed MerchantBean goes in obj, and the handler casts it back.
                        message = new Message();
                        message.what = HANDLER_GET_DETAIL_SUCCESS;
                        message.obj = baseBean.getData();
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(HANDLER_GET_DETAIL_FAILED);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base error handling runs first, then the page shows the failure view.
                super.onError(response);
                handler.sendEmptyMessage(HANDLER_GET_DETAIL_FAILED);
            }
        });
    }

    /**
     * The what codes set in getDetailInfo choose between filling the page and showing an error
     * view.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_DETAIL_SUCCESS:
                    MerchantBean bean = (MerchantBean) msg.obj;
                    // getDetailInfo posts success only with non-null data; a null obj would show
                    // the no-data view instead.
                    if (bean != null) {
                        setViewData(bean);
                    } else {
                        mAdapter.setEmptyView(errorView(false, R.drawable.ic_no_data, R.string.no_data));
                    }
                    break;
                case HANDLER_GET_DETAIL_FAILED:
                    mAdapter.setEmptyView(errorView(true, R.drawable.ic_no_net, R.string.loading_failed));
                    break;
            }
            return false;
        }
    });
}
