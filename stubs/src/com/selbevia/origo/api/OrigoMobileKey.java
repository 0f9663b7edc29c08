// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo.api;

import java.util.Date;

/** One issued key (the stand-in issues none, so none is ever built). */
public class OrigoMobileKey {
    public Identifier getIdentifier() {
        return new Identifier("");
    }

    public String getExternalId() { return ""; }
    public String getLabel() { return ""; }
    public String getType() { return "SEOS"; }
    public String getIssuer() { return ""; }
    public String getCardNumber() { return ""; }
    public Date getBeginDate() { return null; }
    public Date getEndDate() { return null; }
    public String getConfigurationURL() { return ""; }
    public String getReadbackURL() { return ""; }

    public Metadata getAdditionalMetadata() {
        return new Metadata();
    }

    public static class Identifier {
        private final String value;

        Identifier(String value) { this.value = value; }

        public String value() { return value; }
    }

    public static class Metadata {
        public String getName() { return ""; }
        public String getSuffix() { return ""; }
        public String getAccessToken() { return ""; }
    }
}
