/*
 * Watches the device's network state and forwards changes to a NetConnectListener. The constructor
 * builds a request for cellular or Wi-Fi networks, and register() subscribes this callback to
 * ConnectivityManager with that request. Network callbacks from the system become listener calls:
 * available, losing, lost and unavailable. register() also checks the current active network once,
 * because the callback only reports networks that come up, so an already-offline device would
 * otherwise get no signal. Call unregister() only after register(), on the same instance.
 */
package com.mb.mombo.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

@SuppressLint("NewApi")
public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback {
    /**
     * With two transport types on one request, a network with either transport matches, so Wi-Fi
     * and mobile data both count.
     */
    final NetworkRequest networkRequest;
    ConnectivityManager connectivityManager;
    NetConnectListener listener;

    public ConnectionStateMonitor(Context context, NetConnectListener listener) {
        // The system service is fetched once here and reused by register and unregister.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        this.listener = listener;
    }

    /**
     * Subscribes first and then checks the active network, so an offline start is reported right
     * away through unavailable().
     */
    public void register() {
        connectivityManager.registerNetworkCallback(networkRequest, this);

        // No active network, or one that exists but is not connected, both count as offline.
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            listener.unavailable();
        }
    }

    public void unregister() {
        connectivityManager.unregisterNetworkCallback(this);
    }

    /**
     * Called for each matching network that becomes usable, so the listener can get available()
     * more than once if several networks come up.
     */
    @Override
    public void onAvailable(Network network) {
        listener.available();
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        listener.lost();
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        listener.unavailable();
    }

    /**
     * Link and capability changes are not forwarded; the listener only hears about availability.
     */
    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
    }

    /**
     * maxMsToLive is dropped; the listener only learns that a network is about to go.
     */
    @Override
    public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
        listener.losing();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
    }
}
