/*
 * Tests how BlueToothService handles the lock's frames during a ride, and how it reconnects to the
 * rented lock. ride() pays the deposit, logs in, unlocks through RideTest and sends a type 01
 * frame, which puts a running rent in place before each frame test. asked counts the server
 * requests on one path, so a test can show that a frame led to no return request. The reconnect
 * test feeds connection-lost callbacks into the newest GATT client the shadow device holds. It
 * counts the clients opened, one for each connection attempt.
 */
package com.mb.mombo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.alibaba.fastjson.JSONObject;
import com.mb.mombo.manager.BlueToothManager;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.ui.activity.SettlementActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/** BlueToothService's handling of the lock's frames during a ride, and reconnecting to the rented lock (the lock is RideTest's). */
public class LockFrameTest extends AppCase {
    private RideTest.Lock ride() {
        server.setDepositPaid(PHONE);
        login();
        RideTest.Lock lock = RideTest.unlock();
        // A type 01 frame goes first, before the frame under test.
        lock.frame(0x01, 0);
        return lock;
    }

    private long asked(String path) {
        // Counts only the requests whose path matches exactly.
        return server.requests().stream().filter(r -> path.equals(r.getString("path"))).count();
    }

    @Test
    public void framesOfAnotherLengthAndAnUnclosedLockAreIgnored() {
        RideTest.Lock lock = ride();
        byte[] shorter = new byte[19];
        byte[] longer = new byte[21];
        // Both frames carry 0x09 at index 4; the test expects their wrong length alone to get them
        // ignored.
        shorter[4] = longer[4] = 0x09;
        lock.send(shorter);
        lock.send(longer);
        // A type 09 frame with this payload is the unclosed-lock case in the test's name. The two
        // lines below show it starts no return and leaves the rent running.
        lock.frame(0x09, 0x01);
        assertEquals(0, asked("/i/rent/returnLock"));
        assertEquals("running", server.rents().get(lock.rentId).getString("state"));
        // Type 00 brings the map to the front from the service.
        lock.frame(0x00, 0);
        assertNotNull(RideTest.started(MainActivity.class));
    }

    @Test
    public void type10SwitchesNotificationsOffAndReturnsTheLock() {
        RideTest.Lock lock = ride();
        lock.frame(0x10, 0x01);
        // The last bytes written to the lock are two zeros, the write that switches notifications
        // off.
        assertArrayEquals(new byte[]{0, 0}, shadowOf(lock.gatt).getLatestWrittenBytes());
        JSONObject rent = server.rents().get(lock.rentId);
        assertEquals("finished", rent.getString("state"));
        // The server records the position where the lock was returned.
        assertEquals("30.2774,120.1636", rent.getString("returnposition"));
        assertNotNull(RideTest.started(SettlementActivity.class));
    }

    @Test
    public void eachLostConnectionToTheRentedLockGetsThreeRetries() {
        // Saving the MAC marks this device as the rented lock that autoReConnect works for.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setString("mac", RideTest.MAC);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(RideTest.MAC);
        BlueToothManager manager = BlueToothManager.getInstance(RuntimeEnvironment.getApplication());
        manager.autoReConnect(RideTest.MAC, RideTest.BIKE, "1", "00");
        // The first connect plus three retries gives four GATT clients; the fourth loss opens no
        // further one.
        for (int i = 0; i < 4; i++) lose(device);
        assertEquals(4, shadowOf(device).getBluetoothGatts().size());

        // Connected, then lost again: the new loss has its own retries.
        manager.autoReConnect(RideTest.MAC, RideTest.BIKE, "1", "00");
        BluetoothGatt gatt = last(device);
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        // A real connection resets the retry budget, so the next loss gets retries of its own.
        shadowOf(gatt).notifyConnection(RideTest.MAC);
        Device.settle();
        lose(device);
        manager.autoReConnect(RideTest.MAC, RideTest.BIKE, "1", "00");
        lose(device);
        // Seven clients in all: the four of the first loss plus those the second round of connects
        // and losses opened.
        assertEquals(7, shadowOf(device).getBluetoothGatts().size());
    }

    private static BluetoothGatt last(BluetoothDevice device) {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest client is the one the app is using, so losses are reported on it.
        return gatts.get(gatts.size() - 1);
    }

    private static void lose(BluetoothDevice device) {
        BluetoothGatt gatt = last(device);
        // The loss is delivered through the app's own callback with a non-success status, as the
        // Bluetooth stack reports a dropped link.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        Device.settle();
    }
}
