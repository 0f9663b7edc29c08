/*
 * Builds the statistics event for KEY_ISSUED, whose recommendedRssiSensitivity map holds one
 * decoded key string mapped to 1. decode runs a 16-round Feistel cipher in the manner of Blowfish.
 * Each pair of input ints is split into 16-bit chars, rejoined as two 32-bit halves, and mixed
 * with round keys from a private copy of keyWords and the nfcVerified(int) function. The halves
 * and the loop index are static fields of endpointNotPersonalized, so the whole decode runs under
 * that class's lock.
 */
package com.selbevia.origo.statistics.b;

import android.graphics.ImageFormat;

import com.c.b.endpointNotPersonalized;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.bleVerified;

import java.util.Collections;
import java.util.Map;

public final class verifiedBleOpeningTypes extends bleVerified {
    private static int guardResult;
    private static int guardState = 1;
    /**
     * decode clones this array before use, so whatever endpointNotPersonalized.nfcVerified(int[])
     * does to its argument stays within one call. The rounds read entries 0 through 17.
     */
    private static int[] keyWords = {};
    /**
     * The map is built once per instance and cannot be modified; the decoded length is
     * ImageFormat.getBitsPerPixel(0) plus 10.
     */
    private final Map<String, Number> entries = Collections.singletonMap(decode(new int[]{}, ImageFormat.getBitsPerPixel(0) + 10).intern(), 1);

    public verifiedBleOpeningTypes() {
        super(StatisticsEvent.EventType.KEY_ISSUED);
    }

    @Override // com.selbevia.origo.statistics.bleVerified
    public final Map<String, Number> recommendedRssiSensitivity() {
        // The counter update touches only guardResult; the returned value is always the entries
        // field.
        int i = guardState;
        int i2 = i + 93;
        guardResult = i2 % 128;
        Map<String, Number> map = this.entries;
        if (i2 % 2 != 0) {
            // Odd counter values deliberately fail with a NullPointerException
            int length = ((Object[]) null).length;
        }
        int i4 = i + 113;
        guardResult = i4 % 128;
        int i5 = i4 % 2;
        return map;
    }

    private static String decode(int[] iArr, int i) {
        // The block index and both cipher halves are shared static fields, so concurrent decodes
        // would overwrite each other without this lock.
        synchronized (endpointNotPersonalized.OrigoDeviceEligibilityCallback) {
            char[] cArr = new char[4];
            // Each input int yields two chars of output.
            char[] cArr2 = new char[(iArr.length << 1)];
            int[] iArr2 = (int[]) keyWords.clone();
            endpointNotPersonalized.recommendedRssiSensitivity = 0;
            // The index moves two ints per block, so an odd count of ints reads past the end.
            while (endpointNotPersonalized.recommendedRssiSensitivity < iArr.length) {
                // The cast to char keeps only the low 16 bits, so the sign bits from >> are
                // dropped. For example, 0x00010002 gives chars 1 and 2, which rejoin as (1 << 16)
                // + 2 = 0x00010002.
                cArr[0] = (char) (iArr[endpointNotPersonalized.recommendedRssiSensitivity] >> 16);
                cArr[1] = (char) iArr[endpointNotPersonalized.recommendedRssiSensitivity];
                cArr[2] = (char) (iArr[endpointNotPersonalized.recommendedRssiSensitivity + 1] >> 16);
                cArr[3] = (char) iArr[endpointNotPersonalized.recommendedRssiSensitivity + 1];
                endpointNotPersonalized.nfcVerified_2 = (cArr[0] << 16) + cArr[1];
                endpointNotPersonalized.verifiedBleOpeningTypes = (cArr[2] << 16) + cArr[3];
                // The key copy is passed to nfcVerified before and after each block, in that
                // order.
                endpointNotPersonalized.nfcVerified(iArr2);
                // 16-round Feistel decryption of each int pair
                for (int i2 = 0; i2 < 16; i2++) {
                    endpointNotPersonalized.verifiedBleOpeningTypes = endpointNotPersonalized.nfcVerified(endpointNotPersonalized.nfcVerified_2 ^= iArr2[i2]) ^ endpointNotPersonalized.verifiedBleOpeningTypes;
                    endpointNotPersonalized.nfcVerified_2 ^= endpointNotPersonalized.verifiedBleOpeningTypes;
                    endpointNotPersonalized.verifiedBleOpeningTypes ^= endpointNotPersonalized.nfcVerified_2;
                    endpointNotPersonalized.nfcVerified_2 ^= endpointNotPersonalized.verifiedBleOpeningTypes;
                }
                // These three XORs undo the swap from the last round, so the final key words 16
                // and 17 go to the correct halves.
                endpointNotPersonalized.nfcVerified_2 ^= endpointNotPersonalized.verifiedBleOpeningTypes;
                endpointNotPersonalized.verifiedBleOpeningTypes ^= endpointNotPersonalized.nfcVerified_2;
                endpointNotPersonalized.nfcVerified_2 ^= endpointNotPersonalized.verifiedBleOpeningTypes;
                endpointNotPersonalized.verifiedBleOpeningTypes ^= iArr2[16];
                endpointNotPersonalized.nfcVerified_2 ^= iArr2[17];
                int i3 = endpointNotPersonalized.nfcVerified_2;
                int i4 = endpointNotPersonalized.verifiedBleOpeningTypes;
                // The unsigned shift and char casts split each half back into its high and low
                // chars.
                cArr[0] = (char) (endpointNotPersonalized.nfcVerified_2 >>> 16);
                cArr[1] = (char) endpointNotPersonalized.nfcVerified_2;
                cArr[2] = (char) (endpointNotPersonalized.verifiedBleOpeningTypes >>> 16);
                cArr[3] = (char) endpointNotPersonalized.verifiedBleOpeningTypes;
                endpointNotPersonalized.nfcVerified(iArr2);
                // The index counts ints, and each int gives two chars, so output starts at twice
                // the index.
                cArr2[endpointNotPersonalized.recommendedRssiSensitivity << 1] = cArr[0];
                cArr2[(endpointNotPersonalized.recommendedRssiSensitivity << 1) + 1] = cArr[1];
                cArr2[(endpointNotPersonalized.recommendedRssiSensitivity << 1) + 2] = cArr[2];
                cArr2[(endpointNotPersonalized.recommendedRssiSensitivity << 1) + 3] = cArr[3];
                endpointNotPersonalized.recommendedRssiSensitivity += 2;
            }
            // Only the first i chars of the decoded buffer are returned.
            String str = new String(cArr2, 0, i);
            return str;
        }
    }
}
