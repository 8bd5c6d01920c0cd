/*
 * Shows a wallet top-up screen: initScreen styles the title bar, creates the WeChat API,
 * preselects WeChat as the pay method and requests the list of amounts from the server. Every
 * network callback and the Alipay worker thread report back by posting a Message code to handler,
 * which builds the amount boxes, shows errors or starts payment. The chosen amount lives in
 * rechargeId and the chosen method in payWay ("2" WeChat, "1" Alipay). The recharge button reads
 * both and asks the server for an order, which goes either to the Alipay SDK on a new thread or to
 * the WeChat app as a PayReq.
 */
package com.mb.mombo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.PayResult;
import com.mb.mombo.model.RechargeBean;
import com.mb.mombo.model.WxPayBean;
import com.mb.mombo.util.ScreenUtils;
import com.mb.mombo.util.StringUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;
import com.mb.mombo.widget.XRadioGroup;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值界面
 */

public class RechargeActivity extends BaseActivity implements XRadioGroup.OnCheckedChangeListener {
    /**
     * Message codes shared by the network callbacks, payRunnable and handler; handleMessage
     * dispatches on these values alone, so each must stay distinct.
     */
    private static final int HANDLER_GET_RECHARGE_AMOUNT_SUCCESS = 6;
    private static final int HANDLER_GET_RECHARGE_AMOUNT_FAILED = 7;
    private static final int HANDLER_GET_ORDER_INFO_SUCCESS = 1;
    private static final int HANDLER_GET_ORDER_INFO_FAILED = 2;
    private static final int SDK_PAY_FLAG = 3;
    private static final int HANDLER_GET_WX_SUCCESS = 4;
    private static final int HANDLER_GET_WX_FAILED = 5;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.xrg)
    XRadioGroup xrg;
    @BindView(R.id.layout_recharge)
    RelativeLayout layoutRecharge;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    private IWXAPI iwxapi; //微信支付api
    /**
     * Starts as "2" (WeChat) to match the rb_wx check in initScreen; onCheckedChanged switches it
     * between "2" and "1", and the same string is sent to the server as the pay-way parameter of
     * recharge.
     */
    private String payWay = "2";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_select;
    }

    CheckBox checkBox;
    /**
     * Replaced wholesale by the server list in getRechargeData; once initRechargeData has run,
     * entry i corresponds to child i of layoutRecharge.
     */
    private List<RechargeBean> mData = new ArrayList<>();
    /**
     * Id of the selected amount; it stays null until the list arrives and its first item is
     * auto-selected, which is what the recharge button checks.
     */
    private String rechargeId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("钱包充值");
        tvAgree.setText(Html.fromHtml(getString(R.string.agree_charge_agreement)));

        // Created once here; wxPay reuses it both to check for the WeChat app and to send the
        // PayReq.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        xrg.setOnCheckedChangeListener(this);
        // The listener is registered before this check, so onCheckedChanged fires and payWay
        // agrees with the visible selection from the start.
        xrg.check(R.id.rb_wx);

        getRechargeData();
    }

    @OnClick({R.id.iv_title_left, R.id.btn_recharge, R.id.tv_title_right, R.id.tv_agree})
    public void onViewClicked(View view) {
        // Returns early when clickFilter.check flags this id, dropping the click.
        if (clickFilter.check(view.getId())) return;
        // tv_title_right is bound to this method but has no case here, so its clicks do nothing.
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_recharge:
                // rechargeId is null until the amounts load, and an empty list never sets it, so
                // this blocks a payment with no amount chosen.
                if (StringUtils.isNull(rechargeId)) {
                    ToastUtils.toastShort("请先选择要充值的金额");
                    return;
                }
                if (payWay.equals("2")) { //微信
                    getWxInfo(rechargeId);
                } else if (payWay.equals("1")) { //支付宝
                    aliPay(rechargeId);
                }
                break;
            case R.id.tv_agree:
                Bundle mBundle = new Bundle();
                mBundle.putString("title", "充值协议");
                mBundle.putString("url", "https://manage.example/p/notify/getNotify?id=3");
                startActivity(WebViewActivity.class, mBundle, false);
                break;
        }
    }


    /**
     * Builds one CheckBox per amount inside layoutRecharge as a two-column grid and selects the
     * first. It is called from handler after the list arrives; the margins use
     * layoutRecharge.getWidth(), which is 0 before the container has been laid out.
     */
    private void initRechargeData() {
        for (int i = 0; i < mData.size(); i++) {
            checkBox = new CheckBox(mContext);
            checkBox.setBackground(getResources().getDrawable(R.drawable.selector_recharge));
            ColorStateList csl = getResources().getColorStateList(R.color.selector_color_333_white);
            checkBox.setTextColor(csl);
            // Amounts are scaled by 0.01 before formatting: recharge 5000 with gift 1000 becomes
            // 50.0 and 10.0, which StringUtils.deleteZero formats into the "元(送…元)" label. A gift
            // of 0 uses the R.string.yuan template instead.
            if (mData.get(i).getGift() == 0) {
                checkBox.setText(StringUtils.getReString(mContext, R.string.yuan, StringUtils.deleteZero(mData.get(i).getRecharge() * 0.01)));
            } else {
                checkBox.setText(StringUtils.deleteZero(mData.get(i).getRecharge()*0.01) + "元(送" + StringUtils.deleteZero(mData.get(i).getGift()*0.01) + "元)");
            }
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setButtonDrawable(null);
            // The first item is always preselected, so rechargeId has a value whenever the list is
            // non-empty.
            if (i == 0) {
                mData.get(i).setIsCheck(true);
                rechargeId = mData.get(0).getId();
            }
            checkBox.setChecked(mData.get(i).getIsCheck());
            // Each box is half the container wide and 40dp high; a RelativeLayout places children
            // at its top-left, so position comes only from the margins below.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutRecharge.getWidth() / 2, ScreenUtils.dip2px(mContext, 40f));
            // Even i goes in the left column and odd i in the right. Row is i / 2, top margin is
            // row × 50dp, and bottom margin is (rows − 1 − row) × 50dp, where rows = (size + 1) /
            // 2. With 5 items rows is 3, so i = 3 sits in row 1 with 50dp above, 50dp below, and a
            // left margin of half the width plus 5dp.
            if (i % 2 == 0) {
                params.setMargins(0, ScreenUtils.dip2px(mContext, i / 2 * 50), layoutRecharge.getWidth() / 2 + ScreenUtils.dip2px(mContext, 5f), ScreenUtils.dip2px(mContext, ((mData.size() + 1) / 2 - 1 - i / 2) * 50));
            } else {
                params.setMargins(layoutRecharge.getWidth() / 2 + ScreenUtils.dip2px(mContext, 5f), ScreenUtils.dip2px(mContext, i / 2 * 50), 0, ScreenUtils.dip2px(mContext, ((mData.size() + 1) / 2 - 1 - i / 2) * 50));
            }
            checkBox.setLayoutParams(params);
            layoutRecharge.addView(checkBox);
        }
        // Listeners are attached only after every box has been added, because initListener finds
        // the boxes by child index.
        initListener();
    }

    /**
     * 每一个子view的点击事件
     */
    private void initListener() {
        // Assumes layoutRecharge holds only these boxes, in list order, so that child i belongs to
        // mData entry i.
        for (int i = 0; i < mData.size(); i++) {
            final int index = i;
            // Makes the boxes act as a single-choice group. The flags are reset, the clicked item
            // becomes the only checked one and its id becomes rechargeId, and then every box is
            // redrawn from the flags. This also undoes the CheckBox's own toggle when an already
            // checked box is tapped again.
            layoutRecharge.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //将所有项设置为“未选中”状态
                    for (RechargeBean rechargeBean : mData) {
                        rechargeBean.setIsCheck(false);
                    }
                    mData.get(index).setIsCheck(true);
                    rechargeId = mData.get(index).getId();
                    //同步每个CheckBox的选中状态
                    for (int k = 0; k < mData.size(); k++) {
                        CheckBox cb = (CheckBox) layoutRecharge.getChildAt(k);
                        cb.setChecked(mData.get(k).getIsCheck());
                    }
                }
            });
        }
    }

    //获取充值金额
    private void getRechargeData() {
        HttpManager.getInstance(mContext).getRechargeAmount(new StringCallback<List<RechargeBean>>() {
            @Override
            public void onFailed() {
                // onFailed opens LoginActivity rather than showing an error; the payment requests
                // below do the same.
                startActivity(LoginActivity.class, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<List<RechargeBean>> rBaseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<List<RechargeBean>>>() {
                });
                // Only status "1" counts as success; mData is replaced here, but the boxes are
                // built later on the handler. Any other status shows the server's msg.
                if (rBaseBean.getStatus().equals("1")) {
                    mData = rBaseBean.getData();
                    handler.sendEmptyMessage(HANDLER_GET_RECHARGE_AMOUNT_SUCCESS);
                } else {
                    message = new Message();
                    message.what = HANDLER_GET_RECHARGE_AMOUNT_FAILED;
                    message.obj = rBaseBean.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                message = new Message();
                message.what = HANDLER_GET_RECHARGE_AMOUNT_FAILED;
                message.obj = "服务器异常，请稍后重试";
                handler.sendMessage(message);
            }
        });
    }

    /**
     * payWay : 支付宝=1,微信=2
     * rechargeId: 充值项的id
     */
    private void aliPay(String rechargeId) {
        // Requests an Alipay order string for the chosen amount; on success it is kept in
        // orderInfo and the handler then starts payRunnable.
        HttpManager.getInstance(mContext).recharge(payWay, rechargeId, new StringCallback<String>() {
            @Override
            public void onFailed() {
                startActivity(LoginActivity.class, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<String> stringBaseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<String>>() {
                });
                // A reply that parses to null, or has any status other than "1", shows the generic
                // failure toast.
                if (stringBaseBean != null && stringBaseBean.getStatus().equals("1")) {
                    // A status "1" reply without data posts nothing, so the user sees no message.
                    if (stringBaseBean.getData() != null) {
                        orderInfo = stringBaseBean.getData();
                        handler.sendEmptyMessage(HANDLER_GET_ORDER_INFO_SUCCESS);
                    }
                } else {
                    message = Message.obtain();
                    message.obj = "支付失败，请稍后重试";
                    message.what = HANDLER_GET_ORDER_INFO_FAILED;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                message = Message.obtain();
                message.obj = "服务器异常，请稍后重试";
                message.what = HANDLER_GET_ORDER_INFO_FAILED;
                handler.sendMessage(message);
            }
        });
    }

    /*
    HANDLER_GET_RECHARGE_AMOUNT_SUCCESS : 获取充值金额成功
    HANDLER_GET_RECHARGE_AMOUNT_FAILED : 获取充值金额失败
    */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_ORDER_INFO_SUCCESS:// 1 获得了orderInfo
                    // payV2 runs on a fresh thread rather than here, and each request that reaches
                    // this point starts another thread.
                    new Thread(payRunnable).start();
                    break;
                case SDK_PAY_FLAG: {// 3 支付宝支付结果
                    // msg.obj is the result map that payRunnable received from payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        ToastUtils.toastShort("支付成功");
                        Intent intentUpdate = new Intent(mContext, UserCenterActivity.class);
                        // CLEAR_TOP reuses an existing UserCenterActivity in the task and closes
                        // the activities above it; this screen then finishes itself.
                        intentUpdate.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentUpdate);
                        finish();
                    } else {
                        ToastUtils.toastShort("支付失败");
                    }
                    break;
                }
                case HANDLER_GET_ORDER_INFO_FAILED:// 2 获取orderInfo失败
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case HANDLER_GET_WX_SUCCESS:
                    WxPayBean wxPayBean = (WxPayBean) msg.obj;
                    wxPay(wxPayBean);
                    break;
                case HANDLER_GET_WX_FAILED:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case HANDLER_GET_RECHARGE_AMOUNT_SUCCESS:
                    initRechargeData();
                    break;
                case HANDLER_GET_RECHARGE_AMOUNT_FAILED:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * payV2 当 orderinfo 不为空时，调用payRunnable
     */
    private String orderInfo;
    /**
     * Reads orderInfo, which aliPay stores before it posts HANDLER_GET_ORDER_INFO_SUCCESS, so the
     * value is set by the time this runs. The result map goes back to handler as SDK_PAY_FLAG.
     */
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask((Activity) mContext);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    };

    //获取微信订单信息
    private void getWxInfo(String rechargeId) {
        // Sends the same recharge request as aliPay, with payWay "2", but parses the reply by
        // hand: data is itself a JSON string that holds the WeChat order fields.
        HttpManager.getInstance(mContext).recharge(payWay, rechargeId, new StringCallback<String>() {
            @Override
            public void onFailed() {
                startActivity(LoginActivity.class, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JSONObject.parseObject(response.body());
                if (jsonObject.getString("status").equals("1")) {
                    final WxPayBean wxinfo = new WxPayBean();
                    JSONObject mJSONObject = JSONObject.parseObject(jsonObject.getString("data"));
                    // If data is missing, nothing is posted and the tap ends without a message.
                    if (mJSONObject != null) {
                        wxinfo.setAppid(mJSONObject.getString("appid"));
                        wxinfo.setPartnerid(mJSONObject.getString("partnerid"));
                        wxinfo.setNoncestr(mJSONObject.getString("noncestr"));
                        // The JSON key "package" is stored as pack.
                        wxinfo.setPack(mJSONObject.getString("package"));
                        wxinfo.setPrepayid(mJSONObject.getString("prepayid"));
                        wxinfo.setSign(mJSONObject.getString("sign"));
                        wxinfo.setTimestamp(mJSONObject.getString("timestamp"));
                        message = new Message();
                        message.obj = wxinfo;
                        message.what = HANDLER_GET_WX_SUCCESS;
                        handler.sendMessage(message);
                    }
                } else {
                    message = Message.obtain();
                    message.obj = jsonObject.getString("msg");
                    message.what = HANDLER_GET_WX_FAILED;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                message = Message.obtain();
                message.obj = "服务器异常，请稍后重试";
                message.what = HANDLER_GET_WX_FAILED;
                handler.sendMessage(message);
            }
        });
    }

    private void wxPay(WxPayBean wxinfo) {
        // Payment is attempted only when the WeChat app is installed and its supported API level
        // is at least Build.PAY_SUPPORTED_SDK_INT; otherwise a toast asks the user to install it.
        if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            PayReq request = new PayReq();
            request.appId = wxinfo.getAppid();
            request.partnerId = wxinfo.getPartnerid();
            request.prepayId = wxinfo.getPrepayid();
            request.packageValue = wxinfo.getPack();
            request.nonceStr = wxinfo.getNoncestr();
            request.timeStamp = wxinfo.getTimestamp();
            request.extData = "balance"; //自定义信息,非必传
            request.sign = wxinfo.getSign();
            // sendReq only hands the request to the WeChat app; this class never receives the
            // payment result.
            iwxapi.sendReq(request);
        } else {
            ToastUtils.toastShort("请先安装微信客户端");
        }
    }

    // 根据id 确定payWay
    @Override
    public void onCheckedChanged(XRadioGroup radioGroup, int checkedId) {
        // Ids other than rb_wx and rb_ali leave payWay unchanged.
        switch (checkedId) {
            case R.id.rb_wx:
                payWay = "2";
                break;
            case R.id.rb_ali:
                payWay = "1";
                break;
        }
    }
}
