/*
 * Deposit payment screen. On open, GetDepositAmount fetches the deposit amount and reports back
 * through the shared handler, which shows it in yuan. The pay button reads payWay, which the radio
 * group sets, and asks the server for either a WeChat prepay payload or an Alipay order string.
 * Success and error callbacks post messages instead of updating views. handleMessage then shows
 * toasts, starts the blocking Alipay call on a worker thread, or passes the WeChat payload to
 * wxPay. Both payment requests' onFailed callbacks and the deposit-fetch failure message open
 * LoginActivity.
 */
package com.mb.mombo.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.PayResult;
import com.mb.mombo.model.WxPayBean;
import com.mb.mombo.thread.GetDepositAmount;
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
 * 押金充值：显示押金金额，并用支付宝或微信缴纳
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener, XRadioGroup.OnCheckedChangeListener {

    /**
     * Message codes for handler. The three deposit codes are passed to GetDepositAmount, so all
     * seven values must stay distinct within this handler.
     */
    private static final int HANDLER_GET_DEPOSIT_SUCCESS = 1;
    private static final int HANDLER_GET_DEPOSIT_FAILED = 2;
    private static final int HANDLER_GET_DEPOSIT_ERROR = 3;
    private static final int HANDLER_GET_ORDER_INFO_SUCCESS = 4;
    private static final int HANDLER_PAY_FAILED = 5;
    private static final int SDK_PAY_FLAG = 6;
    private static final int HANDLER_GET_WX_SUCCESS = 7;

    private TextView tvDeposit;
    private IWXAPI iwxapi; //微信支付api
    /**
     * "2" WeChat (rb_wx, checked at start-up), "1" Alipay.
     */
    private String payWay = "2";
    /**
     * Alipay order string. aliPay's success callback stores it before sending
     * HANDLER_GET_ORDER_INFO_SUCCESS, and payRunnable reads it on its worker thread.
     */
    private String orderInfo;

    /**
     * Every network callback and payRunnable report here, so toasts, navigation and finish run on
     * this handler's thread rather than inside a callback or the worker.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_DEPOSIT_SUCCESS:
                    // The amount is in fen.
                    if (msg.obj != null) {
                        // For example, 19900 fen gives 19900 / 100.0 = 199.0, formatted through
                        // R.string.yuan. A null obj leaves the text unchanged.
                        tvDeposit.setText(StringUtils.getReString(mContext, R.string.yuan, (Integer) msg.obj / 100.0));
                    }
                    break;
                case HANDLER_GET_DEPOSIT_FAILED:
                    // A failed deposit lookup is treated as needing a fresh login.
                    startActivity(LoginActivity.class, true);
                    break;
                case HANDLER_GET_DEPOSIT_ERROR:
                // Both cases carry a ready-made message string in obj.
                case HANDLER_PAY_FAILED:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case HANDLER_GET_ORDER_INFO_SUCCESS:
                    // payV2 blocks while the Alipay flow runs.
                    new Thread(payRunnable).start();
                    break;
                case SDK_PAY_FLAG:
                    // obj is the map returned by payV2, and PayResult reads the result status out
                    // of it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Only status "9000" counts as paid: the "hasdeposit" flag is saved as "1"
                    // before the screen closes. Any other status only shows a failure toast and
                    // stays on this screen.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        PreferenceManager.getInstance(mContext).setString("hasdeposit", "1");
                        ToastUtils.toastShort("支付成功");
                        finish();
                    } else {
                        ToastUtils.toastShort("支付失败");
                    }
                    break;
                case HANDLER_GET_WX_SUCCESS:
                    wxPay((WxPayBean) msg.obj);
                    break;
            }
            return false;
        }
    });

    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // payV2 blocks until the Alipay flow ends, so it must stay off the main thread. The
            // true argument shows the SDK's loading indicator. The result map goes back through
            // handler because toasts and finish belong on the handler's thread.
            Map<String, String> result = new PayTask(DepositActivity.this).payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        tvDeposit = (TextView) findViewById(R.id.tv_deposit);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // The API object is created once per screen and is used only by wxPay.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        XRadioGroup xrg = (XRadioGroup) findViewById(R.id.xrg);
        xrg.setOnCheckedChangeListener(this);
        // Checking rb_wx makes the selected button match payWay's default of "2".
        xrg.check(R.id.rb_wx);
        // The result arrives later as one of the three handler codes passed here.
        new GetDepositAmount(this, handler, HANDLER_GET_DEPOSIT_SUCCESS, HANDLER_GET_DEPOSIT_FAILED, HANDLER_GET_DEPOSIT_ERROR).getDepositAmount();
    }

    @Override
    public void onClick(View view) {
        // A true result from clickFilter drops the click, so a filtered tap sends no payment
        // request.
        if (clickFilter.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_pay:
                // Any value other than "2" takes the Alipay path.
                if (payWay.equals("2")) {
                    getWxInfo();
                } else {
                    aliPay();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(XRadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_wx:
                // Ids not listed here leave payWay unchanged.
                payWay = "2";
                break;
            case R.id.rb_ali:
                payWay = "1";
                break;
        }
    }

    private void aliPay() {
        // The argument "1" is the same code payWay uses for Alipay.
        HttpManager.getInstance(mContext).aliPay("1", new StringCallback<String>() {
            @Override
            public void onFailed() {
                startActivity(LoginActivity.class, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<String> bean = JSON.parseObject(response.body(), new TypeReference<BaseBean<String>>() {
                });
                // Status "1" means success. The order string is stored before the message is sent
                // so that payRunnable reads the new value. Any other status shows the server's
                // msg.
                if (bean.getStatus().equals("1")) {
                    orderInfo = bean.getData();
                    handler.sendEmptyMessage(HANDLER_GET_ORDER_INFO_SUCCESS);
                } else {
                    sendFailed(bean.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // After the base error handling runs, a fixed server-error text is shown as a
                // toast.
                super.onError(response);
                sendFailed("服务器异常，请稍后重试");
            }
        });
    }

    private void getWxInfo() {
        HttpManager.getInstance(mContext).wxPay("2", new StringCallback<String>() {
            @Override
            public void onFailed() {
                startActivity(LoginActivity.class, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The reply is read field by field rather than through BaseBean. The data field is
                // read as a string and parsed a second time into its own object.
                JSONObject jsonObject = JSONObject.parseObject(response.body());
                if (jsonObject.getString("status").equals("1")) {
                    // "package" is a Java keyword, so it goes in through setPack.
                    JSONObject data = JSONObject.parseObject(jsonObject.getString("data"));
                    WxPayBean wxinfo = new WxPayBean();
                    wxinfo.setAppid(data.getString("appid"));
                    wxinfo.setPartnerid(data.getString("partnerid"));
                    wxinfo.setNoncestr(data.getString("noncestr"));
                    wxinfo.setPack(data.getString("package"));
                    wxinfo.setPrepayid(data.getString("prepayid"));
                    wxinfo.setSign(data.getString("sign"));
                    wxinfo.setTimestamp(data.getString("timestamp"));
                    // A new Message is built for every send, because a Message already handed to
                    // sendMessage must not be sent again.
                    message = new Message();
                    message.what = HANDLER_GET_WX_SUCCESS;
                    message.obj = wxinfo;
                    handler.sendMessage(message);
                } else {
                    sendFailed(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                sendFailed("服务器异常，请稍后重试");
            }
        });
    }

    /**
     * Posts text through the handler so it appears as a toast, whichever thread calls this.
     */
    private void sendFailed(String text) {
        message = new Message();
        message.what = HANDLER_PAY_FAILED;
        message.obj = text;
        handler.sendMessage(message);
    }

    /**
     * WeChat pay results never come back to the app, so nothing changes here after sendReq.
     */
    private void wxPay(WxPayBean wxinfo) {
        // Pays only when WeChat is installed and its supported API level is at least the SDK's
        // pay-support level; otherwise a toast is the only effect.
        if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            PayReq request = new PayReq();
            request.appId = wxinfo.getAppid();
            request.partnerId = wxinfo.getPartnerid();
            request.prepayId = wxinfo.getPrepayid();
            request.packageValue = wxinfo.getPack();
            request.nonceStr = wxinfo.getNoncestr();
            request.timeStamp = wxinfo.getTimestamp();
            // The request is tagged "deposit" in extData.
            request.extData = "deposit";
            request.sign = wxinfo.getSign();
            iwxapi.sendReq(request);
        } else {
            ToastUtils.toastShort("请先安装微信客户端");
        }
    }
}
