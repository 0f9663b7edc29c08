// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo.api;

import android.content.Context;

import com.selbevia.origo.api.ble.OrigoScanConfiguration;

/** The process-wide SDK entry point. */
public class OrigoMobileKeysApi {
    private static final OrigoMobileKeysApi INSTANCE = new OrigoMobileKeysApi();
    private OrigoMobileKeys mobileKeys;
    private OrigoReaderConnectionController controller;

    public static OrigoMobileKeysApi getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return mobileKeys != null;
    }

    public void initialize(Context context, OrigoApiConfiguration apiConfiguration, OrigoScanConfiguration scanConfiguration, String applicationId) {
        mobileKeys = new OrigoMobileKeys();
        controller = new OrigoReaderConnectionController(scanConfiguration);
    }

    public OrigoMobileKeys getMobileKeys() {
        if (mobileKeys == null) throw new IllegalStateException("not initialized");
        return mobileKeys;
    }

    public OrigoReaderConnectionController getOrigiReaderConnectionController() {
        if (controller == null) throw new IllegalStateException("not initialized");
        return controller;
    }

    public String getOrigoVersion() {
        return "stand-in";
    }
}
