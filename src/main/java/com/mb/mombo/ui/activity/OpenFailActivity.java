/*
 * Lets the user report a lock that will not open. The bike number comes back from a QR scan, the
 * user may type a description, and the commit button sends both as a fault report through a
 * FaultRepairThread. The scan is started through the permissions dispatcher, so
 * onRequestPermissionsResult must forward results to it. The thread answers through handler with
 * one of the three HANDLER_UPLOAD codes: success closes the screen, the failed code opens login,
 * and the error code toasts the text in msg.obj. lockNo is the state the scan result and the
 * commit step share.
 */
package com.mb.mombo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.thread.FaultRepairThread;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;
import com.mb.mombo.zxing.CaptureActivity;

public class OpenFailActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.tv_word_sum)
    TextView tvWordSum;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Set only from a successful scan result and null until then, which is what the commit check
     * tests.
     */
    private String lockNo;
    /**
     * Message codes handed to FaultRepairThread so it can report back through handler; the three
     * values must stay distinct.
     */
    public static final int HANDLER_UPLOAD_SUCCESS = 1;
    public static final int HANDLER_UPLOAD_FAILED = 2;
    public static final int HANDLER_UPLOAD_ERROR = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("开不了锁");
        // The activity itself is the watcher, so the counter below the description updates on
        // every edit.
        etDescription.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_fail;
    }

    /**
     * Reached only through OpenFailActivityPermissionsDispatcher.toScanWithPermissionCheck.
     * Request code 2 is the one onActivityResult matches, and it reads a "lockNo" extra from the
     * returned intent.
     */
    void toScan() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        intent.putExtra("isResult", true);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to the dispatcher, which runs toScan once the permission is
        // granted; without this forward, a scan that needed a permission prompt would never start.
        OpenFailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.iv_title_left, R.id.btn_commit, R.id.lay_number})
    public void onViewClicked(View view) {
        // A true result from the inherited clickFilter, keyed by view id, drops the click.
        if (clickFilter.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.lay_number:
                OpenFailActivityPermissionsDispatcher.toScanWithPermissionCheck(this);
                break;
            case R.id.btn_commit:
                // A description alone is not enough; a scanned number is required before any
                // report is sent.
                if (TextUtils.isEmpty(lockNo)) {
                    ToastUtils.toastShort("请先输入车子编号");
                    return;
                }
                // Sends the scanned number, the fixed values "1" and the fault text, the typed
                // description (which may be empty), then null and an empty string; the outcome
                // arrives later in handler.
                new FaultRepairThread(mContext, handler, HANDLER_UPLOAD_SUCCESS, HANDLER_UPLOAD_FAILED, HANDLER_UPLOAD_ERROR).report(lockNo, "1", "打不开锁", etDescription.getText().toString(), null, "");
                break;
        }
    }

    /**
     * Receives the outcome that FaultRepairThread posts with the codes passed to it in
     * onViewClicked.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_UPLOAD_SUCCESS:
                    // Sets the inherited noCancel flag before the toast and finish.
                    noCancel = true;
                    ToastUtils.toastShort("已上报，谢谢合作");
                    finish();
                    break;
                case HANDLER_UPLOAD_FAILED:
                    startActivity(LoginActivity.class, false);
                    break;
                case HANDLER_UPLOAD_ERROR:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
            }
            // Returning false means the message is not marked handled, so the wrapped Handler's
            // own handleMessage also runs.
            return false;
        }
    });

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows length against 140, e.g. 25 typed characters display as "25/140"; the 140 is only
        // displayed, and nothing here limits input.
        tvWordSum.setText(s.length() + "/" + 140);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan leaves lockNo and the shown number unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                lockNo = data.getStringExtra("lockNo");
                tvNumber.setText(lockNo);
            }
        }

    }
}
