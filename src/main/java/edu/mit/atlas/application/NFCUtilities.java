/*
 * Sorts the device's NFC state into three values: UNAVAILABLE when there is no default adapter,
 * DISABLED when the adapter exists but is off, and AVAILABLE otherwise. The null check must come
 * first because isEnabled needs an adapter.
 */
package edu.mit.atlas.application;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

public class NFCUtilities {

    public enum NFCAvailability {
        DISABLED, UNAVAILABLE, AVAILABLE
    }

    public static NFCAvailability determineNFC(Context ctx) {
        NfcManager nfcManager = (NfcManager) ctx.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = nfcManager.getDefaultAdapter();
        if (adapter == null)
            return NFCAvailability.UNAVAILABLE;
        if (!adapter.isEnabled())
            return NFCAvailability.DISABLED;
        return NFCAvailability.AVAILABLE;
    }

}
