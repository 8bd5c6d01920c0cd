package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mb.mombo.app.MomBoApplication;
import com.mb.mombo.service.BlueToothService;
import com.mb.mombo.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** MainActivity's map: service areas from a fix (J6), a running ride restored (J7), the Bluetooth state toast (J25). */
public class MapTest extends AppCase {
    /**
     * Each fix adds 100 s to this, so every fix clears the app's 80 s interval.
     */
    private long fixTime = 1_000_000L;

    /** J6: a fix in 杭州市 asks for its areas; a fix inside two of them asks for the bikes of each. */
    @Test
    public void fixWithCityAddsAreaFencesAndEnteringOneAsksForItsBikes() {
        // Without the location permissions no fix reaches the location client.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Address city = new Address(Locale.CHINA);
        city.setLocality("杭州市");
        // The location client's own geocoder is stubbed, so every fix resolves to this city.
        Geocoder geocoder = ReflectionHelpers.getField(main.mLocationClient, "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(city));

        // The centre of area 2 (武林广场, 500 m) lies inside area 1 (西湖文化广场, 800 m) as well.
        fix(30.2716, 120.1643);
        // The first fix only asks for the city's areas; the fences are added from the answer, so
        // being inside them is noticed only on the next fix.
        assertEquals(Collections.singletonList("cityName=杭州市"), asked("/i/sign/fences", "cityName"));
        assertEquals(Collections.emptyList(), asked("/i/sign/getlocks_v3", "fenceid"));

        // The same point again: now that the fences exist, it enters both.
        fix(30.2716, 120.1643);
        List<String> entered = asked("/i/sign/getlocks_v3", "fenceid");
        Collections.sort(entered);
        assertEquals(Arrays.asList("fenceid=1", "fenceid=2"), entered);

        // Out of both areas, then into area 1 alone: its three bikes are all the map keeps.
        fix(30.3, 120.2);
        // Having left both areas, entering area 1 asks for its bikes a second time.
        fix(30.2774, 120.1636);
        entered = asked("/i/sign/getlocks_v3", "fenceid");
        Collections.sort(entered);
        assertEquals(Arrays.asList("fenceid=1", "fenceid=1", "fenceid=2"), entered);
        // Area 2's bikes are dropped on leaving it.
        assertEquals(3, ((List<?>) ReflectionHelpers.getField(main, "mLocks")).size());
    }

    /** J7: without a rent the scan entry shows; with a running one the billing panel shows the bike, its timer runs and the map buttons stay above it. */
    @Test
    public void runningRentShowsBillingWithRunningTimerElseScanEntry() throws Exception {
        server.setDepositPaid(PHONE);
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Device.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_scan).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lay_billing).getVisibility());

        // The rent is made through the API rather than the app, so MainActivity learns of it only
        // on resume.
        String rentId = api("/i/rent/openLock", "lockno", "10000002").getJSONObject("data").getString("rentid");
        api("/i/rent/checkRent", "rentid", rentId, "rentposition", "30.2774,120.1636");
        // The ride began 150 s ago (the app's timer reads the wall clock).
        server.rents().get(rentId).put("renttime", System.currentTimeMillis() - 150_000L);
        controller.pause().resume();
        Device.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_billing).getVisibility());
        assertTrue(main.findViewById(R.id.lay_scan).getVisibility() != View.VISIBLE);
        assertEquals("正在使用：10000002", Device.text(main, R.id.tv_car_num));
        // The map buttons move above the panel, where a rider can reach them.
        int panelTop = main.findViewById(R.id.lay_billing).getTop();
        // A top above 0 shows the panel was laid out before the buttons are compared with it.
        assertTrue(panelTop > 0 && main.findViewById(R.id.iv_location).getBottom() <= panelTop);
        assertTrue(main.findViewById(R.id.iv_report).getBottom() <= panelTop);
        assertEquals("1.0元", Device.text(main, R.id.tv_energy));
        // The text stays at 0 until the timer's first tick; one second later it reads 2 minutes,
        // since 150 s / 60 rounds down to 2.
        assertEquals("0分钟", Device.text(main, R.id.tv_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2分钟", Device.text(main, R.id.tv_time));
    }

    /** J25: the lock's link coming up and going down reaches MainActivity's toast through BlueToothService. */
    @Test
    public void lockConnectionChangeShowsBluetoothToast() {
        String mac = "C8:FD:19:00:00:01";
        // Granted and enabled so the lock connection can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // As OpenLockActivity does once it found the lock: connect it, then start the service for it.
        MomBoApplication.getClient().connect(mac, (code, profile) -> { });
        Robolectric.buildService(BlueToothService.class, new Intent()
                .putExtra("mac", mac).putExtra("lockNo", "10000001").putExtra("rentId", "R1")).create().startCommand(0, 1);
        BluetoothDevice lock = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // The only connection so far, the one the connect above opened.
        BluetoothGatt gatt = shadowOf(lock).getBluetoothGatts().get(0);
        // The service the lock offers for discovery once connected.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(
                UUID.fromString("00001960-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));

        shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Device.settle();
        assertEquals("蓝牙是连接状态", ShadowToast.getTextOfLatestToast());
        shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        Device.settle();
        assertEquals("蓝牙没有连接", ShadowToast.getTextOfLatestToast());
    }

    /** One fix from the device's GPS, later than the last one by more than the app's 80 s interval. */
    private void fix(double lat, double lon) {
        fixTime += 100_000L;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(fixTime);
        // Kept in step with the fix time (milliseconds × 1,000,000), so either clock sees 100 s
        // between fixes.
        location.setElapsedRealtimeNanos(fixTime * 1_000_000L);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        Device.settle();
    }

    /** "name=value" of the parameter for each request the server got on this path. */
    private List<String> asked(String path, String name) {
        List<String> out = new ArrayList<>();
        for (JSONObject request : server.requests()) {
            // Each request on this path must carry the parameter; its value is read from the
            // request's params.
            if (path.equals(request.getString("path"))) out.add(name + "=" + request.getJSONObject("params").getString(name));
        }
        return out;
    }

    /** A POST to the server with the logged-in user's auth, as another client of the API would send it. */
    private JSONObject api(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // The params come in name, value pairs, so their count must be even.
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url("https://manage.bikeshare.example" + path)
                .header("AUTH", server.users().get(PHONE).getString("auth")).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = JSON.parseObject(response.body().string());
            // Status "1" marks success; on failure the message shows the whole answer.
            assertEquals(answer.toJSONString(), "1", answer.getString("status"));
            return answer;
        }
    }
}
