// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo.api;

import com.selbevia.origo.api.ble.OrigoScanConfiguration;

/** Reader scanning: holds its configuration; no reader is ever found. */
public class OrigoReaderConnectionController {
    private final OrigoScanConfiguration scanConfiguration;

    OrigoReaderConnectionController(OrigoScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
    }

    public OrigoScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }
}
