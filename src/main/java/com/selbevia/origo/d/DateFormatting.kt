/*
 * Formats a Date with SimpleDateFormat, using a pattern that unscrambleText rebuilds on each call
 * from a character table and offsets held in this object. unscrambleText locks on
 * supportsTwistAndGo.verifiedBleOpeningTypes because it uses two shared fields there as its length
 * and loop index. Other code that touches those fields at the same time without taking that lock
 * would corrupt the result.
 */
package com.selbevia.origo.d

import android.text.TextUtils
import com.c.b.supportsTwistAndGo
import java.text.SimpleDateFormat
import java.util.Date

object DateFormatting {

    private var errorCount: Int = 0;
    @JvmStatic
    fun formatDate(date: Date): String {
        // getCapsMode with no requested modes returns 0, so the base value is 127. The pattern is
        // interned, so repeated calls share one String instance.
        val pattern = unscrambleText(null, null, "", 127 - TextUtils.getCapsMode("", 0, 0)).intern()
        // SimpleDateFormat is not thread-safe, and creating a new one per call keeps one formatter
        // from being shared between threads.
        val formatter = SimpleDateFormat(pattern)
        val formatted = formatter.format(date)
        val i = errorCount + 45
        lastPopupMessage = i % 128
        if (i % 2 == 0) Unit
        return formatted
    }

    // Decodes an obfuscated string from its byte, char or int form.
    private fun unscrambleText(sumValue: String?, target: IntArray?, buttonOrder: String, baseValue: Int): String {
        val valueBytes = buttonOrder.toByteArray(charset(""))
        val chars = sumValue?.toCharArray()
        return synchronized(supportsTwistAndGo.verifiedBleOpeningTypes) {
            val scrambledCharacters = scrambledChars
            val keyLength = keyOffset

            // useBytesPath is never reassigned in this object, so the byte branch is the one taken
            // and the other two are not reached.
            val result = if (useBytesPath) {
                supportsTwistAndGo.OrigoDeviceEligibilityCallback = valueBytes.size
                val x = CharArray(supportsTwistAndGo.OrigoDeviceEligibilityCallback)
                supportsTwistAndGo.recommendedRssiSensitivity = 0
                while (supportsTwistAndGo.recommendedRssiSensitivity < supportsTwistAndGo.OrigoDeviceEligibilityCallback) {
                    // Input is read back to front, so output position i uses the input element at
                    // size-1-i. For example, with three bytes, output 0 takes byte 2. That value
                    // plus baseValue indexes scrambledChars, which must hold that index or the
                    // lookup throws ArrayIndexOutOfBoundsException.
                    val result = scrambledCharacters[valueBytes[supportsTwistAndGo.OrigoDeviceEligibilityCallback - 1 - supportsTwistAndGo.recommendedRssiSensitivity] + baseValue]
                    val key = keyLength
                    // keyOffset is subtracted from the table character's code. With offset 295, a
                    // table character of code 400 gives character code 105.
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
    private var lastPopupMessage: Int = 1

    private var useBytesPath = true
    private var useTextPath = true
    /**
     * Lookup table indexed by each input value shifted by baseValue.
     */
    private var scrambledChars = charArrayOf()
    /**
     * Subtracted from every looked-up character code, in all three branches alike.
     */
    private var keyOffset = 295

}
