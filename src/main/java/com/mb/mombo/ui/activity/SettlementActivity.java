/*
 * Shows the end of a ride using a UseCarBean passed as the data extra. The fee is stored in
 * hundredths and is shown as both the balance cost and the travel cost, next to the use time and a
 * fixed fee note. The back icon closes the screen.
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
import com.mb.mombo.model.UseCarBean;
import com.mb.mombo.util.StringUtils;

/**
 * 用车结束
 */

public class SettlementActivity extends BaseActivity {

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_travel_cost)
    TextView tvTravelCost;
    @BindView(R.id.tv_fee_instructions)
    TextView tvFeeInstructions;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;

    /**
     * Starts as an empty bean but is replaced by whatever the data extra holds, which is null when
     * the bundle exists but has no data key.
     */
    private UseCarBean mData = new UseCarBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_settlement;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("用车结束");

        Bundle extras = getIntent().getExtras();
        // The extra must be a UseCarBean or this cast throws.
        if (extras != null)
            mData = (UseCarBean) extras.get("data");

        if (mData != null) {
            // getFee is divided by 100.0 and fills the balance_cost format string; for example, a
            // fee of 250 shows as 2.5.
            tvPay.setText(StringUtils.getReString(this, R.string.balance_cost, mData.getFee() / 100.0));
            tvTravelCost.setText(StringUtils.getReString(this, R.string.travel_cost, mData.getFee() / 100.0));
            tvUseTime.setText(mData.getUseTime());
            tvFeeInstructions.setText("正常用车扣费");
            tvFeeInstructions.setTextColor(ContextCompat.getColor(mContext,R.color.start_color));
        }
    }

    @OnClick({R.id.iv_title_left})
    public void onViewClicked(View view) {
        if (ClickFilter.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
        }
    }
}
