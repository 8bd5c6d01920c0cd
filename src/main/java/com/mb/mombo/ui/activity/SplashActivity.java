package com.mb.mombo.ui.activity;

import android.os.Bundle;

import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;

/**
 * Launcher screen: asks for location, storage and phone-state permissions, then opens the map.
 * A denial leaves the app here.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permissions are requested here. gotoMain runs only after all of them are granted.
        SplashActivityPermissionsDispatcher.gotoMainWithPermissionCheck(this);
    }

    /**
     * Called by the dispatcher once every permission is granted.
     */
    void gotoMain() {
        startActivity(MainActivity.class, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher continue after the system dialog. Without it a
        // grant would lead nowhere.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
