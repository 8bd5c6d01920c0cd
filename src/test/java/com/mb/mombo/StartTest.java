package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mb.mombo.server.BikeShareServer;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher intent opens the map once SplashActivity's permissions are granted. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void server() {
        BikeShareServer.start().reset();
    }

    @Test
    public void grantedPermissionsOpenMainAndFinishSplash() {
        Activity main = Device.launch(true);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(Device.texts(main).contains("扫码用车"));
    }

    @Test
    public void deniedPermissionsStayOnSplash() {
        Activity shown = Device.launch(false);
        assertEquals(SplashActivity.class, shown.getClass());
        assertTrue(!shown.isFinishing());
    }
}
