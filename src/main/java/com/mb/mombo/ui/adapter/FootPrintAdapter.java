/*
 * Fills one timeline row per FenceBean with a MM-dd date, the name, the address and a coloured tag
 * chosen by the item type. Type 2 rows are drawn selected, with larger text and a bigger dot.
 * Every other type first puts back the normal look, because a recycled view may still carry type 2
 * styling.
 */
package com.mb.mombo.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mb.mombo.R;
import com.mb.mombo.model.FenceBean;
import com.mb.mombo.util.ScreenUtils;
import com.mb.mombo.util.Utils;

import java.util.List;

public class FootPrintAdapter extends BaseQuickAdapter<FenceBean,BaseViewHolder> {
    public FootPrintAdapter(int layoutResId, @Nullable List<FenceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FenceBean item) {
        // TextUtils.isEmpty is true for null as well as "", so a missing rent time shows today's
        // date instead. Any other value must be decimal milliseconds, or Long.parseLong throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(item.getRenttime())) {
            helper.setText(R.id.tv_date, Utils.formatUTC(Long.parseLong(item.getRenttime()),"MM-dd"));
        }else{
            helper.setText(R.id.tv_date, Utils.formatUTC(System.currentTimeMillis(),"MM-dd"));
        }
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_address, item.getAddress());
        // Rows other than type 2 take back the layout's selection, sizes and dot, which a recycled
        // type 2 row changed.
        if (item.getItemType() != 2) {
            helper.getView(R.id.tv_date).setSelected(false);
            helper.getView(R.id.tv_name).setSelected(false);
            helper.getView(R.id.tv_address).setSelected(false);
            helper.getView(R.id.tvDot).setSelected(false);
            // Normal dot is 10x10 dp with a 16 dp top margin. A fresh LayoutParams replaces
            // whatever rules tvDot had, so CENTER_HORIZONTAL must be added again here.
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ScreenUtils.dip2px(mContext,10), ScreenUtils.dip2px(mContext,10));
            layoutParams.topMargin = ScreenUtils.dip2px(mContext,16);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            helper.getView(R.id.tvDot).setLayoutParams(layoutParams);
            ((TextView)helper.getView(R.id.tv_date)).setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            ((TextView)helper.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            ((TextView) helper.getView(R.id.tv_address)).setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }
        // There is no default case, so a type other than 1, 2 or 3 sets no tag and keeps the
        // background and text of whatever row last used this view.
        switch (item.getItemType()){
            case 1:
                helper.getView(R.id.tv_tag).setBackgroundResource(R.drawable.bg_gray_tag);
                helper.setText(R.id.tv_tag,"去过");
                break;
            // Type 2 enlarges text and the dot; the other types reset them above.
            case 2:
                helper.getView(R.id.tv_date).setSelected(true);
                helper.getView(R.id.tv_name).setSelected(true);
                helper.getView(R.id.tv_address).setSelected(true);
                helper.getView(R.id.tvDot).setSelected(true);
                // The dot grows from 10 dp to 16 dp while its top margin drops from 16 dp to 14
                // dp. Its centre therefore sits at 22 dp instead of 21 dp from the top.
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ScreenUtils.dip2px(mContext,16), ScreenUtils.dip2px(mContext,16));
                layoutParams.topMargin = ScreenUtils.dip2px(mContext,14);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                helper.getView(R.id.tvDot).setLayoutParams(layoutParams);
                ((TextView)helper.getView(R.id.tv_date)).setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                ((TextView)helper.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                ((TextView) helper.getView(R.id.tv_address)).setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                helper.getView(R.id.tv_name).setSelected(true);
                helper.getView(R.id.tv_address).setSelected(true);
                helper.getView(R.id.tv_tag).setBackgroundResource(R.drawable.bg_oranger_tag);
                helper.setText(R.id.tv_tag,"附近");
                break;
            case 3:
                helper.getView(R.id.tv_tag).setBackgroundResource(R.drawable.bg_red_tag);
                helper.setText(R.id.tv_tag,"推荐");
                break;

        }
    }
}
