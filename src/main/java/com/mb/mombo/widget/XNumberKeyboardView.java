/*
 * A numeric keypad built entirely in code. The constructor stacks four rows of three equally
 * weighted keys taken from KEYS. One onClick reads the tapped key's label and reports either a
 * digit insert or a delete to the registered listener. No key state is kept; a key's label text is
 * its identity.
 */
package com.mb.mombo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.mombo.util.ScreenUtils;

/**
 * 数字键盘: rows 1-3, 4-6, 7-9 and a last row with 0 and 删除. A digit key reports its digit, the
 * delete key a delete.
 */
public class XNumberKeyboardView extends LinearLayout implements View.OnClickListener {
    /**
     * The empty string fills the bottom-left cell so each row keeps three equal columns. It gets
     * no click listener.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "删除"}};
    private static final String KEY_DELETE = "删除";
    private IOnKeyboardListener mOnKeyboardListener;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The gaps between the white keys show this colour as grid lines.
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        // One raw pixel, not dp. It is used as the top margin of each row and the left margin of
        // each key, which exposes the grey background as lines.
        int gap = 1;
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 54));
            rowParams.topMargin = gap;
            addView(rowLayout, rowParams);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(Color.parseColor("#333333"));
                // Single-character labels, the digits, get larger text than the two-character
                // delete label.
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 22 : 16);
                keyView.setBackgroundColor(Color.WHITE);
                LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                keyParams.leftMargin = gap;
                rowLayout.addView(keyView, keyParams);
                // Only labelled keys are clickable, so the blank cell never reaches onClick.
                if (!key.isEmpty()) {
                    keyView.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that come before a listener is set are dropped.
        if (mOnKeyboardListener == null) {
            return;
        }
        String key = ((TextView) view).getText().toString();
        // The label is compared with KEY_DELETE, which must stay equal to the delete text in KEYS.
        // Otherwise a delete tap would be sent as a digit.
        if (KEY_DELETE.equals(key)) {
            mOnKeyboardListener.onDeleteKeyEvent();
        } else {
            mOnKeyboardListener.onInsertKeyEvent(key);
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        mOnKeyboardListener = listener;
    }

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String digit);

        void onDeleteKeyEvent();
    }
}
