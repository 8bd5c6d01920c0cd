/*
 * Covers unlocking and ending a ride against a simulated Bluetooth lock. unlock obtains a rent
 * through GetSecretKey and adds a scan result named "DB"+BIKE to the shadow LE scanner. It then
 * builds OpenLockActivity with the rent's extras and runs BlueToothService from the intent that
 * activity sent. Finally it gives the service's GATT link a service with write and notify
 * characteristics and reports the connection. Tests then inject lock frames through the app's own
 * GATT callback, check the rent's state on the server, and inspect the SettlementActivity that
 * started() builds. The push test reaches the same settlement screen without any lock.
 */
package com.mb.mombo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.RentBean;
import com.mb.mombo.receiver.MyJPushReceiver;
import com.mb.mombo.service.BlueToothService;
import com.mb.mombo.thread.GetSecretKey;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.ui.activity.OpenLockActivity;
import com.mb.mombo.ui.activity.SettlementActivity;
import com.mb.mombo.util.WeakHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

/** J9-J12: unlock over Bluetooth, end the ride by the lock, by hand or from a push, and the settlement shown. */
public class RideTest extends AppCase {
    /**
     * BIKE names the lock as "DB"+BIKE on the scanner; MAC identifies the simulated device whose
     * GATT link unlock takes over.
     */
    static final String BIKE = "10000001";
    static final String MAC = "C8:FD:19:00:00:01";

    /** The test's lock: its GATT link and notify characteristic, the rent, and the running service. */
    static class Lock {
        /**
         * Filled in by unlock: gatt is the first GATT link the app opened to MAC, and notify is
         * the characteristic whose changes the app listens to.
         */
        BluetoothGatt gatt;
        BluetoothGattCharacteristic notify;
        String rentId;
        Activity openLock;

        /** The lock sends a 20-byte frame with this type (byte 4) and byte 12. */
        void frame(int type, int byte12) {
            // Every byte other than bytes 4 and 12 stays zero.
            byte[] frame = new byte[20];
            frame[4] = (byte) type;
            frame[12] = (byte) byte12;
            send(frame);
        }

        void send(byte[] frame) {
            // Invokes the app's registered callback as if the lock had notified, then settles so
            // the handlers and any requests they send complete before the caller checks the
            // server.
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame);
            Device.settle();
        }
    }

    /**
     * A logged-in user with the deposit paid gets a rent from /i/rent/openLock; OpenLockActivity, started with the
     * extras CaptureActivity gives it, finds lock "DB"+BIKE, starts BlueToothService and unlocks it.
     */
    static Lock unlock() {
        Application app = RuntimeEnvironment.getApplication();
        // These stored coordinates are what later appear as the rent's rentposition
        // "30.2774,120.1636" and in its route.
        PreferenceManager.getInstance(app).setString("latitude", "30.2774");
        PreferenceManager.getInstance(app).setString("longitude", "120.1636");
        // A one-element array lets the handler lambda store the rent. If the request yields
        // nothing, rent[0] stays null and the bundle lines below throw NullPointerException.
        RentBean[] rent = new RentBean[1];
        new GetSecretKey(app, new WeakHandler(msg -> {
            rent[0] = (RentBean) msg.obj;
            return false;
        })).getKey(BIKE);
        Device.settle();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("DB" + BIKE);
        // The scanner reports the device under the name "DB"+BIKE, which is how OpenLockActivity
        // matches it to the bike number.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        Bundle bundle = new Bundle();
        bundle.putString("bikeNo", BIKE);
        bundle.putString("key", rent[0].getLockkey());
        bundle.putString("rentId", rent[0].getRentid());
        bundle.putString("queryKey", rent[0].getQuerykey());
        Lock lock = new Lock();
        lock.rentId = rent[0].getRentid();
        lock.openLock = Robolectric.buildActivity(OpenLockActivity.class,
                new Intent(app, OpenLockActivity.class).putExtras(bundle)).setup().get();
        Device.settle();
        // Robolectric records but does not run startService, so the service is built from the
        // intent OpenLockActivity sent during setup and settle. create and startCommand(0, 1) then
        // run it as the system would.
        Robolectric.buildService(BlueToothService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // The write and notify characteristics use 16-bit ids expanded by uuid(). The 2902
        // descriptor is the standard client characteristic configuration descriptor that enabling
        // notifications writes to.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001960-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid("2bb1"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        lock.notify = new BluetoothGattCharacteristic(uuid("2bb2"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        lock.notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(lock.notify);
        // Requires the service to have opened a GATT link to this device by now; with none, get(0)
        // throws.
        lock.gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(lock.gatt).addDiscoverableService(service);
        shadowOf(lock.gatt).allowCharacteristicNotification(lock.notify);
        // Reporting the connection lets the app discover the service, enable notifications and
        // write the key during the following settle.
        shadowOf(lock.gatt).notifyConnection(MAC);
        Device.settle();
        return lock;
    }

    private static UUID uuid(String shortId) {
        // For example "2bb1" becomes "00002bb1-0000-1000-8000-00805f9b34fb", the Bluetooth base
        // UUID with the short id in place.
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** The activity of {@code type} the app (a service, a receiver) started last, built and shown. */
    static <T extends Activity> T started(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        // Drains every recorded activity start and keeps only the last one of the wanted class, so
        // other starts are discarded and not seen by later calls.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found = i;
        }
        // Returns null when no start of that class was recorded.
        if (found == null) return null;
        T activity = Robolectric.buildActivity(type, found).setup().get();
        Device.settle();
        return activity;
    }

    private static String notice(Activity openLock) {
        return ((TextView) openLock.findViewById(R.id.tv_notice)).getText().toString();
    }

    @Test
    public void unlockWritesTheRentKeyAndTheOpenedFrameStartsTheRent() {
        server.setDepositPaid(PHONE);
        login();
        Lock lock = unlock();
        String lockkey = server.rents().get(lock.rentId).getString("lockkey");
        // The rent's lockkey hex string, turned into bytes, must be exactly the last payload
        // written to the lock.
        assertArrayEquals(ByteUtils.stringToBytes(lockkey), shadowOf(lock.gatt).getLatestWrittenBytes());
        assertEquals("解锁成功，请注意安全", notice(lock.openLock));
        assertEquals("created", server.rents().get(lock.rentId).getString("state"));

        // Frame type 0x01 moves the rent from created to running and sends the stored position as
        // rentposition.
        lock.frame(0x01, 0);
        JSONObject rent = server.rents().get(lock.rentId);
        assertEquals("running", rent.getString("state"));
        assertEquals("30.2774,120.1636", rent.getString("rentposition"));
    }

    @Test
    public void noLockOfThatNumberNearbyShowsTheNotFoundMessage() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The only lock in range is named for bike 10000002, so the search for 10000001 never
        // matches.
        BluetoothDevice other = adapter.getRemoteDevice("C8:FD:19:00:00:02");
        shadowOf(other).setName("DB10000002");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(other, null, -60, 0));
        Bundle bundle = new Bundle();
        bundle.putString("bikeNo", BIKE);
        Activity open = Robolectric.buildActivity(OpenLockActivity.class,
                new Intent(app, OpenLockActivity.class).putExtras(bundle)).setup().get();
        // Advances main-looper time by 11 seconds so that any delayed search timeout up to that
        // length fires and the notice is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("对不起,此车已报修,请换用其他车子", notice(open));
        // With no lock found, no BlueToothService start was recorded.
        assertNull(shadowOf(app).getNextStartedService());

        // Leaving the screen while it still searches stops the search.
        Robolectric.buildActivity(OpenLockActivity.class, new Intent(app, OpenLockActivity.class).putExtras(bundle))
                .setup().pause().stop().destroy();
        // Destroying a second, still-searching screen must leave no scan callbacks registered.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void closedFrameReturnsTheLockWithTheRouteAndShowsTheFee() {
        server.setDepositPaid(PHONE);
        login();
        Lock lock = unlock();
        lock.frame(0x01, 0);
        // Advances 10 seconds of main-looper time so tasks delayed after the opened frame run
        // before the close frame arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Frame type 0x09 with byte 12 at 0x00 finishes the rent and sends a route holding the one
        // stored position after a colon.
        lock.frame(0x09, 0x00);
        JSONObject rent = server.rents().get(lock.rentId);
        assertEquals("finished", rent.getString("state"));
        assertEquals(":30.2774,120.1636", rent.getString("route"));
        Activity settlement = started(SettlementActivity.class);
        List<String> texts = Device.texts(settlement);
        // The settlement screen shows the fee; a fee of 150 from the push test shows as 1.5, so
        // the amount appears in yuan with one decimal.
        assertTrue(texts.toString(), texts.contains("余额支付1.0元"));
        assertTrue(texts.contains("行程费用：1.0元"));
        assertTrue(texts.contains(rent.getString("useTime")));
    }

    @Test
    public void closeByHandEndsTheRentWithRepair7() {
        server.setDepositPaid(PHONE);
        login();
        Lock lock = unlock();
        lock.frame(0x01, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();

        // Closing by hand and confirming sends a report with repairId "7" and the rentId, finishes
        // the rent, and opens settlement from the map.
        main.findViewById(R.id.tv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Device.settle();
        JSONObject report = server.reports().get(0);
        assertEquals("7", report.getString("repairId"));
        assertEquals(lock.rentId, report.getString("rentId"));
        assertEquals("finished", server.rents().get(lock.rentId).getString("state"));
        Activity settlement = Device.next(main);
        assertEquals(SettlementActivity.class, settlement.getClass());
        assertTrue(Device.texts(settlement).contains("余额支付1.0元"));
    }

    @Test
    public void openedRentPushShowsItsFeeAndTime() {
        // The JPush extra carries type "rent" with fee 150 and useTime "12分钟"; the test expects
        // the screen to show them as "余额支付1.5元" and the time text unchanged.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"rent\",\"data\":{\"fee\":150,\"useTime\":\"12分钟\"}}");
        // The receiver is called directly; the SettlementActivity it starts is found and built by
        // started().
        new MyJPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        List<String> texts = Device.texts(started(SettlementActivity.class));
        assertTrue(texts.toString(), texts.contains("余额支付1.5元"));
        assertTrue(texts.contains("12分钟"));
    }
}
