/*
 * Pays the deposit, refunds it from the wallet and recharges, all against the shared server.
 * Payment goes through PayTask, whose payV2 answers unpaid unless a test sets its next answer. The
 * tests read each payment's kind, amount and channel from what the server recorded. They then
 * judge the outcome from toasts, preferences and views. clickUntilToast runs the looper until the
 * payment's toast is shown.
 */
package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.ui.activity.DepositActivity;
import com.mb.mombo.ui.activity.MyWalletActivity;
import com.mb.mombo.ui.activity.RechargeActivity;
import com.mb.mombo.ui.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J5 deposit, J14 wallet and refund, J15 recharge. */
public class WalletTest extends AppCase {

    @Test
    public void depositShowsAmountStaysUnpaidByAlipayUntilPaymentAnswersPaid() {
        login();
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        Device.settle();
        // The deposit amount comes from the server and is shown with one decimal.
        assertEquals("199.0元", Device.text(deposit, R.id.tv_deposit));
        Device.click(deposit, R.id.rb_ali);
        // PayTask answers unpaid by default, so this first attempt fails. The server has still
        // recorded a deposit payment on the alipay channel, and hasdeposit stays "0".
        assertEquals("支付失败", clickUntilToast(deposit, R.id.btn_pay));
        JSONObject payment = server.payments().get(0);
        assertEquals("deposit", payment.getString("kind"));
        assertEquals("alipay", payment.getString("channel"));
        assertEquals("0", PreferenceManager.getInstance(deposit).getString("hasdeposit"));

        // Only the next payV2 answers "9000". That reply gives the success toast, marks the
        // deposit paid and closes the screen.
        PayTask.answerNextForTest("9000");
        assertEquals("支付成功", clickUntilToast(deposit, R.id.btn_pay));
        assertEquals("1", PreferenceManager.getInstance(deposit).getString("hasdeposit"));
        assertTrue(deposit.isFinishing());
    }

    @Test
    public void walletShowsSavedUserAndConfirmedRefundHidesDeposit() {
        login();
        // A paid deposit makes the wallet show its deposit row, which the refund must then hide.
        server.setDepositPaid(PHONE);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Device.settle();
        Device.click(center, R.id.lay_wallet);
        MyWalletActivity wallet = Device.next(center);
        assertEquals("12.5", Device.text(wallet, R.id.tv_balance));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.lay_deposit).getVisibility());

        Device.click(wallet, R.id.tv_refund);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming sends the refund. The server's last request and its user record show it, and
        // the row, the preference and the toast follow the reply.
        confirm.findViewById(R.id.tv_confirm).performClick();
        Device.settle();
        assertEquals("/i/member/refunddeposit", last(server.requests()).getString("path"));
        assertEquals("0", server.users().get(PHONE).getString("hasdeposit"));
        assertTrue(wallet.findViewById(R.id.lay_deposit).getVisibility() != View.VISIBLE);
        assertEquals("0", PreferenceManager.getInstance(wallet).getString("hasdeposit"));
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeOffersServerAmountsAndHandsOrderToAlipay() {
        login();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Device.settle();
        Device.click(wallet, R.id.btn_charge);
        RechargeActivity recharge = Device.next(wallet);
        // The choices are built from the server's amounts, one TextView for each.
        ViewGroup choices = (ViewGroup) recharge.findViewById(R.id.layout_recharge);
        List<String> amounts = new ArrayList<>();
        for (int i = 0; i < choices.getChildCount(); i++) amounts.add(((TextView) choices.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("10元", "20元", "50元(送5元)", "100元(送15元)"), amounts);

        // Index 2 is "50元(送5元)". The payment records 5000, which is the 50 in hundredths without
        // the bonus.
        choices.getChildAt(2).performClick();
        Device.click(recharge, R.id.rb_ali);
        assertEquals("支付失败", clickUntilToast(recharge, R.id.btn_recharge));
        JSONObject payment = last(server.payments());
        assertEquals("recharge", payment.getString("kind"));
        assertEquals(5000, payment.getIntValue("amount"));
        assertEquals("alipay", payment.getString("channel"));
        // orderInfo is a private field, read by reflection. The trailing & keeps a longer order
        // number from matching.
        String order = ReflectionHelpers.getField(recharge, "orderInfo");
        assertTrue(order, order.contains("out_trade_no=" + payment.getString("orderNo") + "&"));
    }

    /** Pays: the billing stand-in answers on a worker thread, so the looper runs until a toast is shown. */
    private static String clickUntilToast(Activity activity, int id) {
        ShadowToast.reset();
        Device.click(activity, id);
        // Up to twenty settles. Null is returned if no toast appeared, which makes the caller's
        // assert fail.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) Device.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the newest entry of a recorded list; an empty list throws.
     */
    private static JSONObject last(List<JSONObject> list) {
        return list.get(list.size() - 1);
    }
}
