// Stand-in for the Bluetooth LE library's client (package com.inuker.bluetooth.library; not served by any registry,
// and the lock is a device). Runs over android.bluetooth:
// - search: one BluetoothLeScanner scan per phase of the request, then onSearchStopped; stopSearch -> onSearchCanceled.
// - connect: BluetoothDevice.connectGatt; once connected it discovers services, then answers 0 and tells the
//   connect-status listeners 0x10; a lost link tells them 0x20 (a failed connect answers -1).
// - write, writeDescriptor, read, notify, unnotify through the BluetoothGatt; notify registrations stay for the
//   address (also across reconnects) and get each onCharacteristicChanged value.
// Every callback runs on the main looper. Connect status: 0 none, 1 connecting, 2 connected, -1 for an empty address.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothClient {
    private static final int CONNECTED = 0x10;
    private static final int DISCONNECTED = 0x20;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new ConcurrentHashMap<>();
    private final Map<String, List<Notify>> notifies = new ConcurrentHashMap<>();

    private SearchResponse searchResponse;
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;
    private Runnable nextPhase;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothOpened() {
        return adapter() != null && adapter().isEnabled();
    }

    public boolean openBluetooth() {
        return adapter() != null && adapter().enable();
    }

    public synchronized void search(SearchRequest request, final SearchResponse response) {
        searchResponse = response;
        main.post(response::onSearchStarted);
        scanPhase(response, request.getPhases(), 0);
    }

    private synchronized void scanPhase(final SearchResponse response, final List<Integer> phases, final int phase) {
        if (searchResponse != response) return;
        if (phase == phases.size()) {
            searchResponse = null;
            main.post(response::onSearchStopped);
            return;
        }
        scanner = adapter().getBluetoothLeScanner();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final SearchResult device = new SearchResult(result);
                main.post(() -> {
                    if (searchResponse == response) response.onDeviceFounded(device);
                });
            }
        };
        if (scanner != null) scanner.startScan(scanCallback);
        nextPhase = () -> {
            stopScan();
            scanPhase(response, phases, phase + 1);
        };
        main.postDelayed(nextPhase, phases.get(phase));
    }

    private synchronized void stopScan() {
        if (scanner != null) scanner.stopScan(scanCallback);
        scanner = null;
    }

    public synchronized void stopSearch() {
        if (searchResponse == null) return;
        final SearchResponse response = searchResponse;
        searchResponse = null;
        main.removeCallbacks(nextPhase);
        stopScan();
        main.post(response::onSearchCanceled);
    }

    /**
     * No connect timeout or retry here: a connect stays pending until the GATT callback reports
     * the link up or down, unlike the library, whose connect options set retries and timeouts; a
     * second connect while one is pending replaces the first response, which then gets no answer.
     */
    public void connect(String mac, final BleConnectResponse response) {
        Link link = links.get(mac);
        if (link != null && link.status == 2) {
            // Answers at once with an empty profile, where the library hands back the services it
            // discovered.
            main.post(() -> response.onResponse(0, new BleGattProfile()));
            return;
        }
        if (link != null) {
            link.connectResponse = response;
            return;
        }
        link = new Link(mac);
        link.connectResponse = response;
        links.put(mac, link);
        link.gatt = adapter().getRemoteDevice(mac).connectGatt(context, false, link);
    }

    public void disconnect(String mac) {
        Link link = links.remove(mac);
        if (link == null) return;
        link.gatt.disconnect();
        link.gatt.close();
        if (link.status == 2) main.post(() -> tell(link.mac, DISCONNECTED));
    }

    public int getConnectStatus(String mac) {
        if (TextUtils.isEmpty(mac)) return -1;
        Link link = links.get(mac);
        return link == null ? 0 : link.status;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        listeners(statusListeners, mac).add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        listeners(statusListeners, mac).remove(listener);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        Link link = connected(mac);
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, character);
        if (c == null) {
            answer(response, -1);
            return;
        }
        // Each link keeps one pending write answer, so a write issued before the previous write's
        // callback takes over its answer; the library queues its requests and answers each in
        // turn.
        link.writeResponse = response;
        c.setValue(value);
        if (!link.gatt.writeCharacteristic(c)) answer(response, -1);
    }

    public void writeDescriptor(String mac, UUID service, UUID character, UUID descriptor, byte[] value,
                                final BleWriteResponse response) {
        Link link = connected(mac);
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, character);
        BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(descriptor);
        if (d == null) {
            answer(response, -1);
            return;
        }
        // Descriptor writes likewise share one answer slot per link, with no queue as in the
        // library.
        link.descriptorResponse = response;
        d.setValue(value);
        if (!link.gatt.writeDescriptor(d)) answer(response, -1);
    }

    public void read(String mac, UUID service, UUID character, final BleReadResponse response) {
        Link link = connected(mac);
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, character);
        // Reads also keep one pending answer per link, unlike the library's queued requests.
        if (c != null) link.readResponse = response;
        if (c == null || !link.gatt.readCharacteristic(c)) main.post(() -> response.onResponse(-1, null));
    }

    /** Registers now; switches notifications on now if connected, else once services are found. */
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        Notify notify = new Notify(service, character, response);
        listeners(notifies, mac).add(notify);
        Link link = connected(mac);
        if (link != null) link.enable(notify);
    }

    public void unnotify(String mac, UUID service, UUID character, final BleUnnotifyResponse response) {
        for (Notify notify : listeners(notifies, mac)) {
            if (notify.character.equals(character)) listeners(notifies, mac).remove(notify);
        }
        Link link = connected(mac);
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, character);
        boolean off = c != null && link.gatt.setCharacteristicNotification(c, false);
        main.post(() -> response.onResponse(off ? 0 : -1));
    }

    private Link connected(String mac) {
        Link link = links.get(mac);
        return link != null && link.status == 2 ? link : null;
    }

    private static <V> List<V> listeners(Map<String, List<V>> map, String mac) {
        List<V> list = map.get(mac);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(mac, list);
        }
        return list;
    }

    private void tell(String mac, int status) {
        for (BleConnectStatusListener listener : new ArrayList<>(listeners(statusListeners, mac))) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    private void answer(final BleWriteResponse response, final int code) {
        main.post(() -> response.onResponse(code));
    }

    private static class Notify {
        final UUID service;
        final UUID character;
        final BleNotifyResponse response;

        Notify(UUID service, UUID character, BleNotifyResponse response) {
            this.service = service;
            this.character = character;
            this.response = response;
        }
    }

    /** One GATT link; its callbacks hop to the main looper and are ignored once the link is gone. */
    private class Link extends BluetoothGattCallback {
        final String mac;
        volatile int status = 1;
        BluetoothGatt gatt;
        BleConnectResponse connectResponse;
        BleWriteResponse writeResponse;
        BleWriteResponse descriptorResponse;
        BleReadResponse readResponse;

        Link(String mac) {
            this.mac = mac;
        }

        BluetoothGattCharacteristic characteristic(UUID service, UUID character) {
            BluetoothGattService s = gatt.getService(service);
            return s == null ? null : s.getCharacteristic(character);
        }

        void enable(final Notify notify) {
            BluetoothGattCharacteristic c = characteristic(notify.service, notify.character);
            final boolean on = c != null && gatt.setCharacteristicNotification(c, true);
            main.post(() -> notify.response.onResponse(on ? 0 : -1));
        }

        private void onMain(Runnable r) {
            main.post(() -> {
                if (links.get(mac) == this) r.run();
            });
        }

        private void lost() {
            links.remove(mac);
            gatt.close();
            if (status == 2) tell(mac, DISCONNECTED);
            else if (connectResponse != null) connectResponse.onResponse(-1, null);
            status = 0;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, int state, final int newState) {
            onMain(() -> {
                gatt = g;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) lost();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    lost();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, final int state) {
            onMain(() -> {
                if (state != BluetoothGatt.GATT_SUCCESS) {
                    g.disconnect();
                    lost();
                    return;
                }
                status = 2;
                for (Notify notify : listeners(notifies, mac)) enable(notify);
                tell(mac, CONNECTED);
                if (connectResponse != null) connectResponse.onResponse(0, new BleGattProfile());
                connectResponse = null;
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, final int state) {
            onMain(() -> {
                if (writeResponse != null) writeResponse.onResponse(state == BluetoothGatt.GATT_SUCCESS ? 0 : -1);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, final int state) {
            onMain(() -> {
                if (descriptorResponse != null) descriptorResponse.onResponse(state == BluetoothGatt.GATT_SUCCESS ? 0 : -1);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, final int state) {
            final byte[] value = c.getValue();
            onMain(() -> {
                if (readResponse != null) readResponse.onResponse(state == BluetoothGatt.GATT_SUCCESS ? 0 : -1, value);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            changed(c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            changed(c, value);
        }

        private void changed(final BluetoothGattCharacteristic c, final byte[] value) {
            onMain(() -> {
                for (Notify notify : listeners(notifies, mac)) {
                    if (notify.character.equals(c.getUuid())) notify.response.onNotify(c.getService().getUuid(), c.getUuid(), value);
                }
            });
        }
    }
}
