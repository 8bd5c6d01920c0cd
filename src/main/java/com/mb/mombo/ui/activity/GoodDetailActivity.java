/*
 * Shows one goods item fetched by the "goodNo" intent extra, collects a delivery address from
 * InputAddressActivity, and starts payment for the item. Network and payment callbacks never touch
 * views directly: they post Messages to messageHandler, whose switch on msg.what updates the
 * screen, starts the Alipay task on a worker thread or hands a WxPayBean to the WeChat API. The
 * payWay field is shared state, written by setData and by the popup's radio buttons and read when
 * an order is placed. The popup built in initPop must exist before setData runs, because setData
 * writes the popup's text views. An order can only be placed after consignee, phone and address
 * have come back from the address screen.
 */
package com.mb.mombo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.GoodBean;
import com.mb.mombo.model.PayResult;
import com.mb.mombo.model.WxPayBean;
import com.mb.mombo.thread.PayThread;
import com.mb.mombo.util.StringUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;
import com.mb.mombo.widget.XRadioGroup;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 功能描述:商品详情
 */
public class GoodDetailActivity extends BaseActivity implements XRadioGroup.OnCheckedChangeListener {
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    /**
     * Message codes read by messageHandler. PayThread is given 3 to 6 and posts them back.
     * SDK_PAY_FLAG (7) and HANDLER_TRANSFER_SUCCESS (8) share the same what space, so every code
     * here must stay distinct.
     */
    private static final int HANDLER_GET_DETAIL_SUCCESS = 1;
    private static final int HANDLER_GET_DETAIL_FAILED = 2;
    private static final int HANDLER_GET_ALI_SUCCESS = 3;
    private static final int HANDLER_GET_WX_SUCCESS = 4;
    private static final int HANDLER_CREATE_ORDER_FAILED = 5;
    private static final int HANDLER_CREATE_ORDER_ERROR = 6;
    /**
     * Public, so code outside this class can post this code to the handler.
     */
    public static final int HANDLER_TRANSFER_SUCCESS = 8;

    /**
     * Stays null when the activity starts without extras, and in that case initScreen makes no
     * detail request.
     */
    private String goodNo;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_plus)
    TextView tvPlus;
    @BindView(R.id.tv_yuan)
    TextView tvYuan;
    @BindView(R.id.layout_bottom)
    RelativeLayout layoutBottom;
    /**
     * Last item parsed from a successful detail reply; assigned only in messageHandler.
     */
    private GoodBean goodBean;
    private PopupWindow pop;
    /**
     * These live in the popup's own inflated layout rather than the activity layout, so initPop
     * finds them by hand instead of through annotations.
     */
    TextView tvNotice;
    TextView tvDeposit;
    RadioButton rbWx;
    RadioButton rbAlipay;
    private Button btnRecharge;
    private XRadioGroup xRadioGroup;
    private IWXAPI iwxapi;
    /**
     * Starts as WeChat. It changes only when setData finds a points-only item or when a popup
     * radio button is clicked.
     */
    private String payWay = "0"; //0:微信支付；1:支付宝；2:纯积分
    /**
     * Written on the main thread just before payRunnable's thread starts, then read by payRunnable
     * on that worker thread.
     */
    private String orderInfo;
    private static final int SDK_PAY_FLAG = 7; //支付
    /**
     * Request code for InputAddressActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 1;//输入收货地址
    /**
     * consignee, phone and address are filled from the address screen's result extras in
     * onActivityResult.
     */
    private String consignee, phone, address,postal;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_detail)
    TextView tvDetail;

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("商品详情");
        // Must come before getDetail, since the detail reply leads to setData, which writes
        // tvNotice and tvDeposit from the popup.
        initPop();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodNo = bundle.getString("goodNo");
            getDetail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 装填数据
     */
    private void setData(GoodBean goodBean) {
        // A successful reply whose data is null leaves the screen exactly as laid out.
        if(goodBean==null){
            return;
        }
        Glide.with(mContext).load(goodBean.getImage()).apply(new RequestOptions().centerInside()).into(ivAd);
        tvName.setText(goodBean.getName());
        // Three display cases. Integral 0 hides the points views. Integral nonzero with sales 0 is
        // points-only: it hides the price views and sets payWay to "2", so tvBuy later skips the
        // popup. Otherwise both price and points show.
        if (goodBean.getIntegral() == 0) { //不需要积分
            tvPlus.setVisibility(View.GONE);
            tvIntegral.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
        } else {
            if (goodBean.getSales() == 0.0) {//纯积分购买
                payWay = "2";
                tvPlus.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
                tvYuan.setVisibility(View.GONE);
            }
        }
        // Zero inventory greys out and disables tvBuy, so onViewClicked never receives a buy click
        // for a sold-out item.
        if (goodBean.getInventory() == 0) {
            tvBuy.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_999));
            tvBuy.setEnabled(false);
            tvBuy.setText("已售完");
        }
        // Points show as a whole number. The price below is sales divided by 100, so a sales value
        // of 1990 shows as 19.9, and the popup's deposit line formats the same quotient through
        // the yuan string resource.
        tvIntegral.setText(String.valueOf(goodBean.getIntegral()));
        //人民币
        tvPrice.setText(String.valueOf(goodBean.getSales() / 100.00));
        tvDesc.setText(goodBean.getIntroduce());
        tvNotice.setText(goodBean.getName());
        tvDeposit.setText(StringUtils.getReString(mContext, R.string.yuan, goodBean.getSales() / 100.00));
        tvDetail.setText(goodBean.getDesc());
    }

    @OnClick({R.id.iv_title_left, R.id.tv_buy,R.id.tv_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                startActivityForResult(new Intent(GoodDetailActivity.this,InputAddressActivity.class),REQUEST_ADDRESS);
                break;
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_buy:
                // All three fields stay null until InputAddressActivity returns RESULT_OK, so a
                // buy tap before entering an address only shows this toast.
                if(TextUtils.isEmpty(consignee)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(address)){
                    ToastUtils.toastShort("请将收货人信息填写完整");
                    return;
                }
                // The result arrives later as one of the four codes passed to PayThread and is
                // handled in messageHandler.
                if (payWay.equals("2")) {//纯积分支付不需要打开支付弹窗
                    new PayThread(mContext, messageHandler, HANDLER_GET_ALI_SUCCESS, HANDLER_GET_WX_SUCCESS,
                            HANDLER_CREATE_ORDER_FAILED, HANDLER_CREATE_ORDER_ERROR).aliPay(payWay, goodNo,consignee,phone,address,postal);
                } else {
                    // The window is dimmed while the popup shows; the popup's dismiss listener
                    // restores alpha 1.
                    pop.showAtLocation(tvBuy, Gravity.BOTTOM, 0, 0);
                    backgroundAlpha(0.5f);
                }
                break;
        }
    }

    /**
     * Inflates the payment popup once per activity. Its radio buttons set payWay directly on
     * click, because onCheckedChanged does nothing.
     */
    private void initPop() {
        //设置引用pop_recharge_deposit布局
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_recharge_deposit, null);
        tvNotice = popView.findViewById(R.id.tv_notice);
        tvDeposit = popView.findViewById(R.id.tv_deposit);
        rbWx = popView.findViewById(R.id.rb_wx);
        rbAlipay = popView.findViewById(R.id.rd_alipay);
        xRadioGroup = popView.findViewById(R.id.xrp);
        btnRecharge = popView.findViewById(R.id.btn_recharge);
        rbWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = "0";

            }
        });
        rbAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = "1";

            }
        });
        // The constructor's focusable flag is overridden by the setFocusable(false) call below.
        // With outside touch enabled, a tap outside the popup can close it.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setTouchable(true);
        pop.setFocusable(false);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popupwindow_anim_style); //设置popupWindow出现和消失的动画效果
        xRadioGroup.setOnCheckedChangeListener(this);
        // Preselects WeChat to match payWay's initial "0".
        xRadioGroup.check(R.id.rb_wx);
        // 弹窗关闭时恢复背景
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh PayThread is made for each tap. Only "1" (Alipay) and "0" (WeChat) start
                // a request here, because points-only orders are sent from onViewClicked.
                PayThread thread = new PayThread(mContext, messageHandler, HANDLER_GET_ALI_SUCCESS, HANDLER_GET_WX_SUCCESS,
                        HANDLER_CREATE_ORDER_FAILED, HANDLER_CREATE_ORDER_ERROR);
                if (payWay.equals("1")) {
                    thread.aliPay(payWay, goodNo,consignee,phone,address,postal);
                } else if (payWay.equals("0")) {
                    thread.getWxInfo(payWay, goodNo,consignee,phone,address,postal);
                }
                pop.dismiss();
            }
        });

    }

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. setAttributes pushes the changed params
        // back to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 商品详情
     */
    private void getDetail() {
        // Every outcome is posted to messageHandler. A parsed reply with status "1" posts its
        // data. Any other status posts the server's msg, and a null parse posts a fixed retry
        // text. onFailed opens LoginActivity instead.
        HttpManager.getInstance(mContext).getGoodDetail(goodNo, new StringCallback<GoodBean>() {
            @Override
            public void onFailed() {
                startActivity(LoginActivity.class,true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<GoodBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<GoodBean>>() {
                });
                if (baseBean != null && baseBean.getStatus().equals("1")) {
                    message = new Message();
                    message.what = HANDLER_GET_DETAIL_SUCCESS;
                    message.obj = baseBean.getData();
                    messageHandler.sendMessage(message);
                } else {
                    message = new Message();
                    message.what = HANDLER_GET_DETAIL_FAILED;
                    message.obj = baseBean == null ? "服务器异常，请稍后重试" : baseBean.getMsg();
                    messageHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                message = new Message();
                message.what = HANDLER_GET_DETAIL_FAILED;
                message.obj = "服务器异常，请稍后重试";
                messageHandler.sendMessage(message);
            }
        });

    }

    /**
     * The single main-thread dispatcher for all asynchronous results. It returns false for every
     * code.
     */
    WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case HANDLER_GET_DETAIL_SUCCESS:
                    // The bottom buy bar is revealed only once there is item data to buy.
                    layoutBottom.setVisibility(View.VISIBLE);
                    goodBean = (GoodBean) msg.obj;
                    setData(goodBean);
                    break;
                case HANDLER_GET_DETAIL_FAILED:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                // PayThread's failure code leads to LoginActivity, the same as a failed detail
                // call.
                case HANDLER_CREATE_ORDER_FAILED:
                    startActivity(LoginActivity.class,true);
                    break;
                case HANDLER_CREATE_ORDER_ERROR:
                    ToastUtils.toastShort((String)msg.obj);
                    break;
                case HANDLER_GET_WX_SUCCESS:
                    wxPay((WxPayBean) msg.obj);
                    break;
                // payV2 blocks until the Alipay flow ends, so the order string is stored and
                // payRunnable runs on a new thread instead of the main thread.
                case HANDLER_GET_ALI_SUCCESS:
                    orderInfo = (String) msg.obj;
                    new Thread(payRunnable).start();
                    break;
                // Result map returned by payRunnable. Only the "9000" status opens OrderActivity;
                // every other status just shows a toast.
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.toastShort("支付成功");
                        startActivity(OrderActivity.class,true);
                    } else {
                        ToastUtils.toastShort("支付失败");

                    }
                    break;
                case HANDLER_TRANSFER_SUCCESS:
                    ToastUtils.toastShort((String) msg.obj);
                    startActivity(OrderActivity.class, true);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Casts mContext to Activity, which PayTask requires. It returns the blocking payV2 result to
     * the main thread through SDK_PAY_FLAG.
     */
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask((Activity) mContext);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            messageHandler.sendMessage(msg);
        }
    };
    /**
     * 调起微信支付
     *
     * @param bean
     */
    private void wxPay(WxPayBean bean) {
        // Both conditions must hold before a PayReq is built from the server's prepay fields:
        // WeChat must be installed, and its API level must reach the payment minimum.
        boolean isPaySupported = iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (isPaySupported) {
            PayReq payReq = new PayReq();
            payReq.appId = bean.getAppid();
            payReq.partnerId = bean.getPartnerid();
            payReq.prepayId = bean.getPrepayid();
            payReq.packageValue = bean.getPack();
            payReq.nonceStr = bean.getNoncestr();
            payReq.timeStamp = bean.getTimestamp();
            payReq.extData = "market";
            payReq.sign = bean.getSign();
            iwxapi.sendReq(payReq);
        } else {
            ToastUtils.toastShort("请先安装微信客户端");
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Left empty, so checking a radio button in the group does not change payWay; the buttons'
     * click listeners in initPop do that.
     */
    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with REQUEST_ADDRESS updates the fields, so a cancelled address screen
        // keeps earlier values. The extra keys must match what InputAddressActivity puts in its
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADDRESS:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            consignee = bundle.getString("consignee");
                            phone = bundle.getString("phone");
                            address = bundle.getString("address");
                            tvAddress.setText(address);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }
}
