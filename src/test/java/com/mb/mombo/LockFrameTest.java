package com.mb.mombo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.mb.mombo.ui.activity.SettlementActivity;

import org.junit.Test;

/** BlueToothService's handling of the lock's frames during a ride (the lock is RideTest's). */
public class LockFrameTest extends AppCase {
    private RideTest.Lock ride() {
        server.setDepositPaid(PHONE);
        login();
        RideTest.Lock lock = RideTest.unlock();
        lock.frame(0x01, 0);
        return lock;
    }

    private long asked(String path) {
        return server.requests().stream().filter(r -> path.equals(r.getString("path"))).count();
    }

    @Test
    public void framesOfAnotherLengthAndAnUnclosedLockAreIgnored() {
        RideTest.Lock lock = ride();
        byte[] shorter = new byte[19];
        byte[] longer = new byte[21];
        shorter[4] = longer[4] = 0x09;
        lock.send(shorter);
        lock.send(longer);
        lock.frame(0x09, 0x01);
        assertEquals(0, asked("/i/rent/returnLock"));
        assertEquals("running", server.rents().get(lock.rentId).getString("state"));
    }

    @Test
    public void type10SwitchesNotificationsOffAndReturnsTheLock() {
        RideTest.Lock lock = ride();
        lock.frame(0x10, 0x01);
        assertArrayEquals(new byte[]{0, 0}, shadowOf(lock.gatt).getLatestWrittenBytes());
        JSONObject rent = server.rents().get(lock.rentId);
        assertEquals("finished", rent.getString("state"));
        assertEquals("30.2774,120.1636", rent.getString("returnposition"));
        assertNotNull(RideTest.started(SettlementActivity.class));
    }
}
