package com.mb.mombo;

import android.app.Activity;
import android.widget.EditText;

import com.mb.mombo.app.ActivityLifecycleListener;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.manager.BlueToothManager;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.manager.LocalBroadcastManager;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.server.BikeShareServer;
import com.mb.mombo.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Base of the app's tests: a fresh server state and app singletons for each test, and the user's login. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /** The user seeded in stubs/server-data.json. */
    protected static final String PHONE = "13800138000";
    protected BikeShareServer server;

    @Before
    public void freshApp() {
        server = BikeShareServer.start();
        // Back to the seeded data, so no test sees users, rents, orders or requests from another.
        server.reset();
        // The app's singletons outlive a test's Application: start each test with new ones.
        ReflectionHelpers.setStaticField(PreferenceManager.class, "preferenceManager", null);
        ReflectionHelpers.setStaticField(HttpManager.class, "httpManager", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "localBroadcastManager", null);
        ReflectionHelpers.setStaticField(BlueToothManager.class, "bluetoothManager", null);
        // Counts from zero started activities, as a newly launched app would.
        ReflectionHelpers.setStaticField(ActivityLifecycleListener.class, "startedCount", 0);
        // Zeroed so the first tap in a test is not filtered as a repeat of a view the previous
        // test tapped.
        ReflectionHelpers.setStaticField(BaseActivity.ClickFilter.class, "lastViewId", 0);
    }

    /** Logs the seeded user in through LoginActivity, with the code the server sent by SMS. */
    protected void login() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.tv_get_code).performClick();
        // Lets the code request answer, so the server has made the code before lastSmsCode reads
        // it.
        Device.settle();
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSmsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        // Lets the login answer arrive and be saved before the test goes on.
        Device.settle();
    }
}
