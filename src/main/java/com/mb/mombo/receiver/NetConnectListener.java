/*
 * Receives network state changes from ConnectionStateMonitor.
 */
package com.mb.mombo.receiver;

public interface NetConnectListener {
    void available();

    void losing();

    void lost();

    void unavailable();
}
