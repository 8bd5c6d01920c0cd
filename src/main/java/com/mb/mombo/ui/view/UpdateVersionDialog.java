/*
 * Offers an app update. The constructor keeps the download URL and wires the two buttons, and
 * setData fills the version title and change notes. onClick then hands the listener either update
 * with the stored URL or ignore, and closes the dialog.
 */
package com.mb.mombo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mb.mombo.R;

/**
 * 版本更新: 忽略 calls ignore(), 更新 calls update(apkUrl); both close the dialog.
 */
public class UpdateVersionDialog extends Dialog implements View.OnClickListener {
    private String apkUrl;
    private TextView tvVersion;
    private TextView tvContent;
    private OnDialogClickListener onDialogClickListener;

    public UpdateVersionDialog(Context context, int themeResId, String apkUrl) {
        super(context, themeResId);
        this.apkUrl = apkUrl;
        setContentView(R.layout.dialog_update_version);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvContent = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_ignore).setOnClickListener(this);
        findViewById(R.id.tv_update).setOnClickListener(this);
    }

    public void setData(String versionName, String updateContent) {
        // The fixed prefix and a space come before whatever name is passed in.
        tvVersion.setText("发现新版本 " + versionName);
        tvContent.setText(updateContent);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the update key counts as ignore, so only these two buttons need
        // wiring. The listener must be set before either is tapped.
        if (view.getId() == R.id.tv_update) {
            onDialogClickListener.update(apkUrl);
        } else {
            onDialogClickListener.ignore();
        }
        dismiss();
    }

    public interface OnDialogClickListener {
        void ignore();

        void update(String apkUrl);
    }
}
