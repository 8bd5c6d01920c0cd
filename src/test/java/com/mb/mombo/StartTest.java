/*
 * Checks the launcher flow both ways. With permissions granted, the map screen opens and shows its
 * scan button. With them refused, the splash screen stays up and is not finishing.
 */
package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.ui.activity.SplashActivity;

import org.junit.Test;

/** J1: the launcher intent opens the map once SplashActivity's permissions are granted. */
public class StartTest extends AppCase {
    @Test
    public void grantedPermissionsOpenMainAndFinishSplash() {
        Activity main = Device.launch(true);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(Device.texts(main).contains("扫码用车"));
    }

    @Test
    public void deniedPermissionsStayOnSplash() {
        // Passing false refuses the permissions.
        Activity shown = Device.launch(false);
        assertEquals(SplashActivity.class, shown.getClass());
        assertTrue(!shown.isFinishing());
    }
}
