/*
 * Contact screen with only static content: it sets a white status bar and closes when the title
 * bar's back arrow is tapped.
 */
package com.mb.mombo.ui.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;

/**
 * 联系我们：static text under the title bar.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initScreen() {
        // Alpha 0 adds no dark tint over the white; setLightMode then switches the status bar
        // icons to dark so they stay visible.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
