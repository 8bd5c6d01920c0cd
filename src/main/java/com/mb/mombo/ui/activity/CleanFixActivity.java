/*
 * Reports a bike for cleaning. A QR scan fills lockNo, the camera or album gives an optional photo
 * saved as mFile, and the remark box shows its length against 140. Clicks go through
 * onViewClicked; scan and photo pass through the permissions dispatcher and come back in
 * onActivityResult. Commit needs lockNo, then sends a fixed type and fault name with the remark
 * and photo through FaultRepairThread, and faultHandler reacts to its success, failure or error
 * message. photoPath survives recreation, and onDestroy deletes the photo's folder.
 */
package com.mb.mombo.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.thread.FaultRepairThread;
import com.mb.mombo.ui.view.PictureSelectorDialog;
import com.mb.mombo.util.AppUtils;
import com.mb.mombo.util.BitmapUtils;
import com.mb.mombo.util.FileUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;
import com.mb.mombo.zxing.CaptureActivity;

import java.io.File;

/**
 * 清洁维护
 */
public class CleanFixActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.img_selt)
    ImageView imgSelt;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.tv_word_sum)
    TextView tvWordSum;
    /**
     * Set only from a scan result in onActivityResult; commit checks it first.
     */
    private String lockNo;
    /**
     * Photo for the report; null until a camera or album result arrives, and the file whose parent
     * folder onDestroy removes.
     */
    private File mFile;
    public static final int TAKE_PHOTO = 1;

    public static final int HANDLER_UPLOAD_SUCCESS = 1;
    public static final int HANDLER_UPLOAD_FAILED = 2;
    public static final int HANDLER_UPLOAD_ERROR = 3;
    /**
     * Destination path chosen when the photo dialog option is tapped and read back in
     * onActivityResult; saved across recreation.
     */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initScreen() {
        //设置白色Status Bar背景，状态文字深色显示
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("清洁维护");
        etRemarks.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count is the full text length, so 12 typed characters show "12/140".
        tvWordSum.setText(s.length() + "/140");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_fix;
    }


    /**
     * Reached through toScanWithPermissionCheck from the number row, and answered in
     * onActivityResult under REQUEST_SCAN_CODE.
     */
    void toScan() {
        //开启扫码界面
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        intent.putExtra("isResult", true);
        startActivityForResult(intent, REQUEST_SCAN_CODE);
    }

    /**
     * Each dialog choice builds a new photoPath from the external files folder and the current
     * millisecond time before leaving the screen.
     */
    void selectPhoto() {
        // 图片选择对话框
        PictureSelectorDialog selectorDialog = new PictureSelectorDialog(mContext, R.style.transparent_dialog);
        selectorDialog.setOnDialogClickListener(new PictureSelectorDialog.OnDialogClickListener() {
            @Override
            public void camera() {
                photoPath = mContext.getExternalFilesDir(null) + File.separator
                        + System.currentTimeMillis() + ".jpg";
                AppUtils.openCameraPage(mContext, CleanFixActivity.this, photoPath);
            }

            @Override
            public void gallery() {
                photoPath = mContext.getExternalFilesDir(null) + File.separator
                        + System.currentTimeMillis() + ".jpg";
                // The album result is compressed into photoPath later, which is why the path is
                // set here as well.
                AppUtils.openAlbumPage(CleanFixActivity.this);
            }
        });
        selectorDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher continue the pending scan or photo call after the user answers the
        // permission prompt.
        CleanFixActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.iv_title_left, R.id.lay_number, R.id.img_selt, R.id.btn_commit})
    public void onViewClicked(View view) {
        // A true result from ClickFilter.check ends the click handling with no action.
        if (ClickFilter.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_title_left:
                //后退
                finish();
                break;
            case R.id.img_selt:
                CleanFixActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
                break;
            case R.id.btn_commit:
                //确认
                if (TextUtils.isEmpty(lockNo)) {
                    ToastUtils.toastShort("请先输入车子编号");
                    return;
                }
                // The success, failed and error codes passed here must match the cases in
                // faultHandler.
                FaultRepairThread faultRepairThread = new FaultRepairThread(mContext,
                        faultHandler,
                        HANDLER_UPLOAD_SUCCESS,
                        HANDLER_UPLOAD_FAILED,
                        HANDLER_UPLOAD_ERROR);
                // Passes the fixed type "4" and a fixed fault name; the remark text and mFile come
                // from the screen, and mFile is null when no photo was picked.
                faultRepairThread.report(lockNo, "4", "清洁维护", etRemarks.getText().toString(), mFile, "");
                break;
            case R.id.lay_number:
                CleanFixActivityPermissionsDispatcher.toScanWithPermissionCheck(this);
                break;
        }
    }

    /**
     * Scan request code, checked after the camera and album codes in onActivityResult.
     */
    public static final int REQUEST_SCAN_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancel leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppUtils.REQUEST_CAMERA) {// 拍照完成
                // Reduces and compresses the camera photo at photoPath; mFile then names that same
                // path for the upload.
                Bitmap bitMap = BitmapUtils.getSmallBitmap(photoPath);
                bitMap = BitmapUtils.compressImage(bitMap, photoPath);
                mFile = new File(photoPath);
                imgSelt.setImageBitmap(bitMap);
            } else if (requestCode == AppUtils.REQUEST_ALBUM) {// 选取照片完成
                // An album result without a Uri leaves the earlier photo and preview untouched.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    // Reads the album image from its resolved path but compresses it with
                    // photoPath, so the uploaded file is the app's copy.
                    Bitmap bitMap = BitmapUtils.getSmallBitmap(BitmapUtils.getImageAbsolutePath(mContext, uri));
                    bitMap = BitmapUtils.compressImage(bitMap, photoPath);
                    mFile = new File(photoPath);
                    imgSelt.setImageBitmap(bitMap);
                }
            } else if (requestCode == REQUEST_SCAN_CODE) {
                // 获取扫码获取的结果
                lockNo = data.getStringExtra("lockNo");
                tvNumber.setText(lockNo);
            }
        }
    }

    // 上报故障
    WeakHandler faultHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_UPLOAD_SUCCESS:
                    // Marks the inherited noCancel flag, then confirms and closes the screen.
                    noCancel = true;
                    ToastUtils.toastShort("已上报，谢谢合作");
                    finish();
                    break;
                case HANDLER_UPLOAD_FAILED:
                    // Failure leads to the login screen and shows no message.
                    startActivity(LoginActivity.class, false);
                    break;
                case HANDLER_UPLOAD_ERROR:
                    // The error case needs msg.obj to be a String, or this cast throws.
                    String feedBackMsg = (String) msg.obj;
                    ToastUtils.toastShort(feedBackMsg);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoPath must outlive recreation while the camera or album is open, because
        // onActivityResult uses it.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved path is used only when no path is already set.
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the folder that holds mFile, i.e. the external files folder photoPath is built
        // in; skipped when no photo was chosen.
        if (mFile != null && mFile.getParentFile().exists()) {
            // 删除缓存目录
            FileUtils.deleteDir(mFile.getParentFile());
        }
    }
}
