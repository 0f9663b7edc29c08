// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo.api.ble;

public class OrigoScanConfiguration {
    private final OrigoOpeningTrigger[] triggers;
    private final int lockServiceCode;
    private final boolean allowBackgroundScanning;

    OrigoScanConfiguration(OrigoOpeningTrigger[] triggers, int lockServiceCode, boolean allowBackgroundScanning) {
        this.triggers = triggers;
        this.lockServiceCode = lockServiceCode;
        this.allowBackgroundScanning = allowBackgroundScanning;
    }

    public static class Builder {
        private final OrigoOpeningTrigger[] triggers;
        private final int lockServiceCode;
        private boolean allowBackgroundScanning;

        public Builder(OrigoOpeningTrigger[] triggers, int lockServiceCode) {
            this.triggers = triggers;
            this.lockServiceCode = lockServiceCode;
        }

        public Builder setAllowBackgroundScanning(boolean allow) {
            this.allowBackgroundScanning = allow;
            return this;
        }

        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(triggers, lockServiceCode, allowBackgroundScanning);
        }
    }
}
