/*
 * Lets a rider report a bike fault. Scanning a QR code fills lockNo, any of eight checkboxes adds
 * a fault label, the camera or album gives an optional photo saved as mFile, and the remark box
 * shows its length against 140. Clicks reach onViewClicked, which starts the scan or photo flow
 * through the permissions dispatcher; the results come back in onActivityResult and set lockNo,
 * mFile and the preview. Commit needs lockNo and hands everything to FaultRepairThread, whose
 * outcome returns as a message to faultHandler. photoPath is kept across recreation, and onDestroy
 * removes the photo's folder.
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
import android.widget.CheckBox;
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
import com.mb.mombo.util.StringUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;
import com.mb.mombo.zxing.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆故障
 */
public class BikeBugActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.checkbox_type_1)
    CheckBox checkboxType1;
    @BindView(R.id.checkbox_type_2)
    CheckBox checkboxType2;
    @BindView(R.id.checkbox_type_3)
    CheckBox checkboxType3;
    @BindView(R.id.checkbox_type_4)
    CheckBox checkboxType4;
    @BindView(R.id.checkbox_type_5)
    CheckBox checkboxType5;
    @BindView(R.id.checkbox_type_6)
    CheckBox checkboxType6;
    @BindView(R.id.checkbox_type_7)
    CheckBox checkboxType7;
    @BindView(R.id.checkbox_type_8)
    CheckBox checkboxType8;
    @BindView(R.id.img_selt)
    ImageView imgSelt;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.tv_word_sum)
    TextView tvWordSum;
    /**
     * Lock number from the last scan result; nothing else in this class sets it, so commit is
     * refused until a scan has come back.
     */
    private String lockNo;
    /**
     * Photo sent with the report. It stays null until a camera or album result arrives, and its
     * parent folder is what onDestroy deletes.
     */
    private File mFile;
    public static final int TAKE_PHOTO = 1;

    /**
     * Message codes handed to FaultRepairThread and matched again in faultHandler's switch.
     */
    public static final int HANDLER_UPLOAD_SUCCESS = 1;
    public static final int HANDLER_UPLOAD_FAILED = 2;
    public static final int HANDLER_UPLOAD_ERROR = 3;
    /**
     * Where the compressed photo is written. It is chosen when the dialog's camera or album option
     * is tapped, before any result comes back, and is saved in onSaveInstanceState so a recreated
     * activity still has it.
     */
    private String photoPath;
    /**
     * Fault checkboxes in label order; commit walks this list to build the comma-joined fault
     * names.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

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
        tvTitle.setText("车辆故障");
        etRemarks.addTextChangedListener(this);
        // Clearing before adding keeps the list at exactly eight entries if initScreen runs again;
        // without it the same checkboxes would be appended twice and their labels sent twice.
        if (checkBoxes != null) {
            checkBoxes.clear();
        }
        addCheckBox();
    }

    /**
     * The order of adds fixes the order of labels in the reported string, with checkboxType1
     * first.
     */
    private void addCheckBox() {
        checkBoxes.add(checkboxType1);
        checkBoxes.add(checkboxType2);
        checkBoxes.add(checkboxType3);
        checkBoxes.add(checkboxType4);
        checkBoxes.add(checkboxType5);
        checkBoxes.add(checkboxType6);
        checkBoxes.add(checkboxType7);
        checkBoxes.add(checkboxType8);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length over 140, so typing "abc" gives "3/140"; this method only
        // displays the count.
        tvWordSum.setText(s.length() + "/140");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bike_bug;
    }

    /**
     * Runs only through toScanWithPermissionCheck, from a click on the number row; the scanner is
     * limited to QR codes and returns its result to this activity.
     */
    void toScan() {
        //开启扫码界面
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // onActivityResult picks out the scan result by REQUEST_SCAN_CODE.
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        intent.putExtra("isResult", true);
        startActivityForResult(intent, REQUEST_SCAN_CODE);
    }

    /**
     * Either dialog choice first builds a fresh photoPath in the app's external files folder from
     * the current time in milliseconds, e.g. "<dir>/<millis>.jpg", so each pick gets its own file
     * name.
     */
    void selectPhoto() {
        // 图片选择对话框
        PictureSelectorDialog selectorDialog = new PictureSelectorDialog(mContext, R.style.transparent_dialog);
        selectorDialog.setOnDialogClickListener(new PictureSelectorDialog.OnDialogClickListener() {
            @Override
            public void camera() {
                photoPath = mContext.getExternalFilesDir(null) + File.separator
                        + System.currentTimeMillis() + ".jpg";
                AppUtils.openCameraPage(mContext, BikeBugActivity.this, photoPath);
            }

            @Override
            public void gallery() {
                // The album choice sets photoPath too, because onActivityResult compresses the
                // picked image into this path instead of using the album file itself.
                photoPath = mContext.getExternalFilesDir(null) + File.separator
                        + System.currentTimeMillis() + ".jpg";
                AppUtils.openAlbumPage(BikeBugActivity.this);
            }
        });
        selectorDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on, so the dispatcher can go ahead with the pending scan or
        // photo call once the permission is granted.
        BikeBugActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.iv_title_left, R.id.lay_number, R.id.img_selt, R.id.btn_commit})
    public void onViewClicked(View view) {
        // When ClickFilter.check returns true, the click is dropped before any action runs.
        if (ClickFilter.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_title_left:
                //后退
                finish();
                break;
            case R.id.img_selt:
                BikeBugActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
                break;
            case R.id.btn_commit:
                // A null or empty lockNo means no scan has succeeded yet, so the report is not
                // sent.
                if (StringUtils.isNull(lockNo)){
                    ToastUtils.toastShort("请先输入车的编号");
                    return;
                }
                // Appends the text of each ticked box and then a comma. Ticking labels A and C
                // gives "A,C,", and with nothing ticked the string is empty but the report still
                // goes out.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        sb.append(checkBoxes.get(i).getText().toString());
                        sb.append(",");
                    }
                }
                String faultNames = sb.toString();
                // The three message codes passed here must match the cases in faultHandler.
                FaultRepairThread faultRepairThread = new FaultRepairThread(mContext,
                        faultHandler,
                        HANDLER_UPLOAD_SUCCESS,
                        HANDLER_UPLOAD_FAILED,
                        HANDLER_UPLOAD_ERROR );
                // Sends the lock number, the fixed type "2", the fault names, the remark text and
                // mFile, which is still null when no photo was picked.
                faultRepairThread.report(lockNo,"2",faultNames,etRemarks.getText().toString(),mFile,"");
                break;
            case R.id.lay_number:
                BikeBugActivityPermissionsDispatcher.toScanWithPermissionCheck(this);
                break;
        }
    }

    /**
     * Request code for the scan; onActivityResult checks for it only after the camera and album
     * codes from AppUtils.
     */
    public static final int REQUEST_SCAN_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, album or scan changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppUtils.REQUEST_CAMERA) {// 拍照完成
                // Loads a reduced bitmap from the photo the camera wrote at photoPath and
                // compresses it with that same path; mFile then refers to that path for the
                // upload.
                Bitmap bitMap = BitmapUtils.getSmallBitmap(photoPath);
                bitMap = BitmapUtils.compressImage(bitMap, photoPath);
                mFile = new File(photoPath);
                imgSelt.setImageBitmap(bitMap);
            } else if (requestCode == AppUtils.REQUEST_ALBUM) {// 选取照片完成
                // An album result with no Uri is ignored, so any earlier photo and preview stay as
                // they were.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    // The image is read from the album's resolved absolute path but compressed
                    // with photoPath, so mFile refers to the app's own file and not to the album
                    // original.
                    Bitmap bitMap = BitmapUtils.getSmallBitmap(BitmapUtils.getImageAbsolutePath(mContext, uri));
                    bitMap = BitmapUtils.compressImage(bitMap, photoPath);
                    mFile = new File(photoPath);
                    imgSelt.setImageBitmap(bitMap);
                }
            }else if ( requestCode == REQUEST_SCAN_CODE){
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
                    // Sets the inherited noCancel flag before the toast and finish.
                    noCancel = true;
                    ToastUtils.toastShort("故障已上报，谢谢合作");
                    finish();
                    break;
                case HANDLER_UPLOAD_FAILED:
                    // The failure code opens the login screen instead of showing a message.
                    startActivity(LoginActivity.class, false);
                    break;
                case HANDLER_UPLOAD_ERROR:
                    // The error code expects msg.obj to be a String; any other type makes this
                    // cast throw.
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
        // Saves photoPath because the activity can be recreated while the camera or album is open,
        // and onActivityResult reads this path afterwards.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Takes the saved value only when the field is still empty, so a path already set is not
        // overwritten.
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the whole folder that holds mFile, which is the external files folder that
        // photoPath is built in; when no photo was picked, mFile is null and nothing is deleted.
        if (mFile != null && mFile.getParentFile().exists()) {
            // 删除缓存目录
            FileUtils.deleteDir(mFile.getParentFile());
        }
    }
}
