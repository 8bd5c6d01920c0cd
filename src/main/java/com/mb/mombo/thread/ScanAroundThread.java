/*
 * Runs repeated Bluetooth searches on a background thread until stopped, keeping the devices found
 * in the latest search. run stops any active search, then loops while flag is true: it starts one
 * search through BlueToothManager, polls every 500 ms until that search stops or is canceled,
 * pauses 500 ms more, and starts again. stopThread stops the current search and clears flag, and
 * run sees the cleared flag only at the top of its next pass. Each new search replaces scanResult
 * with an empty list.
 */
package com.mb.mombo.thread;

import android.content.Context;
import android.util.Log;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.mb.mombo.app.MomBoApplication;
import com.mb.mombo.manager.BlueToothManager;

import java.util.ArrayList;

public class ScanAroundThread extends Thread {
    private static final String TAG = "ScanAroundThread";
    /**
     * volatile because stopThread writes it from the caller's thread while run reads it on this
     * thread.
     */
    private volatile boolean flag;
    public static String DEVICE_NAME = "";
    public static final long TIME_OUT = 3000;
    /**
     * Written by the search callbacks and polled by run, so its changes must be visible across
     * threads.
     */
    private volatile boolean isFinished;
    private ArrayList<SearchResult> scanResult = new ArrayList<>();
    private Context mContext;

    public ScanAroundThread(Context mContext){
        this.mContext = mContext;
        init();
    }

    @Override
    public void run() {
        super.run();
        // Stops any search already running before the first scanDevice call starts a new one.
        MomBoApplication.getClient().stopSearch();
        while (flag){
            isFinished = false;
            scanDevice();
            // Polls in 500 ms steps until onSearchStopped or onSearchCanceled sets isFinished.
            while (!isFinished){
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once; the loop in run ends only after its current poll and pause complete.
     */
    public void stopThread(){
        MomBoApplication.getClient().stopSearch();
        flag = false;
        Log.e(TAG, "stopThread: "+scanResult.size());
    }

    private void scanDevice() {

        BlueToothManager.getInstance(mContext).search(new SearchResponse() {
            @Override
            public void onSearchStarted() {
                // Starts each search with a fresh list, so devices from earlier searches are
                // dropped.
                scanResult = new ArrayList<>();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Relies on SearchResult's equals to skip repeated reports of the same device
                // within one search.
                if (!scanResult.contains(device)) {
                    scanResult.add(device);
                }
                Log.e(TAG, "onDeviceFounded: "+scanResult.size());
            }

            @Override
            public void onSearchStopped() {
                isFinished = true;
            }

            @Override
            public void onSearchCanceled() {
                isFinished = true;
            }
        });
    }

    private void init(){
        flag = true;
    }
}
