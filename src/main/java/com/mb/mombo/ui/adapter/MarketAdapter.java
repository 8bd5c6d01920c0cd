/*
 * Shows each GoodBean as an image, a name and a price line. The price line uses one of three
 * string formats, chosen by which of the item's points (integral) and cash amount (sales) are
 * zero.
 */
package com.mb.mombo.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mb.mombo.R;
import com.mb.mombo.model.GoodBean;
import com.mb.mombo.util.StringUtils;

import java.util.List;

public class MarketAdapter extends BaseQuickAdapter<GoodBean,BaseViewHolder> {
    public MarketAdapter(int layoutResId, @Nullable List<GoodBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodBean item) {
        // centerInside scales the image down to fit the ImageView without cropping it.
        Glide.with(mContext).load(item.getImage()).apply(new RequestOptions().centerInside()).into((ImageView) helper.getView(R.id.iv_good));
        helper.setText(R.id.tv_name,item.getName());
        // Cash is stored in hundredths and divided by 100d, so sales 1999 shows as 19.99. With
        // integral 0 the cash-only format is used even when sales is also 0.
        if (item.getIntegral() == 0) {
            helper.setText(R.id.tv_price, StringUtils.getReString(mContext,R.string.yuan,item.getSales()/100d));
        } else {
            // Points only when there is no cash part. When both are nonzero, the combined format
            // gets points first and then cash.
            if (item.getSales() == 0) {
                helper.setText(R.id.tv_price, StringUtils.getReString(mContext,R.string.mb,item.getIntegral()));
            } else {
                helper.setText(R.id.tv_price, StringUtils.getReString(mContext,R.string.mb_yuan,item.getIntegral(),item.getSales()/100d));
            }
        }
    }
}
