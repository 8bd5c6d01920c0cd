/*
 * A menu of four report choices plus cancel. All five buttons go to one onClick, which maps the
 * tapped id to the matching listener method and then dismisses in every case. Cancel reaches
 * dismiss without any callback.
 */
package com.mb.mombo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mb.mombo.R;

/**
 * 客服/上报: 开锁失败, 车辆故障, 举报违停, 清洁维护; 取消 only closes.
 */
public class ServiceDialog extends Dialog implements View.OnClickListener {
    private OnDialogClickListener onDialogClickListener;

    public ServiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_service);
        findViewById(R.id.tv_open_fail).setOnClickListener(this);
        findViewById(R.id.tv_found_fault).setOnClickListener(this);
        findViewById(R.id.tv_report).setOnClickListener(this);
        findViewById(R.id.tv_clean_fix).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // Each case calls exactly one listener method, and tv_cancel matches none of them. The
        // listener must be set before a report choice is tapped.
        switch (view.getId()) {
            case R.id.tv_open_fail:
                onDialogClickListener.openFail();
                break;
            case R.id.tv_found_fault:
                onDialogClickListener.foundFault();
                break;
            case R.id.tv_report:
                onDialogClickListener.report();
                break;
            case R.id.tv_clean_fix:
                onDialogClickListener.cleanFix();
                break;
        }
        // Dismiss runs after the callback returns, for every button including cancel.
        dismiss();
    }

    public interface OnDialogClickListener {
        void openFail();

        void foundFault();

        void report();

        void cleanFix();
    }
}
