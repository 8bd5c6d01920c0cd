/*
 * Drives the account steps through the app's screens against the test server. The steps are
 * MainActivity's banner for a guest, an unverified user and a verified one, LoginActivity's SMS
 * login, and MemberVerifyActivity's real-name form. loginAs types the code the server recorded for
 * a phone, so a login needs no fixed code. drainStarted empties the queue of started activities,
 * so the next getNextStartedActivity shows only what the following tap started. After each change
 * of user, MainActivity is paused and resumed and the looper is settled before the banner is
 * checked again.
 */
package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.ui.activity.DepositActivity;
import com.mb.mombo.ui.activity.LoginActivity;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.ui.activity.MemberVerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J2 onboarding banner, J3 log in, J4 real-name verification. */
public class AccountTest extends AppCase {
    /** Not in the server's data: the server creates it, unverified, on its first login. */
    private static final String NEW_PHONE = "13900139000";

    @Test
    public void bannerLeadsGuestToLoginUnverifiedToVerifyAndVerifiedToDeposit() {
        // No login yet, so the banner treats the user as a guest.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        assertBanner(main.get(), "您尚未完成手机验证，请先进行手机验证", "登录", LoginActivity.class);

        // NEW_PHONE logs in for the first time, so the server creates it unverified and the banner
        // moves on to verification.
        loginAs(NEW_PHONE);
        main.pause().resume();
        Device.settle();
        assertBanner(main.get(), "您尚未完成实名认证，请先认证", "实名认证", MemberVerifyActivity.class);

        // The seeded user is expected to be verified but not to have paid, so the banner asks for
        // the deposit.
        loginAs(PHONE);
        main.pause().resume();
        Device.settle();
        assertBanner(main.get(), "您尚未缴纳押金，请先缴纳后再使用", "缴纳押金", DepositActivity.class);
    }

    @Test
    public void smsCodeLogsInAfterEmptyPhoneAndWrongCodeAreRefused() {
        PreferenceManager prefs = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setString("registration_id", "18071adc03");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Device.click(login, R.id.tv_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The empty phone is refused before any request reaches the server.
        assertTrue(server.requests().isEmpty());

        type(login, R.id.et_phone, PHONE);
        Device.click(login, R.id.tv_get_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        String code = server.lastSmsCode(PHONE);
        // Picks a code that always differs from the real one: if the server sent 000000 it types
        // 111111, otherwise 000000.
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        Device.click(login, R.id.btn_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the user logged out.
        assertFalse(prefs.getBoolean("is_login"));

        type(login, R.id.et_code, code);
        Device.click(login, R.id.btn_login);
        JSONObject user = server.users().get(PHONE);
        assertTrue(prefs.getBoolean("is_login"));
        // The auth token the server holds for the user is the one saved on the device.
        assertEquals(user.getString("auth"), prefs.getString("auth"));
        assertEquals("18071adc03", user.getString("clientid"));
        assertTrue(login.isFinishing());
        // Device.next builds the activity that login started; it is MainActivity.
        Activity main = Device.next(login);
        assertEquals(MainActivity.class, main.getClass());
        // The seeded user is verified but unpaid, so the fresh map shows the deposit button.
        assertEquals("缴纳押金", Device.text(main, R.id.tv_notice_btn));
    }

    @Test
    public void verificationRefusesBadCheckDigitLocallyThenOpensDeposit() {
        loginAs(NEW_PHONE);
        drainStarted();
        MemberVerifyActivity verify = Robolectric.buildActivity(MemberVerifyActivity.class).setup().get();
        int sent = server.requests().size();
        type(verify, R.id.et_relname, "张三");
        type(verify, R.id.et_idcard, "110105194912310021");
        Device.click(verify, R.id.btn_verified);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());

        type(verify, R.id.et_idcard, "11010519491231002X");
        Device.click(verify, R.id.btn_verified);
        List<JSONObject> requests = server.requests();
        // The newest request is the verification just sent; its form fields sit under params.
        JSONObject params = requests.get(requests.size() - 1).getJSONObject("params");
        assertEquals("11010519491231002X", params.getString("idcard"));
        assertEquals("张三", params.getString("realname"));
        assertEquals("1", server.users().get(NEW_PHONE).getString("verified"));
        assertEquals("1", PreferenceManager.getInstance(verify).getString("verified"));
        assertEquals(DepositActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }

    /** The banner shows these texts and its button opens {@code opens}. */
    private void assertBanner(Activity main, String notice, String button, Class<?> opens) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_top).getVisibility());
        assertEquals(notice, Device.text(main, R.id.tv_notice));
        assertEquals(button, Device.text(main, R.id.tv_notice_btn));
        // Empties the queue first, so the start read after the click is the button's own.
        drainStarted();
        Device.click(main, R.id.tv_notice_btn);
        assertEquals(opens.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs this phone in through LoginActivity with the code the server made for it. */
    private void loginAs(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        Device.click(login, R.id.tv_get_code);
        type(login, R.id.et_code, server.lastSmsCode(phone));
        Device.click(login, R.id.btn_login);
    }

    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
