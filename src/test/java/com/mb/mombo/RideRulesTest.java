package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.server.BikeShareServer;
import com.mb.mombo.ui.activity.LoginActivity;
import com.mb.mombo.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Rules every request rests on: the SIGN header and the HTTP 401 that means "log in again". */
public class RideRulesTest extends AppCase {

    /** SIGN is "<millis>.<md5 of "SIGN_SALT_PLACEHOLDER.<millis>" in 32 lower-case hex digits>". */
    @Test
    public void signHeaderIsMillisDotMd5OfSaltedMillis() throws Exception {
        // Bounds are taken on both sides of the call, so the millis in SIGN must fall between
        // them.
        long before = System.currentTimeMillis();
        // The server stand-in does not record headers: read the value every request puts in SIGN.
        String sign = ReflectionHelpers.callInstanceMethod(HttpManager.getInstance(RuntimeEnvironment.getApplication()), "getSign");
        long after = System.currentTimeMillis();
        // The split is on a literal dot. A second dot in the value fails the length check.
        String[] parts = sign.split("\\.");
        assertEquals(sign, 2, parts.length);
        long millis = Long.parseLong(parts[0]);
        assertTrue(sign, millis >= before && millis <= after);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("SIGN_SALT_PLACEHOLDER." + millis).getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros that BigInteger drops. Without it, a digest starting with byte
        // 0x0f would print only 31 digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), parts[1]);
    }

    /** An expired login (HTTP 401 on /i/sign/getauth) opens LoginActivity; a request with no answer at all does not. */
    @Test
    public void onlyHttp401SendsTheUserBackToLogin() {
        login();
        // This drains the screens started during login, so only later ones are counted.
        startedScreens();
        // The server now holds another token, so the one the app stored is answered with 401.
        server.users().get(PHONE).put("auth", "expired-elsewhere");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        assertTrue(startedScreens().contains(LoginActivity.class.getName()));

        // With the server stopped, the refresh on resume gets no answer at all. That must not open
        // LoginActivity.
        BikeShareServer.stop();
        main.pause().resume();
        Device.settle();
        // Comparing against an empty list prints the started screens when the check fails.
        assertEquals(new ArrayList<String>(), startedScreens());
    }

    /** The screens started since the last call. */
    private static List<String> startedScreens() {
        List<String> out = new ArrayList<>();
        // Each call pops one intent, so the loop empties the queue. Intents without a component
        // are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) out.add(i.getComponent().getClassName());
        }
        return out;
    }
}
