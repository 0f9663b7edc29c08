/*
 * Builds the statistics event for KEY_REVOKED, whose recommendedRssiSensitivity map holds one
 * entry: a key string decoded once per instance, mapped to -1. decode undoes a TEA-style cipher
 * two chars at a time with the four static char keys, and keeps its loop index in a static field
 * of supportsTap, so it runs under that class's lock.
 */
package com.selbevia.origo.statistics.b;

import android.view.ViewConfiguration;

import com.c.b.supportsTap;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.bleVerified;

import java.util.Collections;
import java.util.Map;

public final class OrigoDeviceEligibilityCallback extends bleVerified {
    private static char keyA = '\u50f0';
    private static char keyB = '\u8e6f';
    private static char keyC = '\u95f9';
    private static char keyD = '\u1006';
    private static int guardState = 1;
    private static int guardResult;
    /**
     * The map comes from Collections.singletonMap, so it cannot be modified and is shared by every
     * caller of recommendedRssiSensitivity; the decoded length is the getTapTimeout() expression
     * shifted right by 16, plus 9.
     */
    private final Map<String, Number> entries = Collections.singletonMap(decode("", (ViewConfiguration.getTapTimeout() >> 16) + 9).intern(), -1);

    public OrigoDeviceEligibilityCallback() {
        super(StatisticsEvent.EventType.KEY_REVOKED);
    }

    @Override // com.selbevia.origo.statistics.bleVerified
    public final Map<String, Number> recommendedRssiSensitivity() {
        // The guard counter arithmetic changes only guardResult, and the same entries map is
        // returned whatever the counter holds.
        int i = guardState;
        int i2 = i + 29;
        guardResult = i2 % 128;
        int i3 = i2 % 2;
        Map<String, Number> map = this.entries;
        int i4 = i + 53;
        guardResult = i4 % 128;
        int i5 = i4 % 2;
        return map;
    }

    private static String decode(String str, int i) {
        // A null str leaves cArr null, so reading cArr.length below throws NullPointerException.
        char[] cArr = (char[]) (str != null ? str.toCharArray() : str);
        // The loop index is the static supportsTap.OrigoDeviceEligibilityCallback, so two decodes
        // at once would move each other's position without this lock.
        synchronized (supportsTap.nfcVerified) {
            char[] cArr2 = new char[cArr.length];
            supportsTap.OrigoDeviceEligibilityCallback = 0;
            char[] cArr3 = new char[2];
            // Input is consumed in pairs, and an odd length reads one past the end at index + 1.
            while (supportsTap.OrigoDeviceEligibilityCallback < cArr.length) {
                cArr3[0] = cArr[supportsTap.OrigoDeviceEligibilityCallback];
                cArr3[1] = cArr[supportsTap.OrigoDeviceEligibilityCallback + 1];
                // 16 × 40503 = 648048, which is 58224 modulo 65536, so the sum begins at the
                // forward cipher's final value and reaches 0 after the sixteenth subtraction once
                // the char results are truncated.
                int i2 = 58224;
                // 16 TEA-style decryption rounds per pair of chars
                for (int i3 = 0; i3 < 16; i3++) {
                    // The second char is undone before the first, reversing the forward order;
                    // each compound assignment truncates the int result back to 16 bits.
                    cArr3[1] -= (cArr3[0] + i2) ^ ((cArr3[0] << 4) + keyB) ^ ((cArr3[0] >>> 5) + keyC);
                    cArr3[0] -= (cArr3[1] + i2) ^ ((cArr3[1] << 4) + keyA) ^ ((cArr3[1] >>> 5) + keyD);
                    i2 -= 40503;
                }
                cArr2[supportsTap.OrigoDeviceEligibilityCallback] = cArr3[0];
                cArr2[supportsTap.OrigoDeviceEligibilityCallback + 1] = cArr3[1];
                supportsTap.OrigoDeviceEligibilityCallback += 2;
            }
            // Only the first i chars are kept, and i must not exceed the input length.
            String str2 = new String(cArr2, 0, i);
            return str2;
        }
    }
}
