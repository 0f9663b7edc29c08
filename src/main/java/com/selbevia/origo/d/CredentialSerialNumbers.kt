/*
 * Collects the credential serial number of each mobile key listed by the shared OrigoMobileKeysApi
 * instance, in list order. If fetching or reading the keys throws, the exception is printed and
 * the keys gathered so far are returned, so callers can get a partial or empty list instead of an
 * error.
 */
package com.selbevia.origo.d

import com.selbevia.origo.api.OrigoMobileKeysApi

object CredentialSerialNumbers {
    @JvmStatic
    fun credentialSerialNumbers(): List<String> {
        val serialNumbers = mutableListOf<String>()
        try {
            val api = OrigoMobileKeysApi.getInstance()
            val keys = api.getMobileKeys().listMobileKeys()
            for (index in 0 until keys.size) {
                val next = lastBluetoothStatus + 27
                remoteControlSupported = next % 128
                // A key without a serial number contributes an empty string.
                serialNumbers.add(keys[index].getAdditionalMetadata().getCredentialSerialNumber() ?: "")
                val after = lastBluetoothStatus + 119
                remoteControlSupported = after % 128
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val last = lastBluetoothStatus + 41
        // lastBluetoothStatus is only read in this object, so it stays 1 and each call leaves
        // remoteControlSupported at 42.
        remoteControlSupported = last % 128
        return serialNumbers
    }

    private var remoteControlSupported: Int = 0

    private var lastBluetoothStatus: Int = 1
}
