/*
 * Derives statistics from the differences between consecutive values in Reader.scanHistory().
 * computeDeltaStats returns the mean signed difference as the key and the largest absolute
 * difference as the value. verifiedBleOpeningTypes returns the key, bleVerified returns the value,
 * and nfcVerified returns the root-mean-square spread of the differences around that mean. Each
 * method also updates the static counters flagState and flagResult, which are shared across calls
 * without locking.
 */
package com.selbevia.origo.statistics.d.c;

import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class verifiedBleOpeningTypes {
    private static int flagState = 1;
    private static int flagResult;

    public static long verifiedBleOpeningTypes(Reader reader) {
        int i = flagResult;
        // Each of these bit expressions is a plain addition, because (a|b)·2 − (a^b) = a + b. For
        // example, with i = 1: (1|29) = 29, doubled is 58, and 1^29 = 28, so 58 − 28 = 30 = 1 +
        // 29.
        int i2 = ((i | 29) << 1) - (i ^ 29);
        flagState = i2 % 128;
        // The mean comes from the key of computeDeltaStats.
        long longValue = computeDeltaStats(reader.scanHistory()).getKey().longValue();
        if (i2 % 2 == 0) {
            // Even counter values deliberately fail with a NullPointerException
            ((verifiedBleOpeningTypes) null).superHashCode();
        }
        return longValue;
    }

    public static long bleVerified(Reader reader) {
        int i = flagState;
        flagResult = (((i | 1) << 1) - (i ^ 1)) % 128;
        // The largest jump comes from the value of computeDeltaStats.
        long longValue = computeDeltaStats(reader.scanHistory()).getValue().longValue();
        int i2 = flagState + 91;
        flagResult = i2 % 128;
        if (i2 % 2 != 0) {
            // Odd counter values deliberately fail with an ArithmeticException
            int i3 = 41 / 0;
        }
        return longValue;
    }

    public static long nfcVerified(Reader reader) {
        int i = flagResult;
        flagState = ((i ^ 41) + ((i & 41) << 1)) % 128;
        Collection<Long> scanHistory = reader.scanHistory();
        // The mean is computed before the loop because every squared deviation below subtracts it.
        long longValue = computeDeltaStats(reader.scanHistory()).getKey().longValue();
        if (scanHistory.size() >= 2) {
            Iterator<Long> it = scanHistory.iterator();
            int i2 = flagState;
            flagResult = (((i2 ^ 102) + ((i2 & 102) << 1)) - 1) % 128;
            long j = 0;
            long j2 = 0;
            while (it.hasNext()) {
                int i3 = flagState + 7;
                flagResult = i3 % 128;
                long longValue2 = it.next().longValue();
                // The seed value is not accumulated; odd counter values test it against 1 instead of 0
                if (i3 % 2 == 0 ? j2 == 0 : j2 == 1) {
                    j2 = longValue2;
                    int i4 = flagState;
                    flagResult = (i4 + 117) % 128;
                } else {
                    j += (long) Math.pow(longValue2 - j2 - longValue, 2.0d);
                    j2 = longValue2;
                    int i5 = flagState;
                    flagResult = (i5 + 23) % 128;
                }
            }
            // The sum is divided by the number of differences, size − 1, using integer division
            // before the square root is truncated. In the example, 1400 / 3 = 466, and the square
            // root of 466 truncates to 21.
            long sqrt = (long) Math.sqrt((double) (j / ((long) (scanHistory.size() - 1))));
            int i6 = flagResult;
            int i7 = (i6 ^ 49) + ((i6 & 49) << 1);
            flagState = i7 % 128;
            if (i7 % 2 == 0) {
                // Even counter values deliberately fail with a NullPointerException
                int length = ((Object[]) null).length;
            }
            return sqrt;
        }
        // With fewer than two values there are no differences, so the result is 0.
        long j3 = 0;
        int i8 = flagState;
        flagResult = ((i8 ^ 107) + ((i8 & 107) << 1)) % 128;
        return j3;
    }

    // Returns the mean and the largest absolute difference between consecutive values
    private static Map.Entry<Long, Long> computeDeltaStats(Collection<Long> collection) {
        int i = flagState;
        flagResult = ((i + 33) - 1 - 1) % 128;
        if (collection.size() < 2) {
            // Fewer than two values give (0, 0), which avoids dividing by zero at the end.
            AbstractMap.SimpleImmutableEntry<Long, Long> simpleImmutableEntry = new AbstractMap.SimpleImmutableEntry<>(0L, 0L);
            int i2 = flagState;
            int i3 = (i2 & 43) + (i2 | 43);
            flagResult = i3 % 128;
            if (i3 % 2 != 0) {
                // Odd counter values deliberately fail with a NullPointerException
                ((verifiedBleOpeningTypes) null).superHashCode();
            }
            return simpleImmutableEntry;
        }
        Iterator<Long> it = collection.iterator();
        int i4 = flagState;
        flagResult = ((i4 & 97) + (i4 | 97)) % 128;
        long j = 0;
        long j2 = 0;
        long j3 = 0;
        while (true) {
            if (it.hasNext()) {
                int i5 = flagResult;
                flagState = (i5 + 101) % 128;
                long longValue = it.next().longValue();
                // j3 holds the previous value, and 0 means there is none yet, so a value of 0 in
                // the history produces no difference with the next element.
                if (j3 != 0) {
                    long j4 = longValue - j3;
                    long abs = Math.abs(j4);
                    if (abs > j2) {
                        int i6 = flagResult;
                        flagState = ((i6 + 18) - 1) % 128;
                        flagState = ((i6 ^ 113) + ((i6 & 113) << 1)) % 128;
                        j2 = abs;
                    }
                    // Summing signed differences telescopes. For 100, 130, 150, 220, the sum is 30
                    // + 20 + 70 = 120 = 220 − 100.
                    j += j4;
                    j3 = longValue;
                    int i7 = flagState;
                    flagResult = (((i7 | 41) << 1) - (i7 ^ 41)) % 128;
                } else {
                    int i8 = flagState + 75 - 1 - 1;
                    flagResult = i8 % 128;
                    j3 = longValue;
                    if (i8 % 2 != 0) {
                        // Odd counter values deliberately fail with a NullPointerException
                        int length = ((Object[]) null).length;
                    }
                }
            } else {
                // For the example, the mean is 120 / 3 = 40 and the largest jump is 70. Long
                // division truncates toward zero.
                AbstractMap.SimpleImmutableEntry<Long, Long> simpleImmutableEntry2 = new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(j / ((long) (collection.size() - 1))), Long.valueOf(j2));
                int i9 = flagResult;
                int i10 = (i9 & 79) + (i9 | 79);
                flagState = i10 % 128;
                if (i10 % 2 == 0) {
                    // Even counter values deliberately fail with a NullPointerException
                    int length = ((Object[]) null).length;
                }
                return simpleImmutableEntry2;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
