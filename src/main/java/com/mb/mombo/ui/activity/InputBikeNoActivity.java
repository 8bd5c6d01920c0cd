/*
 * Collects an eight-character bike number through an on-screen numeric keyboard, then either hands
 * it back to the calling activity or requests an unlock key for it. initScreen builds eight
 * one-character boxes in layBikeNo. The keyboard callbacks append or remove characters in carNum
 * and move the selected highlight to the next empty box. The unlock button accepts only a full
 * eight-character number. In result mode it returns the number; otherwise GetSecretKey posts its
 * outcome to the handler, which opens OpenLockActivity with the key data, opens LoginActivity, or
 * shows an error toast.
 */
package com.mb.mombo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.model.RentBean;
import com.mb.mombo.thread.GetSecretKey;
import com.mb.mombo.util.ScreenUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;
import com.mb.mombo.widget.XNumberKeyboardView;
import com.mb.mombo.zxing.CaptureActivity;

public class InputBikeNoActivity extends BaseActivity implements XNumberKeyboardView.IOnKeyboardListener {
    private static final String TAG = "InputBikeNoActivity";

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.lay_title)
    RelativeLayout layTitle;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_keyboard)
    XNumberKeyboardView viewKeyboard;
    @BindView(R.id.layBikeNo)
    LinearLayout layBikeNo;
    /**
     * Starts empty so the first key lands in box 0, and its length is always the index of the next
     * box to fill.
     */
    private String carNum = "";
    private String keyCarNum;
    /**
     * Read from the "isResult" extra; when no extras exist it stays false, so unlocking requests a
     * key instead of returning a result.
     */
    private boolean isResult;
    /**
     * The key messages are posted by GetSecretKey; any other code is ignored.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GetSecretKey.HANDLER_GET_KEY_SUCCESS:
                    // Finishes the activity held in CaptureActivity's static field before the
                    // unlock screen is started.
                    CaptureActivity.captureActivity.finish();
                    RentBean userRentState = (RentBean) msg.obj;
                    Bundle bundle = new Bundle();
                    // The number the key was asked for, whatever was typed while the request was pending.
                    bundle.putString("bikeNo", keyCarNum);
                    bundle.putString("key", userRentState.getLockkey());
                    bundle.putString("rentId", userRentState.getRentid());
                    bundle.putString("queryKey", userRentState.getQuerykey());
                    startActivity(OpenLockActivity.class, bundle, true);
                    break;
                case GetSecretKey.HANDLER_GET_KEY_FAILED:
                    startActivity(LoginActivity.class, false);
                    break;
                case GetSecretKey.HANDLER_GET_KEY_ERROR:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initScreen() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layTitle);
        ivTitleLeft.setImageResource(R.drawable.ic_white_back);
        tvTitle.setText("手动开锁");
        viewKeyboard.setIOnKeyboardListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isResult = bundle.getBoolean("isResult", false);
        }
        // Eight boxes match the eight-character limit in onInsertKeyEvent and the unlock check.
        // Weight 1 splits the row evenly, and only box 0 starts selected.
        for (int i = 0; i < 8; i++) {
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.setMarginStart(ScreenUtils.dip2px(mContext, 4));
            textView.setBackgroundResource(R.drawable.selector_gray_red);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            textView.setMaxEms(1);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            if (i == 0)
                textView.setSelected(true);
            layBikeNo.addView(textView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onInsertKeyEvent(String numStr) {
        Log.e(TAG, "onInsertKeyEvent: " + numStr);
        // Once eight characters are entered, further keys are ignored.
        if (carNum != null && carNum.length() == 8) {
            return;
        } else if (carNum != null && carNum.length() < 8) {
            carNum += numStr;
            ((TextView) layBikeNo.getChildAt(carNum.length() - 1)).setText(carNum.substring(carNum.length() - 1));
            if (carNum.length() < 8) {
                layBikeNo.getChildAt(carNum.length()).setSelected(true);
                layBikeNo.getChildAt(carNum.length() - 1).setSelected(false);
            }
        }
    }

    @Override
    public void onDeleteKeyEvent() {
        // Delete on an empty number does nothing.
        if (carNum.length() > 0) {
            carNum = carNum.substring(0, carNum.length() - 1);
            ((TextView) layBikeNo.getChildAt(carNum.length())).setText("");

            if (carNum.length() < 8) {
                layBikeNo.getChildAt(carNum.length()).setSelected(true);
                // Going from 8 to 7 selects box 7, and there is no box 8 to deselect. Going from 5
                // to 4 selects box 4 and deselects box 5.
                if (carNum.length() < 7)
                    layBikeNo.getChildAt(carNum.length() + 1).setSelected(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_bike_no;
    }


    @OnClick({R.id.iv_title_left, R.id.btn_unlock})
    public void onViewClicked(View view) {
        // Clicks that clickFilter.check flags for this view id are dropped before any action runs.
        if (clickFilter.check(view.getId())) {
            return;//快速点击过滤
        }
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_unlock:
                // Only exactly eight characters pass, so both the result path and the key request
                // see a full number.
                if (carNum != null && carNum.length() != 8) {
                    ToastUtils.toastShort("请输入正确的编号");
                    return;
                }
                if (isResult) {
                    Intent intent = new Intent();
                    intent.putExtra("lockNo", carNum);
                    // The caller reads the number from the "lockNo" extra.
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    keyCarNum = carNum;
                    // GetSecretKey reports back through handler with one of the three message
                    // codes handled above.
                    new GetSecretKey(mContext, handler).getKey(carNum);
                }
                break;
        }
    }
}
