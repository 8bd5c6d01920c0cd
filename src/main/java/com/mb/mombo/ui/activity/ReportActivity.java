/*
 * Lets a user report a parked vehicle. The lock number comes back from a QR scan screen, and an
 * optional photo comes from the camera or the gallery; the photo is shrunk and compressed into a
 * file, and the remarks box shows a running character count. On commit, lockNo, the remarks and
 * mFile go to FaultRepairThread.report, which is given the handler and the three HANDLER_UPLOAD
 * codes to reply with. photoPath is chosen before the camera or gallery opens and is read again in
 * onActivityResult, so it is saved and restored when the activity is recreated. onDestroy deletes
 * the folder that holds mFile.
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

public class ReportActivity extends BaseActivity implements TextWatcher {

    public static final int TAKE_PHOTO = 1;
    /**
     * These are the message what values passed to FaultRepairThread and matched in handler, so the
     * three of them must stay distinct from each other.
     */
    public static final int HANDLER_UPLOAD_SUCCESS = 1; //上报成功
    public static final int HANDLER_UPLOAD_FAILED = 2; //失败
    public static final int HANDLER_UPLOAD_ERROR = 3; //错误
    /**
     * Holds the number taken from the scan result. Commit refuses to send anything while this is
     * null or empty.
     */
    private String lockNo;
    /**
     * Each time the photo dialog opens a source, this is set to a fresh .jpg in the app's external
     * files directory, named by the current time in milliseconds. Gallery picks are also
     * compressed into this path.
     */
    private String photoPath; //拍照保存的路径
    /**
     * The compressed photo that report() uploads; onDestroy deletes its folder.
     */
    private File mFile;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("举报违停");
        etRemarks.addTextChangedListener(this);
    }

    /**
     * Asks the scan screen for QR codes only and for a result. Request code 2 is the value
     * onActivityResult matches to read the lockNo extra.
     */
    void toScan() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // 开启二维码扫描
        intent.setAction("com.google.zxing.client.android.SCAN");
        // 识别格式QR_CODE
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        // 是否返回结果
        intent.putExtra("isResult", true);
        startActivityForResult(intent, 2);
    }

    void selectPhoto() {
        PictureSelectorDialog dialog = new PictureSelectorDialog(mContext, R.style.transparent_dialog);
        dialog.setOnDialogClickListener(new PictureSelectorDialog.OnDialogClickListener() {
            @Override
            public void camera() { //调用相机

                // The camera app writes the full image straight to this path, and onActivityResult
                // then compresses it in place.
                photoPath = mContext.getExternalFilesDir(null) + File.separator
                        + System.currentTimeMillis() + ".jpg";
                AppUtils.openCameraPage(mContext, ReportActivity.this, photoPath);
            }

            @Override
            public void gallery() { //调用相册
                // The picked gallery image is left where it is. Its compressed copy is written to
                // this new path instead.
                photoPath = mContext.getExternalFilesDir(null) + File.separator
                        + System.currentTimeMillis() + ".jpg";
                AppUtils.openAlbumPage(ReportActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can finish the toScanWithPermissionCheck or
        // selectPhotoWithPermissionCheck call that asked for the permission.
        ReportActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.iv_title_left, R.id.lay_number, R.id.btn_commit, R.id.img_selt})
    public void onViewClicked(View view) {
        // When ClickFilter.check returns true for this id, the click is dropped before any branch
        // runs.
        if (ClickFilter.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.lay_number:
                ReportActivityPermissionsDispatcher.toScanWithPermissionCheck(this);
                break;
            case R.id.btn_commit: //提交
                // Only the lock number is required. No photo check is made, so mFile is still null
                // when no picture was chosen.
                if (TextUtils.isEmpty(lockNo)) {
                    ToastUtils.toastShort("请先输入车子编号");
                    return;
                }
                // A new FaultRepairThread is built for each commit click and is given the handler
                // with the success, failed and error codes it should post.
                FaultRepairThread repairThread = new FaultRepairThread(mContext, handler, HANDLER_UPLOAD_SUCCESS, HANDLER_UPLOAD_FAILED, HANDLER_UPLOAD_ERROR);
                repairThread.report(lockNo, "3", "举报违停", etRemarks.getText().toString(), mFile,"");
                break;

            case R.id.img_selt:
                ReportActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
                break;
        }
    }

    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_UPLOAD_SUCCESS:
                    noCancel = true;
                    ToastUtils.toastShort("已上报，谢谢合作");
                    finish();
                    break;
                case HANDLER_UPLOAD_ERROR:
                    // For an error message, msg.obj must be a String or this cast throws.
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case HANDLER_UPLOAD_FAILED:
                    startActivity(LoginActivity.class, false);
                    break;
            }
            return false;
        }
    });

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length against 140; for example, 12 characters reads as 12/140. This
        // only displays the count.
        tvWordSum.setText(s.length() + "/140");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so any earlier photo and lock number stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppUtils.REQUEST_CAMERA) { //拍照回调
                // The full camera image already sits at photoPath. It is decoded at a small size,
                // compressed back to the same path, and that file becomes mFile.
                Bitmap bitmap = BitmapUtils.getSmallBitmap(photoPath);
                bitmap = BitmapUtils.compressImage(bitmap, photoPath);
                mFile = new File(photoPath);
                imgSelt.setImageBitmap(bitmap);
            } else if (requestCode == AppUtils.REQUEST_ALBUM) { //相册回调
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    // The content Uri is first resolved to a file path and decoded small. The
                    // compressed result goes to photoPath, not over the user's original image.
                    Bitmap bitmap = BitmapUtils.getSmallBitmap(BitmapUtils.getImageAbsolutePath(mContext, uri));
                    bitmap = BitmapUtils.compressImage(bitmap, photoPath);
                    mFile = new File(photoPath);

                    imgSelt.setImageBitmap(bitmap);
                }
            } else if (requestCode == 2) {
                // The scan screen returns the number in the lockNo extra, and it replaces any
                // earlier number.
                lockNo = data.getStringExtra("lockNo");
                tvNumber.setText(lockNo);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be recreated while the camera or gallery is open, and onActivityResult
        // needs the same path when the result arrives.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved path is only taken when none is set yet, so a path already chosen in this
        // instance is kept.
        if (TextUtils.isEmpty(photoPath))
            photoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the whole parent folder of mFile. That folder is the external files
        // directory chosen in selectPhoto, so every file there goes, not just the one image.
        if (mFile != null && mFile.getParentFile().exists()) //删除压缩过的图片缓存
            FileUtils.deleteDir(mFile.getParentFile());
    }
}
