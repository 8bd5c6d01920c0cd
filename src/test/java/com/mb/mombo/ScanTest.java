/*
 * Checks both ways from the scanner to the unlock screen: a QR code in a camera preview frame, and
 * eight digits typed on InputBikeNoActivity's keyboard. openScanner prepares a logged-in,
 * deposit-paid user with camera permission and Bluetooth on, then opens CaptureActivity from the
 * map's scan entry. Either path must create exactly one rent via /i/rent/openLock and start
 * OpenLockActivity with that rent's key, id and query key, which assertOpensLockOfOnlyRent checks.
 * The scanner must finish on both paths.
 */
package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.ui.activity.InputBikeNoActivity;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.ui.activity.OpenLockActivity;
import com.mb.mombo.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8: scan a bike's QR code, or type its number, to get its unlock key and open the unlock screen. */
public class ScanTest extends AppCase {
    private static final String BIKE = "10000001";

    @Test
    public void cameraFrameWithBikeQrCodeOpensUnlockScreenWithServersKey() throws Exception {
        CaptureActivity capture = openScanner();
        SurfaceView surface = capture.findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        // The fake surface's callbacks are fired by hand, since nothing creates a real surface;
        // surfaceCreated is what lets the activity start its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the activity's private camera field, whose preview size gives the frame dimensions
        // the decoder expects.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame goes through the activity's own preview callback, as a real camera frame
        // would, and settle then runs the decode result and the openLock request.
        shadowOf(camera).invokePreviewCallback(nv21(BIKE, size.width, size.height));
        Device.settle();

        assertOpensLockOfOnlyRent(capture);
        assertTrue(capture.isFinishing());
    }

    @Test
    public void manualEntryOfEightDigitsOpensUnlockScreenAndSevenAreRefused() {
        CaptureActivity capture = openScanner();
        capture.findViewById(R.id.tv_input).performClick();
        InputBikeNoActivity input = Device.next(capture);
        // Seven digits must be refused with a toast, and no /i/rent/openLock request may appear in
        // server.requests().
        type(input, BIKE.substring(0, 7));
        input.findViewById(R.id.btn_unlock).performClick();
        Device.settle();
        assertEquals("请输入正确的编号", ShadowToast.getTextOfLatestToast());
        for (JSONObject request : server.requests()) assertTrue(!"/i/rent/openLock".equals(request.getString("path")));

        // Appends the eighth digit to the seven already entered, giving the full number.
        type(input, BIKE.substring(7));
        // Clears ClickFilter's static last view id so the second tap on btn_unlock is not treated
        // as a repeat of the first.
        ReflectionHelpers.setStaticField(BaseActivity.ClickFilter.class, "lastViewId", 0);
        input.findViewById(R.id.btn_unlock).performClick();
        Device.settle();
        assertOpensLockOfOnlyRent(input);
        // The scanner must finish even though the unlock was started from the input screen.
        assertTrue(capture.isFinishing());
    }

    /** Logged in, verified, deposit paid, Bluetooth on: the scan entry on the map opens the scanner. */
    private CaptureActivity openScanner() {
        server.setDepositPaid(PHONE);
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        main.findViewById(R.id.lay_scan).performClick();
        return Device.next(main);
    }

    /** The screen started OpenLockActivity with the bike and the rent that /i/rent/openLock made. */
    private void assertOpensLockOfOnlyRent(Activity from) {
        // Exactly one rent must exist, so a single openLock request was made.
        assertEquals(1, server.rents().size());
        JSONObject rent = server.rents().values().iterator().next();
        assertEquals(BIKE, rent.getString("lockno"));
        // The OpenLockActivity start is read from the screen that made it: the scanner on the
        // camera path, the input screen on the typed path.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(OpenLockActivity.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals(BIKE, extras.getString("bikeNo"));
        assertEquals(rent.getString("lockkey"), extras.getString("key"));
        assertEquals(rent.getString("id"), extras.getString("rentId"));
        assertEquals(rent.getString("querykey"), extras.getString("queryKey"));
    }

    /** Presses the number keyboard's keys. */
    private static void type(InputBikeNoActivity input, String digits) {
        List<TextView> keys = new ArrayList<>();
        // Collects every TextView under the keyboard recursively, so any label whose text equals a
        // digit is clicked along with the key.
        collect(input.findViewById(R.id.view_keyboard), keys);
        for (char digit : digits.toCharArray()) {
            for (TextView key : keys) {
                if (key.getText().toString().equals(String.valueOf(digit))) key.performClick();
            }
        }
    }

    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** An NV21 camera frame showing the QR code of {@code text} on white. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // The code square has the side of the shorter frame dimension and sits at the top-left.
        // The frame holds a width*height Y plane plus half that again for the interleaved chroma
        // plane; 640 x 480 gives 460800 bytes.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        // 0x80 is neutral chroma, so only the Y plane carries the image, as grey levels.
        Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules are written as luminance 0; everything else, including the area
                // right of or below the square, is 0xFF white.
                frame[y * width + x] = x < side && y < side && code.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        return frame;
    }
}
