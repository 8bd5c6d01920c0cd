/*
 * Shows the wallet: the balance, a deposit section, and buttons for recharge and deposit refund.
 * initScreen reads the cached "money" and "hasdeposit" preferences to fill the balance and to show
 * or hide the deposit section. It then starts GetDepositAmount with the WeakHandler and three what
 * codes; the handler opens LoginActivity on code 2 and toasts on code 3. Refund first asks for
 * confirmation in a dialog, then calls HttpManager.refund. On status "1" it writes "hasdeposit" as
 * "0" and hides the section, so the preference and the view agree the next time the screen opens.
 */
package com.mb.mombo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.thread.GetDepositAmount;
import com.mb.mombo.ui.view.ConfirmOrCancelDialog;
import com.mb.mombo.util.StringUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    @BindView(R.id.lay_deposit)
    LinearLayout layDeposit;

    //获取账户余额
    private static final int HANDLER_GET_DEPOSIT_SUCCESS = 1;
    /**
     * These codes are passed to GetDepositAmount; the handler below decides what each one means.
     */
    private static final int HANDLER_GET_DEPOSIT_FAILED = 2;
    private static final int HANDLER_GET_DEPOSIT_ERROR = 3;

    /**
     * By the casts below, code 1 carries an Integer in obj and code 3 carries a String message.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_DEPOSIT_SUCCESS://获取余额成功
                    ((Integer) msg.obj).intValue();
                    break;
                case HANDLER_GET_DEPOSIT_FAILED:
                    //需要登录
                    startActivity(LoginActivity.class, true);
                    break;
                case HANDLER_GET_DEPOSIT_ERROR://服务器异常
                    ToastUtils.toastShort((String)msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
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
        tvTitle.setText("我的钱包");

        //显示余额
        String money = PreferenceManager.getInstance(mContext).getString("money");
        if (!StringUtils.isNull(money)) {
            // The stored value is divided by 100 for display, so "1250" shows as 12.5; a value
            // that is not a number makes parseDouble throw.
            double balance = Double.parseDouble(money) / 100;
            tvBalance.setText(balance + "");
        }

        //是否显示押金
        if (PreferenceManager.getInstance(mContext).getString("hasdeposit").equals("1")) {
            layDeposit.setVisibility(View.VISIBLE);
        } else {
            layDeposit.setVisibility(View.INVISIBLE);
        }

        //获取余额
        new GetDepositAmount(this, handler, HANDLER_GET_DEPOSIT_SUCCESS, HANDLER_GET_DEPOSIT_FAILED,HANDLER_GET_DEPOSIT_ERROR).getDepositAmount();
    }

    //按钮监听
    @OnClick({R.id.iv_title_left, R.id.btn_charge, R.id.tv_refund})
    public void onViewClicked(View view) {
        // If ClickFilter.check returns true for this id, the click is dropped, on top of the
        // debouncing listener that delivered it.
        if (ClickFilter.check(view.getId())){
            return;
        }

        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_charge:
                //充值
                startActivity(RechargeActivity.class, false);
                break;
            case R.id.tv_refund:
                //退还押金
                ConfirmOrCancelDialog confirmOrCancelDialog = new ConfirmOrCancelDialog(this, R.style.transparent_dialog);
                confirmOrCancelDialog.setOnDialogClickListener(new ConfirmOrCancelDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        //退还押金
                        refund();
                    }
                });
                confirmOrCancelDialog.show();
                confirmOrCancelDialog.setMessage("押金退回后将不在享受平台提供的各种服务，您确定要退回押金吗？");
                break;
        }
    }

    //退还押金
    private void refund() {
        HttpManager.getInstance(mContext).refund(new StringCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                // Status "1" is success; any other status shows the failure toast and leaves both
                // the preference and the section unchanged.
                if (baseBean.getStatus().equals("1")) {
                    //退还成功
                    PreferenceManager.getInstance(mContext).setString("hasdeposit","0");
                    // UI changes go through runOnUiThread so they run on the UI thread, whatever
                    // thread the callback uses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toastShort("退款成功");
                            layDeposit.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    //失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toastShort("退款失败");
                        }
                    });
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Keeps the base StringCallback's error handling before showing the server-error
                // toast.
                super.onError(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toastShort("服务器异常，请稍后重试");
                    }
                });
            }

            @Override
            public void onFailed() {
                //需要登录
                startActivity(LoginActivity.class, true);
            }
        });
    }
}
