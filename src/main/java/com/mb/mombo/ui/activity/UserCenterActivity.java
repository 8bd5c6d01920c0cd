/*
 * Shows the user's profile screen. initScreen sets up the title and a default avatar, then calls
 * getUserInfo, whose callback posts the outcome to a WeakHandler. On success the handler runs
 * initData, which fills the nickname, credit score, balance, points and usage labels and saves the
 * user to preferences. A failed call opens LoginActivity, and a non-success status shows the
 * server message as a toast. onViewClicked maps the menu items to other activities, skipping taps
 * that ClickFilter rejects.
 */
package com.mb.mombo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.LoginBean;
import com.mb.mombo.util.StringUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterActivity extends BaseActivity {


    @BindView(R.id.layTop)
    RelativeLayout layTop;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.layUser)
    RelativeLayout layUser;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.lay_market)
    RelativeLayout layMarket;
    @BindView(R.id.lay_wallet)
    RelativeLayout layWallet;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_baby_footprint)
    TextView tvBabyFootprint;
    @BindView(R.id.tv_user_guide)
    TextView tvUserGuide;
    @BindView(R.id.lay_menu)
    LinearLayout layMenu;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_score_mall)
    TextView tvScoreMall;
    @BindView(R.id.lay_title)
    RelativeLayout layTitle;
    /**
     * Credit score passed to CreditActivity; it stays 600 until initData replaces it with the
     * server's point value.
     */
    private int score = 600;
    private static final int HANDLER_GET_USER_SUCCESS = 1;
    private static final int HANDLER_GET_USER_FAILED = 2;
    private static final int HANDLER_GET_USER_ERROR = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initScreen() {
        // Makes the status bar fully translucent and offsets the title layout so it sits below the
        // bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, layTitle);
        ivTitleLeft.setImageResource(R.drawable.ic_white_back);
        tvTitle.setText("个人中心");
        Glide.with(this).load(R.drawable.ic_avatar_default).into(ivAvatar);
        // The request is made once the title views are set; the labels keep their layout text
        // until the reply arrives.
        getUserInfo();
    }

    @OnClick({R.id.iv_title_right, R.id.tv_score_mall, R.id.tv_score, R.id.tv_message, R.id.tv_invite, R.id.lay_market,
            R.id.lay_wallet, R.id.tv_use, R.id.tv_baby_footprint, R.id.tv_card, R.id.tv_user_guide, R.id.iv_title_left})
    public void onViewClicked(View view) {
        // When ClickFilter.check returns true the tap is dropped and no activity opens.
        if (ClickFilter.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_title_right:
                startActivity(SettingActivity.class, false);
                break;
            case R.id.lay_wallet:
                startActivity(MyWalletActivity.class, false);
                break;
            case R.id.tv_baby_footprint:
                startActivity(BabyFootprintActivity.class, false);
                break;
            case R.id.tv_user_guide:
                // Passes the page title and address to the web screen as "title" and "url" extras.
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户指南");
                bundle.putString("url", "https://manage.bikeshare.example/html/problems.html");
                startActivity(WebViewActivity.class, bundle, false);
                break;
            case R.id.tv_score:
                Bundle creditBundle = new Bundle();
                // Sends the current score, which is still the default 600 if user info has not
                // loaded yet.
                creditBundle.putInt("score", score);
                startActivity(CreditActivity.class, creditBundle, false);
                break;
            case R.id.tv_message:
                startActivity(MessageActivity.class, false);
                break;
            case R.id.tv_score_mall:
                startActivity(MarketActivity.class, false);
                break;
            case R.id.tv_card:
                startActivity(MyCardActivity.class, false);
                break;
        }
    }

    /**
     * Null data is ignored. point must be an integer string or Integer.valueOf throws
     * NumberFormatException, and money must parse as a double.
     */
    private void initData(LoginBean bean) {
        if (bean == null) {
            return;
        }
        score = Integer.valueOf(bean.getPoint());
        // Masks the phone number, keeping characters 0 to 2 and 7 to 10, e.g. 12345678901 shows as
        // 123*****8901; the mobile must have at least 11 characters or substring throws.
        tvNickname.setText(bean.getMobile().substring(0, 3) + "*****" + bean.getMobile().substring(7, 11));
        tvScore.setText(StringUtils.getReString(mContext, R.string.credit_history, bean.getPoint()));
        // Money is divided by 100 for display, e.g. "2550" becomes 25.5.
        tvBalance.setText(StringUtils.getReString(mContext, R.string.yuan, Double.parseDouble(bean.getMoney()) / 100));
        tvIntegral.setText(StringUtils.getReString(mContext, R.string.mb, bean.getIntegral()));
        tvUse.setText(StringUtils.getReString(mContext, R.string.use_history, "123"));
        //保存用户信息到sp
        PreferenceManager.getInstance(mContext).saveUser(bean);
    }


    /**
     * Success carries the LoginBean to initData, failure opens LoginActivity, and an error carries
     * the server message text for a toast.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_USER_SUCCESS:
                    LoginBean bean = (LoginBean) msg.obj;
                    initData(bean);
                    break;
                case HANDLER_GET_USER_FAILED:
                    startActivity(LoginActivity.class, true);
                    break;
                case HANDLER_GET_USER_ERROR:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    /**
     * A reply with status "1" posts the data for initData, and any other status posts the msg
     * text; a body that parses to null posts nothing. onFailed posts an empty message, so the
     * login screen is opened from the handler.
     */
    private void getUserInfo() {
        HttpManager.getInstance(mContext).getUserInfo(new StringCallback<LoginBean>() {
            @Override
            public void onFailed() {
                handler.sendEmptyMessage(HANDLER_GET_USER_FAILED);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<LoginBean> bean = JSON.parseObject(response.body(), new TypeReference<BaseBean<LoginBean>>() {
                });
                if (bean != null && bean.getStatus().equals("1")) {
                    message = new Message();
                    message.what = HANDLER_GET_USER_SUCCESS;
                    message.obj = bean.getData();
                    handler.sendMessage(message);
                } else if (bean != null) {
                    message = new Message();
                    message.what = HANDLER_GET_USER_ERROR;
                    message.obj = bean.getMsg();
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
