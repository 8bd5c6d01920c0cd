/*
 * Login screen using a phone number and an SMS code. Each button first checks that the needed
 * fields are filled, then sends a request whose callback posts a message to the handler. The
 * handler shows toasts or, when login succeeds, runs loginSuccess. loginSuccess saves the user,
 * the login flag and the auth token, registers any stored push id with the server, and then opens
 * MainActivity or simply finishes, depending on whether this screen is the task root.
 */
package com.mb.mombo.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.LoginBean;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

/**
 * 登录：手机号 + 短信验证码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for handler. Failures from both requests share HANDLER_FAILED, whose obj is
     * the text to toast.
     */
    private static final int HANDLER_GET_CODE_SUCCESS = 1;
    private static final int HANDLER_LOGIN_SUCCESS = 2;
    private static final int HANDLER_FAILED = 3;

    private EditText etPhone;
    private EditText etCode;

    /**
     * Both request callbacks report here, so toasts and loginSuccess run on the handler's thread
     * rather than inside the callbacks.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_CODE_SUCCESS:
                    ToastUtils.toastShort("验证码已发送");
                    break;
                case HANDLER_LOGIN_SUCCESS:
                    loginSuccess((LoginBean) msg.obj);
                    break;
                case HANDLER_FAILED:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Filtered clicks are dropped before the phone field is read.
        if (clickFilter.check(view.getId())) return;
        // The phone is read once for both buttons. Because it is trimmed, a phone made only of
        // spaces counts as empty.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toastShort("请输入手机号");
                    return;
                }
                getVerifyCode(phone);
                break;
            case R.id.btn_login:
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.toastShort("请输入手机号和验证码");
                    return;
                }
                login(phone, code);
                break;
        }
    }

    private void getVerifyCode(String phone) {
        HttpManager.getInstance(mContext).getVerifyCode(phone, new StringCallback<String>() {
            // onFailed does nothing here, so the user sees no message in that case.
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<String> bean = JSON.parseObject(response.body(), new TypeReference<BaseBean<String>>() {
                });
                // The data field is ignored; only the status decides whether the sent-code toast
                // or the server's msg is shown.
                if (bean.getStatus().equals("1")) {
                    handler.sendEmptyMessage(HANDLER_GET_CODE_SUCCESS);
                } else {
                    sendFailed(bean.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                sendFailed("服务器异常，请稍后重试");
            }
        });
    }

    private void login(String phone, String code) {
        // The third argument is always sent as an empty string. The reply body is parsed by hand
        // into BaseBean<LoginBean>.
        HttpManager.getInstance(mContext).verifySMSCode(phone, code, "", new StringCallback<LoginBean>() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<LoginBean> bean = JSON.parseObject(response.body(), new TypeReference<BaseBean<LoginBean>>() {
                });
                if (bean.getStatus().equals("1")) {
                    // A new Message is built for every send, because a sent Message must not be
                    // reused.
                    message = new Message();
                    message.what = HANDLER_LOGIN_SUCCESS;
                    message.obj = bean.getData();
                    handler.sendMessage(message);
                } else {
                    sendFailed(bean.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                sendFailed("服务器异常，请稍后重试");
            }
        });
    }

    private void sendFailed(String text) {
        message = new Message();
        message.what = HANDLER_FAILED;
        message.obj = text;
        handler.sendMessage(message);
    }

    /**
     * Stores the user and token, uploads the push id when one is stored, then leaves. When this
     * screen is the task's only one (after logout) the map is opened in its place.
     */
    private void loginSuccess(LoginBean data) {
        // All preference writes finish before this screen is left, so the next screen already sees
        // is_login as true and the saved auth.
        PreferenceManager preferenceManager = PreferenceManager.getInstance(mContext);
        preferenceManager.saveUser(data);
        preferenceManager.setBoolean("is_login", true);
        preferenceManager.setString("auth", data.getAuth());
        // Push registration runs only when a registration id was stored earlier. Both callbacks
        // are empty, so its outcome never affects the login.
        String registrationId = preferenceManager.getString("registration_id");
        if (!TextUtils.isEmpty(registrationId)) {
            HttpManager.getInstance(mContext).registerJPush(registrationId, new StringCallback<String>() {
                @Override
                public void onFailed() {
                }

                @Override
                public void onSuccess(Response<String> response) {
                }
            });
        }
        // isTaskRoot is true when no other activity sits below this one in the task. In that case,
        // finishing would leave nothing on screen, so MainActivity is started instead.
        if (isTaskRoot()) {
            startActivity(MainActivity.class, true);
        } else {
            finish();
        }
    }
}
