/*
 * Scans bike QR codes from the camera preview. onPreviewFrame decodes frames with ZXing until one
 * succeeds. onScanned then either returns the text as the activity result, or starts a
 * GetSecretKey request whose outcome arrives as messages on the WeakHandler. The camera opens only
 * once a surface exists and the permission is granted, and onPause releases it. The handling flag
 * blocks further decodes while a scanned number is being processed.
 */
package com.mb.mombo.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.model.RentBean;
import com.mb.mombo.thread.GetSecretKey;
import com.mb.mombo.ui.activity.InputBikeNoActivity;
import com.mb.mombo.ui.activity.LoginActivity;
import com.mb.mombo.ui.activity.OpenLockActivity;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

/**
 * QR scanner. The decoded text is the bike number. With extra isResult it is handed back as
 * "lockNo"; otherwise the unlock key is requested for it and the lock screen opened.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {
    /**
     * The scanner on screen. InputBikeNoActivity finishes it once it has opened the lock screen.
     */
    public static CaptureActivity captureActivity;

    private static final int REQUEST_CAMERA = 10;
    /**
     * Request code for the manual-entry screen in result mode; onActivityResult forwards that
     * screen's result.
     */
    private static final int REQUEST_INPUT = 11;

    private SurfaceView surfaceView;
    private boolean hasSurface;
    private Camera camera;
    /**
     * Read from the isResult extra. When true, the number is returned to the caller instead of
     * being used to unlock.
     */
    private boolean isResult;
    /**
     * True while a decoded number is being handled; preview frames are ignored meanwhile.
     */
    private boolean handling;
    /**
     * The scanned number, kept so the success message can pass it on to the lock screen as bikeNo.
     */
    private String number;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    /**
     * Messages from GetSecretKey run on the looper of the thread that built this activity.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // On success, the rent data and the scanned number go to OpenLockActivity.
                // handling stays true, so no further frame is decoded.
                case GetSecretKey.HANDLER_GET_KEY_SUCCESS:
                    RentBean rentBean = (RentBean) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putString("bikeNo", number);
                    bundle.putString("key", rentBean.getLockkey());
                    bundle.putString("rentId", rentBean.getRentid());
                    bundle.putString("queryKey", rentBean.getQuerykey());
                    startActivity(OpenLockActivity.class, bundle, true);
                    break;
                case GetSecretKey.HANDLER_GET_KEY_FAILED:
                    // handling is cleared so frames decode again once the user comes back from
                    // login.
                    handling = false;
                    startActivity(LoginActivity.class, false);
                    break;
                case GetSecretKey.HANDLER_GET_KEY_ERROR:
                    // For an error, msg.obj holds the text to show. Clearing handling lets the
                    // next frame be decoded.
                    ToastUtils.toastShort((String) msg.obj);
                    handling = false;
                    break;
            }
            // ExecHandler ignores this return value.
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureActivity = this;
    }

    @Override
    protected void initScreen() {
        isResult = getIntent().getBooleanExtra("isResult", false);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // surfaceCreated sets hasSurface and tries to start the camera.
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_input).setOnClickListener(this);
        // Once granted, the camera opens in onResume, which follows the permission dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This returns early until both the surface and the permission are ready; surfaceCreated
        // tries again.
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The preview callback is detached before stopPreview and release, so no frame is
            // delivered on a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens the back camera and starts the preview once the surface exists and CAMERA is granted.
     */
    private void startCamera() {
        // camera != null stops a second open when both onResume and surfaceCreated call in.
        if (camera != null || !hasSurface
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // With no argument, this opens the first back-facing camera. It throws when the camera
            // cannot be opened, and that is caught below.
            camera = Camera.open();
            // This rotates only the on-screen preview for portrait. The bytes passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // camera may still be null here, so a later onResume or surfaceCreated tries again.
            ToastUtils.toastShort("无法打开相机");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; onPause does that.
        hasSurface = false;
    }

    /**
     * Decodes one NV21 preview frame from its luminance plane. A QR code reads in any rotation, so
     * the frame is not turned.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Dropping frames while a number is handled keeps one code from starting several key
        // requests.
        if (handling) return;
        // The preview size gives the frame's dimensions. In NV21, the first width*height bytes are
        // the luminance plane read below.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame, and the final false means the frame is not mirrored
        // horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            onScanned(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        } catch (ReaderException e) {
            // No code in this frame; try the next one.
        } finally {
            // Reset runs after success and failure alike, so no reader state carries into the next
            // frame.
            reader.reset();
        }
    }

    private void onScanned(String no) {
        // Set before anything else so frames that are still queued are ignored.
        handling = true;
        if (isResult) {
            // Result mode: the text goes back as lockNo and the scanner closes.
            setResult(RESULT_OK, new Intent().putExtra("lockNo", no));
            finish();
        } else {
            number = no;
            // Unlock mode: the key request reports back through messages on the handler.
            new GetSecretKey(this, handler).getKey(no);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_input:
                // In unlock mode the scanner stays underneath; InputBikeNoActivity finishes it.
                Intent intent = new Intent(this, InputBikeNoActivity.class);
                intent.putExtra("isResult", isResult);
                if (isResult) {
                    // In result mode, the manual screen's answer comes back through
                    // onActivityResult and is passed on.
                    startActivityForResult(intent, REQUEST_INPUT);
                } else {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INPUT && resultCode == RESULT_OK) {
            // The manual screen's Intent, with whatever extras it set, is handed unchanged to this
            // scanner's caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
