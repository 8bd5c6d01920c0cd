package com.mb.mombo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside it, e.g. in rows with icons and
 * text. Checking one button unchecks all the others.
 */
public class XRadioGroup extends LinearLayout {
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Set while check() updates the buttons, so their own change events are not taken as taps.
     */
    private boolean mProtectFromCheckedChange = false;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button turning checked reacts; unchecking the others is left to check().
            if (!mProtectFromCheckedChange && isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons are found once, after inflation; ones added later are not tracked. Each found
        // button's own change listener is replaced.
        listenTo(this);
    }

    private void listenTo(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                listenTo((ViewGroup) child);
            }
        }
    }

    /**
     * Checks the button with this id, unchecks the rest and tells the listener.
     */
    public void check(int id) {
        // setChecked fires mChildListener for each button that changes; the flag stops that from
        // re-entering check().
        mProtectFromCheckedChange = true;
        setChecked(this, id);
        mProtectFromCheckedChange = false;
        // Reported even when the id was already checked or matches no button; an unknown id
        // unchecks every button.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
