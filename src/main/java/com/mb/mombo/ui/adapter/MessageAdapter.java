/*
 * Renders each MessageBean as a card with 4 dp rounded corners, its image, its title and its end
 * date. The tv_date view is hidden once the end time has passed.
 */
package com.mb.mombo.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mb.mombo.R;
import com.mb.mombo.model.MessageBean;
import com.mb.mombo.util.ScreenUtils;
import com.mb.mombo.util.Utils;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean,BaseViewHolder> {
    public MessageAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        ((CardView)helper.getView(R.id.card_view)).setRadius(ScreenUtils.dip2px(mContext,4));
        Glide.with(mContext).load(item.getImgUrl()).into((ImageView) helper.getView(R.id.iv_ad));
        helper.setText(R.id.tv_title,item.getNewsTitle());
        // endtime is a string of epoch milliseconds. Long.valueOf throws NumberFormatException on
        // null or non-numeric text.
        helper.setText(R.id.tv_time,Utils.formatUTC(Long.valueOf(item.getEndtime()),"yyyy-MM-dd"));
        // Both branches call setGone, so a recycled row that was hidden for an expired message is
        // shown again for a current one.
        if(Long.valueOf(item.getEndtime()) < System.currentTimeMillis()){
            helper.setGone(R.id.tv_date,true);
        }else{
            helper.setGone(R.id.tv_date,false);
        }
    }
}
