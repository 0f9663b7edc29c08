/*
 * Holds an identifier and a status string that Gson fills from the JSON keys identifier and
 * status, with value-based equals, hashCode and toString. equals and hashCode both use exactly
 * these two fields, so equal objects hash alike. Each method also writes a counter from tapCounter
 * plus a constant, and the parity of that sum picks a branch. Since tapCounter is never
 * reassigned, every sum is fixed and the same branch runs on every call. toString builds its
 * labels with the companion's unscrambleText, which works like the one in DateFormatting but with
 * its own table and offset.
 */
package com.selbevia.origo.network.b

import android.view.View
import android.view.ViewConfiguration
import com.c.b.supportsTwistAndGo
import com.google.gson.annotations.SerializedName

class VerifiedStatus {
    /**
     * Nullable because Gson leaves the field at its null default when the key is absent from the
     * JSON.
     */
    @SerializedName("identifier")
    private var identifier: String? = null
    @SerializedName("status")
    private var status: String? = null
    override fun equals(other: Any?): Boolean {
        // The same instance is equal without any further checks.
        if (this === other) return true
        val i = tapCounter + 115
        counter = i % 128
        // tapCounter stays 0, so i is 115, which is odd, and this plain type check is the branch
        // taken. Any other type, including null, returns false.
        if (i % 2 != 0) {
            if (other !is VerifiedStatus) return false
        } else {
            val isSameType = other is VerifiedStatus
            try {
                val quotient = 67 / 0
                if (!isSameType) return false
            } catch (th: Throwable) {
                throw th
            }
        }
        val otherStatus = other as VerifiedStatus
        // Kotlin != on nullable strings is null-safe: two null identifiers count as equal, and
        // null against non-null is unequal.
        if (identifier != otherStatus.identifier) return false
        val next = tapCounter + 55
        counter = next % 128
        // next is always 55, which is odd, so status is compared in the else branch. Equality
        // needs both the identifier and the status to match.
        if (next % 2 == 0) {
            val sameStatus = status == otherStatus.status
            try {
                val length = (null as Array<Any?>?)!!.size
                if (sameStatus) return true
            } catch (th: Throwable) {
                throw th
            }
        } else {
            if (status == otherStatus.status) return true
        }
        return false
    }

    override fun hashCode(): Int {
        val identifierHash: Int
        val id = identifier
        if (id != null) {
            identifierHash = id.hashCode()
            val next = tapCounter + 115
            counter = next % 128
            val parity = next % 2
        } else {
            identifierHash = 0
        }
        // Uses the usual 31-multiplier combination, with a null field contributing 0. For example,
        // identifier null and status "a" gives 0*31 + 97 = 97.
        val scaled = identifierHash * 31
        val statusValue = status
        var statusHash = 0
        if (statusValue != null) {
            val next = tapCounter + 51
            counter = next % 128
            val parity = next % 2
            statusHash = statusValue.hashCode()
        }
        return scaled + statusHash
    }

    override fun toString(): String {
        // Each label uses a base of 127 while the scroll bar size stays below 256 and the key
        // repeat timeout below 65536, since both shifts then give 0. MeasureSpec.getSize(0) is
        // also 0. Null fields are appended as the text null.
        val s = StringBuilder().append(unscrambleText(null, null, "", 127 - (ViewConfiguration.getScrollBarSize() shr 8)).intern())
            .append(identifier).append(unscrambleText(null, null, "", 127 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).intern())
            .append(status).append(unscrambleText(null, null, "", View.MeasureSpec.getSize(0) + 127).intern()).toString()
        val i = tapCounter + 7
        counter = i % 128
        // i is always 7, which is odd, so the built string is returned here.
        if (!(i % 2 == 0)) return s
        try {
            val quotient = 69 / 0
            return s
        } catch (th: Throwable) {
            throw th
        }
    }

    companion object {

        private var useBytesPath = true

        // Decodes an obfuscated string from its byte, char or int form.
        private fun unscrambleText(sumValue: String?, target: IntArray?, buttonOrder: String, baseValue: Int): String {
            val valueBytes = buttonOrder.toByteArray(charset(""))
            val chars = sumValue?.toCharArray()
            return synchronized(supportsTwistAndGo.verifiedBleOpeningTypes) {
                val scrambledCharacters = scrambledChars
                val keyLength = keyOffset

                // useBytesPath is never reassigned, so the byte branch runs. As in DateFormatting,
                // input is read from the end, each value plus baseValue indexes scrambledChars,
                // and keyOffset is subtracted from the character code.
                val result = if (useBytesPath) {
                    supportsTwistAndGo.OrigoDeviceEligibilityCallback = valueBytes.size
                    val x = CharArray(supportsTwistAndGo.OrigoDeviceEligibilityCallback)
                    supportsTwistAndGo.recommendedRssiSensitivity = 0
                    while (supportsTwistAndGo.recommendedRssiSensitivity < supportsTwistAndGo.OrigoDeviceEligibilityCallback) {
                        // The index must fall inside scrambledChars, or the lookup throws
                        // ArrayIndexOutOfBoundsException.
                        val result = scrambledCharacters[valueBytes[supportsTwistAndGo.OrigoDeviceEligibilityCallback - 1 - supportsTwistAndGo.recommendedRssiSensitivity] + baseValue]
                        val key = keyLength
                        val toUni = result.code - key
                        val toChar = toUni.toChar()
                        x[supportsTwistAndGo.recommendedRssiSensitivity] = toChar
                        supportsTwistAndGo.recommendedRssiSensitivity++
                    }
                    String(x)
                } else if (useTextPath) {
                    supportsTwistAndGo.OrigoDeviceEligibilityCallback = chars!!.size
                    val x = CharArray(supportsTwistAndGo.OrigoDeviceEligibilityCallback)
                    supportsTwistAndGo.recommendedRssiSensitivity = 0
                    while (supportsTwistAndGo.recommendedRssiSensitivity < supportsTwistAndGo.OrigoDeviceEligibilityCallback) {
                        val result = scrambledCharacters[chars[supportsTwistAndGo.OrigoDeviceEligibilityCallback - 1 - supportsTwistAndGo.recommendedRssiSensitivity].code - baseValue]
                        val key = keyLength
                        val toUni = result.code - key
                        val toChar = toUni.toChar()
                        x[supportsTwistAndGo.recommendedRssiSensitivity] = toChar
                        supportsTwistAndGo.recommendedRssiSensitivity++
                    }
                    String(x)
                } else {
                    supportsTwistAndGo.OrigoDeviceEligibilityCallback = target!!.size
                    val x = CharArray(supportsTwistAndGo.OrigoDeviceEligibilityCallback)
                    supportsTwistAndGo.recommendedRssiSensitivity = 0
                    while (supportsTwistAndGo.recommendedRssiSensitivity < supportsTwistAndGo.OrigoDeviceEligibilityCallback) {
                        val result = scrambledCharacters[target[supportsTwistAndGo.OrigoDeviceEligibilityCallback - 1 - supportsTwistAndGo.recommendedRssiSensitivity] - baseValue]
                        val key = keyLength
                        // With keyOffset 29, a table character of code 129 yields code 100.
                        val toUni = result.code - key
                        val toChar = toUni.toChar()
                        x[supportsTwistAndGo.recommendedRssiSensitivity] = toChar
                        supportsTwistAndGo.recommendedRssiSensitivity++
                    }
                    String(x)
                }
                result
            }
        }
        private var useTextPath = true
        private var counter: Int = 1
        private var tapCounter: Int = 0
        /**
         * This offset differs from the 295 in DateFormatting, so a table built for one of these
         * decoders cannot be used with the other.
         */
        private var keyOffset: Int = 29
        private var scrambledChars = charArrayOf()
    }
}
