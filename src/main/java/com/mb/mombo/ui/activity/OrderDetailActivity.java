/*
 * Order detail screen. It reads the order number from the launching intent, requests that order's
 * detail, and fills in the image, name, number, status, cost and points when the reply arrives.
 * The network callback only builds a message, and the handler then calls showDetail or toasts the
 * error text. When the request's onFailed callback fires, LoginActivity opens instead.
 */
package com.mb.mombo.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.OrderBean;
import com.mb.mombo.model.OrderDetailBean;
import com.mb.mombo.util.StringUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

/**
 * 订单详情：the goods and the order named by extra "orderNo".
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * On success, obj is an OrderDetailBean; on failure, obj is the text to toast.
     */
    private static final int HANDLER_GET_DETAIL_SUCCESS = 1;
    private static final int HANDLER_GET_DETAIL_FAILED = 2;

    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_DETAIL_SUCCESS:
                    showDetail((OrderDetailBean) msg.obj);
                    break;
                case HANDLER_GET_DETAIL_FAILED:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getExtras() must be non-null here. A missing "orderNo" key passes null to the request.
        getOrderDetail(getIntent().getExtras().getString("orderNo"));
    }

    private void getOrderDetail(String orderNo) {
        HttpManager.getInstance(mContext).getOrderDetail(orderNo, new StringCallback<OrderDetailBean>() {
            @Override
            public void onFailed() {
                startActivity(LoginActivity.class, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<OrderDetailBean> bean = JSON.parseObject(response.body(), new TypeReference<BaseBean<OrderDetailBean>>() {
                });
                // One message is built per reply: status "1" sends the detail, and any other
                // status sends the server's msg.
                message = new Message();
                if (bean.getStatus().equals("1")) {
                    message.what = HANDLER_GET_DETAIL_SUCCESS;
                    message.obj = bean.getData();
                } else {
                    message.what = HANDLER_GET_DETAIL_FAILED;
                    message.obj = bean.getMsg();
                }
                handler.sendMessage(message);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                message = new Message();
                message.what = HANDLER_GET_DETAIL_FAILED;
                message.obj = "服务器异常，请稍后重试";
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Fills the views straight from detail, so getGoods() and getMbGoodOrder() must be present.
     * The cost divides the price by 100.0 to keep the fraction: for example, 2550 fen gives 25.5
     * under R.string.yuan. Points go into R.string.mb unconverted.
     */
    private void showDetail(OrderDetailBean detail) {
        // Glide loads the goods image into iv_good asynchronously, after the text fields are set.
        Glide.with(mContext).load(detail.getGoods().getImage()).into((ImageView) findViewById(R.id.iv_good));
        ((TextView) findViewById(R.id.tv_name)).setText(detail.getGoods().getName());
        OrderBean order = detail.getMbGoodOrder();
        ((TextView) findViewById(R.id.tv_order_no)).setText(order.getOrderNo());
        // Same status texts as the order list.
        String status = "";
        // orderPay 0 shows 未支付. orderPay 1 picks the text from orderDelivery 0, 1 or 2. Any other
        // value leaves the status blank; for example, orderPay 1 with orderDelivery 3 shows
        // nothing.
        if (order.getOrderPay() == 0) {
            status = "未支付";
        } else if (order.getOrderPay() == 1) {
            switch (order.getOrderDelivery()) {
                case 0:
                    status = "未发货";
                    break;
                case 1:
                    status = "已发货";
                    break;
                case 2:
                    status = "已完成";
                    break;
            }
        }
        ((TextView) findViewById(R.id.tv_order_status)).setText(status);
        // Price is in fen.
        ((TextView) findViewById(R.id.tv_order_cost)).setText(StringUtils.getReString(mContext, R.string.yuan, order.getPrice() / 100.0));
        ((TextView) findViewById(R.id.tv_order_integral)).setText(StringUtils.getReString(mContext, R.string.mb, order.getIntegral()));
    }
}
