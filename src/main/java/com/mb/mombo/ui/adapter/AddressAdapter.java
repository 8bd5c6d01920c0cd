/*
 * Hands a list of AddressBean items and a row layout to BaseQuickAdapter, which inflates one row
 * per item; convert sets none of the row's views from the item.
 */
package com.mb.mombo.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mb.mombo.model.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean,BaseViewHolder> {
    public AddressAdapter(int layoutResId, @Nullable List<AddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {

    }
}
