/*
 * Lets the user pick a photo source. All three buttons share one onClick, which forwards camera or
 * gallery to the caller's listener and then dismisses, so cancel only closes.
 */
package com.mb.mombo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mb.mombo.R;

/**
 * 选择图片来源: 拍照 or 相册; 取消 only closes.
 */
public class PictureSelectorDialog extends Dialog implements View.OnClickListener {
    private OnDialogClickListener onDialogClickListener;

    public PictureSelectorDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_picture_selector);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_gallery).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // Cancel matches no case and goes straight to dismiss. The listener must be set before
        // camera or gallery is tapped.
        switch (view.getId()) {
            case R.id.tv_camera:
                onDialogClickListener.camera();
                break;
            case R.id.tv_gallery:
                onDialogClickListener.gallery();
                break;
        }
        dismiss();
    }

    public interface OnDialogClickListener {
        void camera();

        void gallery();
    }
}
