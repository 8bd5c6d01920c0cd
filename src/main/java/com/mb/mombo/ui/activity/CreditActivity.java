/*
 * Credit screen that reads the score from the launching intent, passes it to the dial view and
 * forces a redraw. The back arrow closes it.
 */
package com.mb.mombo.ui.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.ui.view.CreditView;

/**
 * 信用分：draws extra "score" on the credit dial.
 */
public class CreditActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The score comes from extra "score" and defaults to 600 when that key is missing.
        // getExtras() must be non-null here, so callers have to pass at least one extra.
        CreditView creditView = (CreditView) findViewById(R.id.credit_view);
        // setCreditScore does not redraw by itself.
        creditView.setCreditScore(getIntent().getExtras().getInt("score", 600));
        creditView.invalidate();
    }
}
