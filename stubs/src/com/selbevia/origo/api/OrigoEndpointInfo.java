// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo.api;

import java.util.Date;

/** This device as an endpoint: not personalized, never synchronised. */
public class OrigoEndpointInfo {
    public String getSeosId() {
        return "";
    }

    public String getServer() {
        return "";
    }

    public String getEndpointAppVersion() {
        return "";
    }

    public Date getLastServerSyncDate() {
        return null;
    }

    public boolean isPersonalized() {
        return false;
    }
}
