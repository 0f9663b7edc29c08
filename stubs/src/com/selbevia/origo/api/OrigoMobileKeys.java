// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The keys held on this device: startup completes at once and no key has been issued. */
public class OrigoMobileKeys {
    public void applicationStartup(OrigoMobileKeysCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::handleMobileKeysTransactionCompleted);
    }

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        return new ArrayList<>();
    }

    public OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException {
        return new OrigoEndpointInfo();
    }
}
