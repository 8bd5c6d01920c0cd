/*
 * Walks the points mall from the user centre through to a booked order. market() logs in, opens
 * UserCenterActivity and taps its score-mall entry to reach MarketActivity. Each later screen is
 * the one the previous tap started, built by Device.next, or, for the address form, built from the
 * intent that GoodDetailActivity started; the form's result is then handed back to the detail
 * screen. Device.texts gathers only visible text, so the checks match what a user sees. The
 * server's order list is expected to hold one order before any purchase, so the new order is read
 * at index 1.
 */
package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mb.mombo.ui.activity.GoodDetailActivity;
import com.mb.mombo.ui.activity.InputAddressActivity;
import com.mb.mombo.ui.activity.MarketActivity;
import com.mb.mombo.ui.activity.OrderActivity;
import com.mb.mombo.ui.activity.OrderDetailActivity;
import com.mb.mombo.ui.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J20: the points mall, from the user centre to a booked order and its detail. */
public class MallTest extends AppCase {
    /**
     * Typed into the address form, then expected on the detail screen and in the booked order.
     */
    private static final String ADDRESS = "浙江省杭州市西湖区文三路90号";

    /** MarketAdapter's three price forms: points only (G1001), money only (G1002), points and money (G1003). */
    @Test
    public void marketListsGoodsWithTheirPriceForms() {
        Activity market = market();
        assertEquals(MarketActivity.class, market.getClass());
        List<String> texts = Device.texts(market);
        // The list of texts is the failure message, so a missing price form shows what was on
        // screen instead.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "骑行水壶", "300萌币", "骑行手套", "29.0元", "车铃", "100萌币+9.9元")));
    }

    @Test
    public void pointsOnlyOrderIsBookedListedAndDetailedAndNeedsAnAddress() {
        Activity market = market();
        // The first row is the points-only good, G1001, whose price the detail shows as 300.
        row(market, 0).performClick();
        Activity detail = Device.next(market);
        assertEquals(GoodDetailActivity.class, detail.getClass());
        assertTrue(Device.texts(detail).containsAll(Arrays.asList("骑行水壶", "300", "500ml 运动水壶", "食品级材质，可装进车筐")));

        Device.click(detail, R.id.tv_buy);
        assertEquals("请将收货人信息填写完整", ShadowToast.getTextOfLatestToast());
        // Without an address no order is booked; the one order is the one already on the server.
        assertEquals(1, server.orders().size());

        Device.click(detail, R.id.tv_address);
        Intent ask = shadowOf(detail).getNextStartedActivity();
        // The form is built from the intent the detail started, so its result can be passed back
        // to that request.
        Activity form = Robolectric.buildActivity(InputAddressActivity.class, ask).setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13900139000");
        ((EditText) form.findViewById(R.id.edt_postal)).setText("310012");
        ((EditText) form.findViewById(R.id.edt_address)).setText(ADDRESS);
        Device.click(form, R.id.btn_confirm);
        assertTrue(form.isFinishing());
        // Hands the form's result code and data to the detail screen, as the system would when the
        // form finishes.
        shadowOf(detail).receiveResult(ask, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(Device.texts(detail).contains(ADDRESS));

        Device.click(detail, R.id.tv_buy);
        Device.settle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The order at index 1 is the one just booked, after the order the server already held.
        JSONObject order = server.orders().get(1);
        assertEquals(Arrays.asList("G1001", "李四", "13900139000", ADDRESS), Arrays.asList(order.getString("goodsNo"),
                order.getString("name"), order.getString("phone"), order.getString("address")));
        // The good's 300 points are taken off, leaving the user 200.
        assertEquals(200, server.users().get(PHONE).getIntValue("integral"));

        Activity orders = Device.next(detail);
        assertEquals(OrderActivity.class, orders.getClass());
        // The list shows the new order as not yet shipped, and the order the server already held
        // as completed.
        assertTrue(Device.texts(orders).containsAll(Arrays.asList(order.getString("orderNo"), "未发货", "G20170801000001", "已完成")));
        row(orders, 0).performClick();
        Activity orderDetail = Device.next(orders);
        assertEquals(OrderDetailActivity.class, orderDetail.getClass());
        // A points-only good costs no money, so the order detail shows 0.0元 next to 300萌币.
        assertTrue(Device.texts(orderDetail).toString(), Device.texts(orderDetail).containsAll(
                Arrays.asList("骑行水壶", order.getString("orderNo"), "未发货", "0.0元", "300萌币")));
    }

    private Activity market() {
        login();
        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Device.settle();
        center.findViewById(R.id.tv_score_mall).performClick();
        // The screen the score-mall tap started, expected to be MarketActivity.
        return Device.next(center);
    }


    private static View row(Activity list, int index) {
        // getChildAt counts only the rows laid out on screen, so index 0 is the first row shown.
        return ((RecyclerView) list.findViewById(R.id.recycleView)).getChildAt(index);
    }
}
