/*
 * Drives the profile, settings and update screens end to end against `server`, which is inherited
 * from AppCase. Each test builds its activities with Robolectric and lets queued work run through
 * Device.settle. Device.next follows a click into the screen it started. The tests read results
 * from views, toasts, dialogs, preferences and the server's recorded requests. The update test
 * registers a package installer so the install intent can resolve, then starts the download
 * service by hand from the intent the app queued.
 */
package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.service.DownloadService;
import com.mb.mombo.ui.activity.AboutUsActivity;
import com.mb.mombo.ui.activity.ContactUsActivity;
import com.mb.mombo.ui.activity.LoginActivity;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.ui.activity.SettingActivity;
import com.mb.mombo.ui.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** J16 profile, J17 settings, J18 app update. */
public class SettingsTest extends AppCase {
    /**
     * MIME type of an Android package. The installer's intent filter declares it, and the install
     * intent must carry it.
     */
    private static final String APK = "application/vnd.android.package-archive";

    @Test
    public void profileShowsAndSavesServerUser() {
        login();
        // Money is kept in hundredths: "3456" is shown below as 34.56元, while preferences keep the
        // raw string.
        server.users().get(PHONE).put("money", "3456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the queued server replies reach the map screen before the click.
        Device.settle();
        Device.click(main, R.id.iv_user_center);
        UserCenterActivity center = Device.next(main);
        assertEquals("138*****8000", Device.text(center, R.id.tv_nickname));
        assertEquals("34.56元", Device.text(center, R.id.tv_balance));
        assertEquals("信用分 100", Device.text(center, R.id.tv_score));
        assertEquals("500萌币", Device.text(center, R.id.tv_integral));
        assertEquals("3456", PreferenceManager.getInstance(center).getString("money"));
        // Below the status bar's padding the title row keeps its whole height.
        View title = center.findViewById(R.id.lay_title);
        assertTrue(title.getHeight() - title.getPaddingTop() >= center.getResources().getDimensionPixelSize(R.dimen.title_height));
    }

    @Test
    public void settingsClearCacheOpenAboutAndContactAndLogOut() throws Exception {
        login();
        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Device.settle();
        Device.click(center, R.id.iv_title_right);
        SettingActivity settings = Device.next(center);
        // A file inside a nested folder of the cache dir checks that clearing also empties
        // subfolders, not only top-level files.
        File cached = new File(settings.getCacheDir(), "img/avatar.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        // Clearing earlier toasts makes the null check below wait for the new one.
        ShadowToast.reset();
        Device.click(settings, R.id.tv_clean);
        // The toast can come after the click returns, so the looper is settled up to ten times
        // until one appears. If none does, the assert fails on null.
        for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) Device.settle();
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // Each link opens its own screen; Device.next returns the activity the settings screen
        // started.
        Device.click(settings, R.id.tv_about_us);
        assertEquals(AboutUsActivity.class, Device.next(settings).getClass());
        Device.click(settings, R.id.tv_contact_us);
        assertEquals(ContactUsActivity.class, Device.next(settings).getClass());

        // With no app store installed, rating the app says so instead of crashing.
        shadowOf(settings.getApplication()).checkActivities(true);
        Device.click(settings, R.id.tv_evaluation);
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());

        // Logging out must reset auth and verified to empty strings, and must finish settings as
        // well as opening login.
        Device.click(settings, R.id.tv_quit);
        PreferenceManager prefs = PreferenceManager.getInstance(settings);
        assertFalse(prefs.getBoolean("is_login"));
        assertEquals("", prefs.getString("auth"));
        assertEquals("", prefs.getString("verified"));
        assertEquals(LoginActivity.class, Device.next(settings).getClass());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void newerVersionOnStartCanBeIgnoredAndUpdateDownloadsAndOpensInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Version code 2 is newer than the installed one, so launching the map offers the update,
        // titled with version name 1.1.
        server.setVersion(2, "1.1", "修复已知问题");
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) offer.findViewById(R.id.tv_version)).getText().toString());
        // Ignoring stores "ignore". The next launch must then open no dialog, which is checked by
        // the latest dialog still being this same instance.
        offer.findViewById(R.id.tv_ignore).performClick();
        assertTrue(PreferenceManager.getInstance(app).getBoolean("ignore"));
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        assertSame(offer, ShadowDialog.getLatestDialog());

        // The system's package installer.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // Registers the installer with a filter for VIEW on file or content data of the APK type,
        // so the install intent resolves to an activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataScheme("content");
        filter.addDataType(APK);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Checking by hand still offers the update, even though it was ignored on start.
        Device.click(settings, R.id.tv_check_version);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        // Robolectric records started services without running them. The test therefore takes the
        // queued intent and starts DownloadService itself, with start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Intent install = null;
        // The install activity starts only once the download has ended, so the looper is settled
        // up to twenty times until an activity start is recorded.
        for (int i = 0; i < 20 && install == null; i++) {
            Device.settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        assertEquals("mombo.apk", install.getData().getLastPathSegment());
        // The package is saved as apk/mombo.apk under the app's external files dir. It holds the
        // body the server sent for version 1.1, code 2.
        File apk = new File(app.getExternalFilesDir(null), "apk/mombo.apk");
        assertEquals("package 1.1 (2)\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // Restarted by the system after being killed, the sticky service gets no intent.
        Robolectric.buildService(DownloadService.class).create().get().onStartCommand(null, 0, 2);
    }

    @Test
    public void checkVersionWithNothingNewerSaysLatest() {
        // No newer version is set on the server, so checking answers with the latest-version
        // toast.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Device.click(settings, R.id.tv_check_version);
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
        // The newest recorded request is the version check, whose params carry versionCode.
        List<JSONObject> requests = server.requests();
        // The installed version is 1, and the request asks for the next one.
        assertEquals("2", requests.get(requests.size() - 1).getJSONObject("params").getString("versionCode"));
    }
}
