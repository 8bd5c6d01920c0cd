package com.mb.mombo.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.mb.mombo.model.LoginBean;

/**
 * App settings and the signed-in user, kept in SharedPreferences. Text values read as "" when
 * unset, booleans as false.
 */
public class PreferenceManager {
    private static PreferenceManager preferenceManager;
    private SharedPreferences sp;

    private PreferenceManager(Context context) {
        // This is the file name of the package's default SharedPreferences, so values written
        // there are read here too.
        sp = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public synchronized static PreferenceManager getInstance(Context context) {
        // The first caller's context creates the instance; only its application context is kept.
        if (preferenceManager == null)
            preferenceManager = new PreferenceManager(context);
        return preferenceManager;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply writes to disk later, but a read right after already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 最后一次定位的位置; (0,0) until a fix has been saved.
     */
    public LatLng getLocation() {
        String latitude = getString("latitude");
        String longitude = getString("longitude");
        // An empty value reads as 0. Latitude "31.2" with no longitude gives (31.2, 0). Text that
        // is not a number throws NumberFormatException.
        return new LatLng(TextUtils.isEmpty(latitude) ? 0 : Double.parseDouble(latitude),
                TextUtils.isEmpty(longitude) ? 0 : Double.parseDouble(longitude));
    }

    /**
     * 保存用户信息. auth and is_login are left alone, because user info also comes from requests
     * that carry no token.
     */
    public void saveUser(LoginBean bean) {
        // A null field is written as null, which removes the key, so a later getString returns "".
        sp.edit().putString("verified", bean.getVerified())
                .putString("hasdeposit", bean.getHasdeposit())
                .putString("money", bean.getMoney())
                .apply();
    }

    /**
     * 退出登录
     */
    public void cleanUser() {
        // One editor, so all changes go in a single apply. is_login is set false rather than
        // removed; getBoolean gives false either way.
        sp.edit().remove("auth")
                .remove("verified")
                .remove("hasdeposit")
                .remove("money")
                .putBoolean("is_login", false)
                .apply();
    }
}
