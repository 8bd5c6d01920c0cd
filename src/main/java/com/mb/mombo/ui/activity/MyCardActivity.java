/*
 * Shows the card-and-coupon screen. It sets a white, light-mode status bar, a back icon and the
 * title, and tapping the icon closes the activity.
 */
package com.mb.mombo.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;

public class MyCardActivity extends BaseActivity {

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        //标题
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("我的卡券");
    }

    //按钮监听
    @OnClick(R.id.iv_title_left)
    public void onViewClicked() {
        finish();
    }
}
