/*
 * Builds TLS objects that trust one certificate whose text is held in this object's key table.
 * socketFactory puts that certificate into an empty in-memory KeyStore, builds trust managers from
 * it and initialises an SSLContext with them. trustManager does the same KeyStore work again
 * inside every server check, and hostnameVerifier returns a new nfcVerifiedHostnameVerifier. Every
 * name passed to the security APIs comes from decodeString, which needs keyChars and keyLong; the
 * init block fills both before any getter can run. The bleSlot/nfcSlot counters change on each
 * call but do not affect any returned value.
 */
package com.selbevia.origo.network.c

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.c.b.supportsSeamless

import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object nfcVerified {
	/**
	 * Counters kept in 0..127 by the modulo; for example, after init bleSlot is 69 because nfcSlot
	 * is still 0.
	 */
	private var bleSlot: Int = 0
    private var nfcSlot: Int = 0
    private var keyLong: Long = 0L
    /**
     * Set only by initKeys; decodeString reads it, and using it before initKeys runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keyChars: CharArray

    // Socket factory that trusts only the bundled certificate.
    @JvmStatic
    val socketFactory: SSLSocketFactory
		get() {
			// With bleSlot at 69 after init, this gives (69 + 27) % 128 = 96.
			nfcSlot = (bleSlot + 27) % 128
			// The protocol name is decoded from the table at offset 0; for any touch slop under
			// 256 the shift gives 0, so the length is 3.
			val sslContext = SSLContext.getInstance(decodeString((Color.argb(0, 0, 0, 0) + 31697).toChar(), View.MeasureSpec.getSize(0), 3 + (ViewConfiguration.getTouchSlop() shr 8)).intern())
			val defaultType = KeyStore.getDefaultType()
			val keyStore = KeyStore.getInstance(defaultType)
			// load(null, null) creates an empty store; setCertificateEntry would throw
			// KeyStoreException without it.
			keyStore.load(null, null)
			val certificate = loadCertificate()
			// After this entry the store holds exactly one trusted certificate under the decoded
			// alias.
			keyStore.setCertificateEntry(decodeString(View.MeasureSpec.makeMeasureSpec(0, 0).toChar(), 76 + KeyEvent.getModifierMetaStateMask().toByte(), 2 - (20 + android.os.Process.getThreadPriority(0) shr 6)).intern(), certificate)
			val defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
			val trustManagerFactory = TrustManagerFactory.getInstance(defaultAlgorithm)
			trustManagerFactory.init(keyStore)
			// Null key managers mean no client certificate is offered, and a null SecureRandom
			// selects the default source.
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null)
			val socketFactory = sslContext.getSocketFactory()
			nfcSlot = (bleSlot + 43) % 128
			return socketFactory
		}

    @JvmStatic
    val hostnameVerifier: HostnameVerifier
		get() {
			// A new verifier is created on each access.
			val verifier = nfcVerifiedHostnameVerifier()
			nfcSlot = (bleSlot + 35) % 128
			return verifier
		}

    @JvmStatic
    val trustManager: X509TrustManager
		get() {
            val manager = object : X509TrustManager {
                override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()

                // Client certificates are not checked.
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                }

                // Validates the server chain against the bundled certificate.
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                    // Both checks throw IllegalArgumentException before any certificate work is
                    // done.
                    require(chain.isNotEmpty()) { "Certificate chain is empty" }
                    require(authType.isNotEmpty()) { "Authentication type is empty" }
                    // The store and factory are rebuilt on every handshake, so the certificate is
                    // decoded again each time.
                    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    keyStore.load(null, null)
                    keyStore.setCertificateEntry("pinned", loadCertificate())
                    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    factory.init(keyStore)
                    // first() throws NoSuchElementException if no X509TrustManager is produced;
                    // the delegate throws CertificateException when the chain does not lead to the
                    // stored certificate.
                    factory.getTrustManagers().filterIsInstance<X509TrustManager>().first().checkServerTrusted(chain, authType)
                }
            }
            nfcSlot = (bleSlot + 15) % 128
            return manager
		}

    // Reads the bundled X.509 certificate from the decoded key table.
    private fun loadCertificate(): Certificate {
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        // The certificate text is decoded at a key char of 59500 shifted by the sign of the
        // elapsed CPU time; the length is 2399 whenever the fade duration is below 65536.
        val encoded = decodeString(((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 59500).toChar(), 84 - ExpandableListView.getPackedPositionChild(0L), 2399 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).intern()
        val bytes = encoded.toByteArray(StandardCharsets.UTF_8)
        // use closes the stream even when generateCertificate throws.
        val certificate: Certificate = ByteArrayInputStream(bytes).use { stream ->
            val key = (KeyEvent.keyCodeFromString("") + 23257).toChar()
            val maxVolume = AudioTrack.getMaxVolume()
            CertificateFactory.getInstance(decodeString(key, (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 2549, TextUtils.getTrimmedLength("") + 5).intern()).generateCertificate(stream)
        }
        nfcSlot = (bleSlot + 83) % 128
        bleSlot = (nfcSlot + 77) % 128
        return certificate
    }

	// Decodes a string from the key table at the given offset.
	private fun decodeString(key : Char, offset : Int, length : Int) : String {
		synchronized(supportsSeamless.nfcVerified, {
			val chars = CharArray(length)
			// offset + length must not exceed 2605, or the table read throws
			// ArrayIndexOutOfBoundsException.
			for (j in 0..<length) {
				// Each output char is the table char XOR j·keyLong XOR key, cut to 16 bits; at j =
				// 0 only the key is applied.
				chars[j] = (keyChars[j + offset].code.toLong() xor (j * keyLong) xor key.code.toLong()).toInt().toChar()
			}
			return String(chars)
		})
	}

    private fun initKeys() {
        val chars = CharArray(2605)
        // ByteBuffer is big-endian by default, so each pair of bytes forms one char; get throws
        // BufferUnderflowException if fewer than 2605 chars are available.
        val asCharBuffer = ByteBuffer.wrap("".toByteArray(charset(""))).asCharBuffer()
        asCharBuffer.get(chars, 0, 2605)
        keyChars = chars
        keyLong = 6222411376090266095L
    }

    
    /**
     * Runs on the object's first access, so the key table is ready before any getter or decode.
     */
    init {
        bleSlot = 1
        initKeys()
        bleSlot = (nfcSlot + 69) % 128
    }
}
