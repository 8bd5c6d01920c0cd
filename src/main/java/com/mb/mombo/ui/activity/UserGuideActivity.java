/*
 * Shows the help screen: a white status bar with dark icons, a back arrow and a title, plus a set
 * of tappable guide entries. The entries either open another activity or open WebViewActivity with
 * a title and page address carried in a Bundle. The view fields and the click routing are filled
 * in by the matching UserGuideActivity_ViewBinding.
 */
package com.mb.mombo.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;

public class UserGuideActivity extends BaseActivity {

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_guide;
    }

    /**
     * Colors the status bar white with zero alpha, then switches it to light mode so its icons
     * stay readable against white.
     */
    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("用户指南");
    }


    @OnClick({R.id.iv_title_left, R.id.tv_no_open_locked, R.id.tv_found_fault,
            R.id.tv_deposit_instructions, R.id.tv_charge_instructions, R.id.tv_report_violations,
            R.id.tv_no_bike, R.id.tv_all_question})
    public void onViewClicked(View view) {
        // Any click whose id ClickFilter.check flags is ignored before the switch, on top of the
        // listener's own debouncing.
        if (ClickFilter.check(view.getId())) return;
        Bundle bundle;
        // Each web entry builds a fresh Bundle holding "title" and "url" keys before starting
        // WebViewActivity.
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_no_open_locked:
                startActivity(OpenFailActivity.class, false);
                break;
            case R.id.tv_found_fault:
                startActivity(BikeBugActivity.class, false);
                break;
            case R.id.tv_deposit_instructions:
                bundle = new Bundle();
                bundle.putString("title", "押金说明");
                bundle.putString("url", "https://manage.bikeshare.example/p/notify/getNotify?id=2");
                startActivity(WebViewActivity.class, bundle, false);
                break;
            case R.id.tv_charge_instructions:
                bundle = new Bundle();
                bundle.putString("title", "充值说明");
                bundle.putString("url", "https://manage.bikeshare.example/p/notify/getNotify?id=3");
                startActivity(WebViewActivity.class, bundle, false);
                break;
            case R.id.tv_report_violations:
                startActivity(ReportActivity.class, false);
                break;
            // Title comes from the app_name string resource rather than a literal.
            case R.id.tv_all_question:
                bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.app_name));
                bundle.putString("url", "https://manage.bikeshare.example/p/notify/getNotify?id=4");
                startActivity(WebViewActivity.class, bundle, false);
                break;
            default:
                break;
        }
    }
}
