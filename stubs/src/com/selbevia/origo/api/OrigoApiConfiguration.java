// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo.api;

import com.selbevia.origo.api.hce.OrigoNfcConfiguration;

public class OrigoApiConfiguration {
    public static class Builder {
        public Builder setApplicationId(String id) { return this; }
        public Builder setApplicationDescription(String description) { return this; }
        public Builder setNfcParameters(OrigoNfcConfiguration nfc) { return this; }
        public OrigoApiConfiguration build() { return new OrigoApiConfiguration(); }
    }
}
