// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo;

import com.selbevia.origo.api.OrigoMobileKeys;

/** What the mobile ID screen's host hands the fragment. */
public interface OrigoKeysApiFacade {
    OrigoMobileKeys getMobileKeys();

    void onStartUpComplete();
}
