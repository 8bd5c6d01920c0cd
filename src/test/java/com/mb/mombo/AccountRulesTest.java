/*
 * Checks two account rules. The first is CheckUtils.isIdCard: it accepts only an 18-character
 * number whose check digit matches, with a final X in either case, and a birth date that is not in
 * the future; on a day that does not exist it throws ParseException. The second is MainActivity's
 * top banner, which reads the user saved in PreferenceManager. The banner hides for a logged-in
 * user whose deposit is paid and asks for login again once cleanUser runs.
 */
package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.LoginBean;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.util.CheckUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.ParseException;

/** Rules the account jobs rest on: the ID number check (J4) and the saved user the banner reads (J2). */
public class AccountRulesTest extends AppCase {

    @Test
    public void idCardNeedsEighteenCharactersARealPastBirthDateAndItsCheckDigit() throws Exception {
        assertTrue(CheckUtils.isIdCard("11010519491231002X"));
        // The lower-case x passes as well, so the check must ignore the case of the final
        // character.
        assertTrue(CheckUtils.isIdCard("11010519491231002x"));
        // Seventeen characters, one too few; the next line has nineteen, one too many.
        assertFalse(CheckUtils.isIdCard("11010519491231002"));
        assertFalse(CheckUtils.isIdCard("11010519491231002X0"));
        // Differs from the accepted number only in its last character, so only the check digit
        // rejects it.
        assertFalse(CheckUtils.isIdCard("110105194912310021"));
        // Right check digit, born in 2999.
        assertFalse(CheckUtils.isIdCard("110105299901010014"));
        // A date that is none (the 40th of the 13th month) is not read: MemberVerifyActivity's catch logs it.
        try {
            CheckUtils.isIdCard("110105199013400008");
            // Reached only if isIdCard returns; fail() throws an AssertionError, which the
            // ParseException catch does not take.
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void bannerHidesForSavedPaidUserAndAsksForLoginAfterCleanUser() {
        // With the deposit paid, none of the banner's asks applies, so the banner has nothing to
        // show.
        server.setDepositPaid(PHONE);
        PreferenceManager prefs = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // The server's user record goes through a JSON round trip into a LoginBean, the shape
        // saveUser stores.
        prefs.saveUser(JSON.parseObject(server.users().get(PHONE).toJSONString(), LoginBean.class));
        prefs.setBoolean("is_login", true);
        // setup() runs create, start and resume; settle then lets the network calls answer before
        // the banner is read.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        assertEquals(View.GONE, main.get().findViewById(R.id.lay_top).getVisibility());

        prefs.cleanUser();
        // The test expects the banner to be read again on resume, so pausing and resuming picks up
        // the cleared user.
        main.pause().resume();
        Device.settle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.lay_top).getVisibility());
        assertEquals("登录", ((TextView) main.get().findViewById(R.id.tv_notice_btn)).getText().toString());
    }
}
