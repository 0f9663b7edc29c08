/*
 * Accepts a host only when its name contains a decoded fragment and the platform's default
 * HostnameVerifier also accepts it for the session. The fragment comes from decodeBytes, which
 * runs a 16-round Feistel routine over pairs of packed ints. Key words come from keyInts, while
 * the round function and the two working halves live in endpointNotPersonalized. A lock on that
 * class's member serialises decodes, because the halves are shared state.
 */
package com.selbevia.origo.network.c

import android.view.ViewConfiguration

import com.c.b.endpointNotPersonalized

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class nfcVerifiedHostnameVerifier internal constructor() : HostnameVerifier {
	
    // Accepts hosts whose name contains the decoded fragment and that the session's certificate
    // names, as the platform's default verifier checks it.
    override fun verify(hostname: String, session: SSLSession): Boolean {
        val counter = slotA + 107
        slotB = counter % 128
        // The && short-circuits, so the default verifier is called only when the fragment matches.
        return if (hostname.contains(decodeBytes(intArrayOf(), 25 + (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern()) && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
            slotA = (slotB + 21) % 128
            true
        } else {
            slotA = (slotB + 123) % 128
            false
        }
    }
    
    companion object {
    	private var slotB: Int
    	private var slotA: Int
    	private var keyInts: IntArray

    	// Decodes pairs of packed ints with the shared block cipher and returns the first length chars.
    	private fun decodeBytes(data: IntArray, length: Int): String {
    		synchronized(endpointNotPersonalized.OrigoDeviceEligibilityCallback, {
    			val array = CharArray(4)
    			// Each input int yields two chars; length must not exceed twice data.size, or the
    			// String constructor throws.
    			val charArray = CharArray(data.size shl 1)
    			// The rounds use a copy, so whatever is done to mKey leaves keyInts unchanged.
    			val mKey = keyInts.clone()
    			// Ints are read in pairs, so data needs an even size, or data[j + 1] throws.
    			for (j in data.indices step 2) {
    				array[0] = (data[j] shr 16).toChar()
    				array[1] = data[j].toChar()
    				array[2] = (data[j + 1] shr 16).toChar()
    				array[3] = data[j + 1].toChar()
    				endpointNotPersonalized.nfcVerified_2 = (array[0].code shl 16) + array[1].code
    				endpointNotPersonalized.verifiedBleOpeningTypes = (array[2].code shl 16) + array[3].code
    				endpointNotPersonalized.nfcVerified(mKey)
    				var k:Int = 0
    				// Each round XORs the left half with key word k, XORs the round function of
    				// that half into the right half, and swaps the halves.
    				while (k < 16) {
    					endpointNotPersonalized.nfcVerified_2 = endpointNotPersonalized.nfcVerified_2 xor mKey[k]
    					endpointNotPersonalized.verifiedBleOpeningTypes = endpointNotPersonalized.nfcVerified(endpointNotPersonalized.nfcVerified_2) xor endpointNotPersonalized.verifiedBleOpeningTypes
    					val swap = endpointNotPersonalized.nfcVerified_2
    					endpointNotPersonalized.nfcVerified_2 = endpointNotPersonalized.verifiedBleOpeningTypes
    					endpointNotPersonalized.verifiedBleOpeningTypes = swap
    					k++
    				}
    				// Undoes the last swap, then applies the final key words 16 and 17, so mKey
    				// needs at least 18 entries.
    				val swap = endpointNotPersonalized.nfcVerified_2
    				endpointNotPersonalized.nfcVerified_2 = endpointNotPersonalized.verifiedBleOpeningTypes
    				endpointNotPersonalized.verifiedBleOpeningTypes = swap
    				endpointNotPersonalized.verifiedBleOpeningTypes = endpointNotPersonalized.verifiedBleOpeningTypes xor mKey[16]
    				endpointNotPersonalized.nfcVerified_2 = endpointNotPersonalized.nfcVerified_2 xor mKey[17]
    				// ushr keeps the high half free of sign extension, and toChar keeps only the
    				// low 16 bits.
    				array[0] = (endpointNotPersonalized.nfcVerified_2 ushr 16).toChar()
    				array[1] = endpointNotPersonalized.nfcVerified_2.toChar()
    				array[2] = (endpointNotPersonalized.verifiedBleOpeningTypes ushr 16).toChar()
    				array[3] = endpointNotPersonalized.verifiedBleOpeningTypes.toChar()
    				endpointNotPersonalized.nfcVerified(mKey)
    				// The pair at index j fills output chars 2j to 2j + 3.
    				charArray[j shl 1] = array[0]
    				charArray[(j shl 1) + 1] = array[1]
    				charArray[(j shl 1) + 2] = array[2]
    				charArray[(j shl 1) + 3] = array[3]
    			}
    			return String(charArray, 0, length)
    		});
		}
    	
    	init {
    		slotA = 1
    		slotB = 0
    		keyInts = intArrayOf()
    	}
    }
    
}
