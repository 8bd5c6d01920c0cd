/*
 * Wraps the shared Bluetooth client from MomBoApplication in a single process-wide instance that
 * scans for devices and reads, writes and subscribes to characteristics of one fixed service on a
 * device chosen by MAC address. Every GATT method passes straight through to the client with the
 * same service UUID: write targets one characteristic, while read, notify, unNotify and
 * writeDescriptor target a second one. autoReConnect chains these steps. When the stored device
 * reports status 0, it starts BlueToothService and connects. On success it writes the descriptor,
 * then the command bytes, and after a failed connect it retries, with reconnectCount shared across
 * calls to cap the retries.
 */
package com.mb.mombo.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.mb.mombo.app.MomBoApplication;
import com.mb.mombo.service.BlueToothService;

import java.util.UUID;

public class BlueToothManager {
    /**
     * The static field only ever holds an instance whose context is the application context taken
     * in the constructor, so it does not pin an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static  BlueToothManager bluetoothManager;
    private        Context mContext;
    /**
     * Counts connect failures in autoReConnect; it lives on the singleton, so every caller shares
     * it, and a successful connect resets it to 0.
     */
    private int reconnectCount = 0;
    private BlueToothManager(Context context) {
        mContext = context.getApplicationContext();
    }
    /**
     * Lazily creates the instance under a lock on MomBoApplication.class; once it exists, the
     * context argument of later calls is ignored.
     */
    public static BlueToothManager getInstance(Context context) {
       if (bluetoothManager == null) {
           synchronized (MomBoApplication.class) {
               if (bluetoothManager == null)
                   bluetoothManager = new BlueToothManager(context);
           }
       }
        return bluetoothManager;
    }
    public void search(SearchResponse response){
        // Any running scan is stopped first so this request and its response replace it instead of
        // overlapping.
        MomBoApplication.getClient().stopSearch();
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 1)   // 先扫BLE设备1次，每次3s
                .searchBluetoothClassicDevice(5000) // 再扫经典蓝牙5s
                .searchBluetoothLeDevice(2000)      // 再扫BLE设备2s
                .build();
        MomBoApplication.getClient().search(request,response);
    }

   public void write(String mac,byte[] value,BleWriteResponse response){
       MomBoApplication.getClient().write(mac, UUID.fromString("00001960-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002bb1-0000-1000-8000-00805f9b34fb"),value,response);
   }
   /**
    * Writes a descriptor that sits under the same characteristic used by read, notify and
    * unNotify.
    */
   public void writeDescriptor(String mac,byte[] value,BleWriteResponse response){
       MomBoApplication.getClient().writeDescriptor(mac, UUID.fromString("00001960-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002bb2-0000-1000-8000-00805f9b34fb"),UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),value,response);

   }
   public void read(String mac,BleReadResponse response){
       MomBoApplication.getClient().read(mac, UUID.fromString("00001960-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002bb2-0000-1000-8000-00805f9b34fb"),response);
   }
    public void notify(String mac,BleNotifyResponse response){
        MomBoApplication.getClient().notify(mac, UUID.fromString("00001960-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002bb2-0000-1000-8000-00805f9b34fb"),response);
    }
    public void unNotify(String mac,BleUnnotifyResponse response){
        MomBoApplication.getClient().unnotify(mac, UUID.fromString("00001960-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002bb2-0000-1000-8000-00805f9b34fb"),response);
    }

    public void autoReConnect(final String mac, final String lockNo, final String rentId, final String command){
        // The status is looked up for the MAC stored in preferences under "mac", not for the mac
        // argument; the connect below uses the stored MAC too.
        int status = MomBoApplication.getClient().getConnectStatus(PreferenceManager.getInstance(mContext).getString("mac"));
        if (status==0){//没连上自动重连
            // The service receives lockNo, mac and rentId as extras; command is not passed to it
            // and is used only in the write below.
            Intent intent = new Intent(mContext, BlueToothService.class);
            intent.putExtra("lockNo",lockNo);
            intent.putExtra("mac",mac);
            intent.putExtra("rentId",rentId);
            mContext.startService(intent);
            MomBoApplication.getClient().connect(PreferenceManager.getInstance(mContext).getString("mac"), new BleConnectResponse() {
                @Override
                public void onResponse(int code, BleGattProfile data) {
                    // A code of 0 is treated as success here and in both nested write callbacks.
                    if (code == 0) {
                        // Each lost connection gets its own three retries.
                        reconnectCount = 0;
                        // The command is written only after this descriptor write reports code 0;
                        // if the descriptor write fails, nothing further happens.
                        getInstance(mContext).writeDescriptor(mac, ByteUtils.stringToBytes("0100"), new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 0) {
                                    // The command's write result is ignored, so a failed command
                                    // write is neither retried nor reported.
                                    write(mac, ByteUtils.stringToBytes(command), new BleWriteResponse() {
                                        @Override
                                        public void onResponse(int code) {

                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Trace: first failure sees count 0 and retries, then count becomes 1;
                        // failures at 1 and 2 also retry; the fourth failure sees 3 and stops, so
                        // one attempt plus three retries, each retry rechecking status before
                        // reconnecting.
                        if (reconnectCount < 3) {
                            autoReConnect(mac, lockNo, rentId, command);
                        }
                        reconnectCount++;
                    }
                }
            });
        }
    }
}
