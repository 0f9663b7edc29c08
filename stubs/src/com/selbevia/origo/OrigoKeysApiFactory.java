// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoReaderConnectionController;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;

public interface OrigoKeysApiFactory {
    OrigoMobileKeys getMobileKeys();

    OrigoReaderConnectionController getReaderConnectionController();

    OrigoScanConfiguration getOrigoScanConfiguration();
}
