/*
 * Merchant list adapter. BaseQuickAdapter inflates the given layout for each row and calls
 * convert, which writes each merchant's name and address into tv_name and tv_address.
 */
package com.mb.mombo.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mb.mombo.R;
import com.mb.mombo.model.MerchantBean;

import java.util.List;

/**
 * 商圈内商家列表: name and address of each merchant.
 */
public class MerchantAdapter extends BaseQuickAdapter<MerchantBean.Merchant, BaseViewHolder> {
    /**
     * data may be null, and the row layout must contain both text ids.
     */
    public MerchantAdapter(int layoutResId, @Nullable List<MerchantBean.Merchant> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantBean.Merchant item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_address, item.getAddress());
    }
}
