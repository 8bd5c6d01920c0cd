/*
 * Drives one bike fault report end to end under Robolectric. The map's report dialog opens
 * BikeBugActivity, where the test ticks fault checkboxes and writes a remark. It adds an album
 * photo through a hand-delivered result, and gets the bike number by chaining CaptureActivity into
 * InputBikeNoActivity, passing each screen's result up to its caller by hand. The key and click
 * helpers tap views and drain the main looper. The last assertions read the single report found in
 * server.reports(). The commit with no number must come before the number is set, and the click
 * filter's static last view id is reset before the same button is tapped again.
 */
package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.ui.activity.BikeBugActivity;
import com.mb.mombo.ui.activity.InputBikeNoActivity;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** J13: a bike fault report from the map's service dialog, with a number from the scanner and a photo from the album. */
public class ReportTest extends AppCase {
    @Test
    public void bikeFaultWithScannedNumberAndAlbumPhotoReachesTheServer() throws Exception {
        login();
        // Camera permission is granted up front so that the CaptureActivity reached later already
        // holds CAMERA.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        click(main.findViewById(R.id.iv_report));
        // The fault entry in the dialog that iv_report shows leads to BikeBugActivity, which the
        // next lines check.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_found_fault).performClick();
        Activity bug = Device.next(main);
        assertEquals(BikeBugActivity.class, bug.getClass());

        // No bike number yet: refused before any request.
        click(bug.findViewById(R.id.btn_commit));
        assertEquals("请先输入车的编号", ShadowToast.getTextOfLatestToast());
        // The refusal must happen before any upload: server.reports() stays empty, and the count
        // of exactly one later depends on it.
        assertTrue(server.reports().isEmpty());

        // Ticking type_1 and type_3 is what yields faultName "车铃,车座," below, with each name
        // followed by a comma, including the last.
        click(bug.findViewById(R.id.checkbox_type_1));
        click(bug.findViewById(R.id.checkbox_type_3));
        ((EditText) bug.findViewById(R.id.et_remarks)).setText("铃不响，座松了");

        click(bug.findViewById(R.id.img_selt));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // Robolectric only records the ACTION_PICK intent and runs no album, so receiveResult
        // hands back a file Uri for the JPEG that picture() writes.
        Intent pick = shadowOf(bug).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(bug).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        // The scanner in result mode, its number typed by hand, hands the number back.
        click(bug.findViewById(R.id.lay_number));
        // The scanner is built from the exact intent BikeBugActivity sent, so it sees the same
        // extras and runs in result mode rather than going on to unlock.
        Intent scan = shadowOf(bug).getNextStartedActivity();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        click(capture.findViewById(R.id.tv_input));
        Intent input = shadowOf(capture).getNextStartedActivity();
        Activity keypad = Robolectric.buildActivity(InputBikeNoActivity.class, input).setup().get();
        // Each of the eight digits is pressed by its key label; the same string must come back in
        // tv_number and later in lockId.
        for (char digit : "10000004".toCharArray()) key(keypad.findViewById(R.id.view_keyboard), String.valueOf(digit));
        click(keypad.findViewById(R.id.btn_unlock));
        // The keypad's result goes to the scanner, which must finish having set its own result;
        // that result is then passed on to BikeBugActivity.
        shadowOf(capture).receiveResult(input, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        assertTrue(capture.isFinishing());
        shadowOf(bug).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("10000004", ((TextView) bug.findViewById(R.id.tv_number)).getText().toString());

        // btn_commit was already tapped once, and ClickFilter keeps the last clicked view id as
        // static state; setting it to 0 means the filter no longer sees btn_commit as the previous
        // click.
        ReflectionHelpers.setStaticField(BaseActivity.ClickFilter.class, "lastViewId", 0);
        click(bug.findViewById(R.id.btn_commit));
        // Lets the upload and its answer complete before the toast, the finish and the stored
        // report are checked.
        Device.settle();
        assertEquals("故障已上报，谢谢合作", ShadowToast.getTextOfLatestToast());
        assertTrue(bug.isFinishing());
        assertEquals(1, server.reports().size());
        JSONObject report = server.reports().get(0);
        assertEquals("10000004", report.getString("lockId"));
        assertEquals("2", report.getString("repairId"));
        assertEquals("车铃,车座,", report.getString("faultName"));
        assertEquals("铃不响，座松了", report.getString("problemDescription"));
        String photo = report.getString("photo");
        // The whole report is the failure message; photo must be a ".jpg" name and photoSize must
        // be above zero.
        assertTrue(report.toString(), photo != null && photo.endsWith(".jpg") && report.getIntValue("photoSize") > 0);
    }

    /** A small JPEG in the app's files dir, as the album would hand it over. */
    private static File picture() throws Exception {
        // Writes a 64 x 48 single-colour bitmap as a JPEG at quality 90 to filesDir/picked.jpg,
        // overwriting any earlier file of that name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the keyboard key showing this text. */
    private static void key(View keyboard, String text) {
        // Assumes the keyboard is a ViewGroup of rows whose children are all TextViews; any other
        // child throws ClassCastException. Every key whose label matches is clicked, so duplicate
        // labels would press more than once.
        ViewGroup rows = (ViewGroup) keyboard;
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                if (text.equals(((TextView) row.getChildAt(k)).getText().toString())) row.getChildAt(k).performClick();
            }
        }
    }

    /** A tap, then the main looper runs (ButterKnife's debouncing holds further taps until it does). */
    private static void click(View view) {
        view.performClick();
        // Draining the main looper after each tap lets posted work and the debounce release run
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
