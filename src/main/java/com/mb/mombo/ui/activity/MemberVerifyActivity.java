/*
 * Runs the real-name check: the user types a name and an 18-character ID number, the number is
 * checked locally, and then both are sent to the server. onTextChanged keeps the two clear icons
 * and the submit button in step with the fields. The button is clickable only when both fields are
 * filled and the ID field holds exactly 18 characters. A successful reply stores the verified flag
 * in preferences and, through handler, moves on to DepositActivity; failures show a toast.
 */
package com.mb.mombo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.LoginBean;
import com.mb.mombo.util.CheckUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

import java.text.ParseException;

public class MemberVerifyActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.layTitle)
    RelativeLayout layTitle;
    @BindView(R.id.et_relname)
    EditText etRelName;
    @BindView(R.id.iv_nameclear)
    ImageView ivNameClear;
    @BindView(R.id.lay_name)
    RelativeLayout layName;
    @BindView(R.id.et_idcard)
    EditText etIdCard;
    @BindView(R.id.iv_cardclear)
    ImageView ivCardClear;
    @BindView(R.id.btn_verified)
    Button btnVerified;
    private static final int HANDLER_VERIFY_SUCCESS = 1;
    private static final int HANDLER_VERIFY_FAILED = 2;
    /**
     * The network callbacks hand their results over as messages. SUCCESS shows a toast and opens
     * the deposit screen; FAILED shows the text carried in obj.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_VERIFY_SUCCESS:
                    ToastUtils.toastShort("实名认证成功");
                    // The second argument true finishes this screen, so back does not return to
                    // the form.
                    startActivity(DepositActivity.class,true);
                    break;
                case HANDLER_VERIFY_FAILED:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_verify;
    }

    @Override
    protected void initScreen() {
        // Makes the status bar translucent with alpha 0 and offsets layTitle below it.
        StatusBarUtil.setTranslucentForImageView(this, 0, layTitle);
        // Both fields share this activity as their watcher, so an edit in either one re-evaluates
        // both icons and the button.
        etRelName.addTextChangedListener(this);
        etIdCard.addTextChangedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds views a second time; BaseActivity.onCreate has already bound them.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_nameclear, R.id.iv_cardclear, R.id.btn_verified})
    public void onViewClicked(View view) {
        if (clickFilter.check(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                // Back opens MainActivity and finishes this screen, rather than just closing it.
                startActivity(MainActivity.class,true);
                break;
            case R.id.iv_nameclear:
                // Setting empty text fires onTextChanged, which hides this icon and disables the
                // button.
                etRelName.setText("");
                break;
            case R.id.iv_cardclear:
                etIdCard.setText("");
                break;
            case R.id.btn_verified:
                // Both values are trimmed before the check and the request. The name is not
                // checked here beyond the button's rule that it must be non-empty.
                String realName = etRelName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                try{
                    // CheckUtils.isIdCard decides whether the number is valid. A false result
                    // stops here with a toast and sends no request.
                    if (!CheckUtils.isIdCard(idCard)) {
                        ToastUtils.toastShort("请输入正确的身份证号");
                        return;
                    }
                } catch (ParseException e) {
                        // A birth date that cannot be parsed makes the number wrong as well.
                        e.printStackTrace();
                        ToastUtils.toastShort("请输入正确的身份证号");
                        return;
                    }
                verify(realName,idCard);
                break;
        }
    }

    private void verify(String realName,String idCard) {
        // idCard comes before realName in this call, the reverse of verify's parameter order.
        HttpManager.getInstance(mContext).memberVerify(idCard, realName, new StringCallback<LoginBean>() {
            @Override
            public void onFailed() {
                startActivity(LoginActivity.class,true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<LoginBean> baseBean = JSON.parseObject(response.body(),new TypeReference<BaseBean<LoginBean>>(){});
                if (baseBean.getStatus().equals("1")) {
                    LoginBean loginBean = baseBean.getData();
                    // The verified value from the reply is stored under "verified" before the
                    // success message is posted, so the next screen can already read it.
                    PreferenceManager.getInstance(mContext).setString("verified",loginBean.getVerified());
                    // Each send uses a new Message, because a sent Message belongs to the queue
                    // until it is handled.
                    message = new Message();
                    message.obj = loginBean;
                    message.what = HANDLER_VERIFY_SUCCESS;
                    handler.sendMessage(message);
                } else {
                    message = new Message();
                    message.what = HANDLER_VERIFY_FAILED;
                    message.obj = baseBean.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                message = new Message();
                message.what = HANDLER_VERIFY_FAILED;
                message.obj = "服务器异常，请稍后重试";
                handler.sendMessage(message);
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (!TextUtils.isEmpty(etRelName.getText().toString())) {
            ivNameClear.setVisibility(View.VISIBLE);
        } else {
            ivNameClear.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(etIdCard.getText().toString())) {
            ivCardClear.setVisibility(View.VISIBLE);
        } else {
            ivCardClear.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(etRelName.getText().toString()) && !TextUtils.isEmpty(etIdCard.getText().toString())) {
            // The length is counted on the raw, untrimmed text. For example, 17 characters leaves
            // the button unselected and unclickable, 18 enables it, and 19 disables it again.
            if (etIdCard.getText().length() == 18) {
                btnVerified.setSelected(true);
                btnVerified.setClickable(true);
            } else {
                btnVerified.setSelected(false);
                btnVerified.setClickable(false);
            }
        } else {
            btnVerified.setSelected(false);
            btnVerified.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
