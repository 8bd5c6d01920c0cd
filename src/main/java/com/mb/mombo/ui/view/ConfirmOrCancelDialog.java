/*
 * A yes/no prompt. The constructor inflates the layout and sends both buttons to one onClick.
 * setMessage fills the text. The caller's listener hears only the confirm tap, and every tap
 * closes the dialog.
 */
package com.mb.mombo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mb.mombo.R;

/**
 * 确定/取消对话框. 确定 calls confirm() and closes; 取消 only closes.
 */
public class ConfirmOrCancelDialog extends Dialog implements View.OnClickListener {
    private TextView tvMessage;
    private OnDialogClickListener onDialogClickListener;

    public ConfirmOrCancelDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_confirm_or_cancel);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // Any other id, which here is cancel, skips the callback. A listener must be set before
        // confirm is tapped.
        if (view.getId() == R.id.tv_confirm) {
            onDialogClickListener.confirm();
        }
        dismiss();
    }

    public interface OnDialogClickListener {
        void confirm();
    }
}
