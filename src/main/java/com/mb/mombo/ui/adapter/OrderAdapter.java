/*
 * Binds each OrderBean to a row showing the order number and a status text derived from its pay
 * and delivery codes. It also shows the cost in yuan and the points charged.
 */
package com.mb.mombo.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mb.mombo.R;
import com.mb.mombo.model.OrderBean;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean,BaseViewHolder> {
    public OrderAdapter(int layoutResId, @Nullable List<OrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.tv_order_no,item.getOrderNo());
        // Only pay 0, or pay 1 with delivery 0 to 2, sets a status. Any other combination leaves
        // the text a recycled view already had.
        if(item.getOrderPay() == 0){
            helper.setText(R.id.tv_order_status,"未支付");
        }else if(item.getOrderPay() == 1){
            switch (item.getOrderDelivery()){
                case 0:
                    helper.setText(R.id.tv_order_status,"未发货");
                    break;
                case 1:
                    helper.setText(R.id.tv_order_status,"已发货");
                    break;
                case 2:
                    helper.setText(R.id.tv_order_status,"已完成");
                    break;
            }
        }
        // price is in hundredths and goes through double-to-string, so 1250 shows as "12.5元" and
        // 1200 as "12.0元".
        helper.setText(R.id.tv_order_cost,item.getPrice()/100d+"元");
        helper.setText(R.id.tv_order_integral,item.getIntegral()+"萌币");
    }
}
