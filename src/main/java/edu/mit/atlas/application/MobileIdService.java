/*
 * Wraps the shared OrigoMobileKeysApi instance as an OrigoKeysApiFactory. The constructor builds a
 * scan configuration and an API configuration, then initializes the shared instance if it is not
 * yet initialized. Each getter calls into that instance. On a RuntimeException it runs the same
 * initialization again and retries once. If the retry also throws, it logs the error and returns
 * null, so callers must handle null. Initialization throws IllegalStateException when the instance
 * still reports itself uninitialized; this escapes the constructor but is caught inside the
 * getters' retry path.
 */
package edu.mit.atlas.application;

import android.content.Context;
import android.util.Log;

import com.selbevia.origo.OrigoKeysApiFactory;
import com.selbevia.origo.api.OrigoApiConfiguration;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoReaderConnectionController;
import com.selbevia.origo.api.ble.OrigoOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;
import com.selbevia.origo.api.ble.OrigoSeamlessOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoTapOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoTwistAndGoOpeningTrigger;
import com.selbevia.origo.api.hce.OrigoNfcConfiguration;

import edu.mit.atlas.BuildConfig;

public class MobileIdService implements OrigoKeysApiFactory {

    private static final String TAG = MobileIdService.class.getName();

    private Context ctx;
    /**
     * Lock service code for the scan configuration, fixed at build time through BuildConfig.
     */
    private int LOCK_SERVICE_CODE = BuildConfig.ORIGO_LOCK_SERVICE_CODE;

    /**
     * Set in init to the process-wide instance from getInstance, so it is non-null once the
     * constructor has returned.
     */
    private OrigoMobileKeysApi mobileKeysFactory;

    public MobileIdService(Context ctx) {
        this.ctx = ctx;
        this.init();
    }

    private void init() {
        // All three opening triggers (tap, twist-and-go and seamless) are enabled together, and
        // scanning is allowed while the app is in the background.
        OrigoScanConfiguration scanConfiguration = (new OrigoScanConfiguration.Builder(new OrigoOpeningTrigger[]{new OrigoTapOpeningTrigger(this.ctx), new OrigoTwistAndGoOpeningTrigger(this.ctx), new OrigoSeamlessOpeningTrigger()}, this.LOCK_SERVICE_CODE))
                .setAllowBackgroundScanning(true)
                .build();
        OrigoApiConfiguration apiConfiguration = (new OrigoApiConfiguration.Builder())
                .setApplicationId("edu.mit.atlas")
                .setApplicationDescription("MIT Atlas Android mobile application")
                .setNfcParameters((new OrigoNfcConfiguration.Builder()).build())
                .build();

        // If the shared instance was already initialized, by an earlier MobileIdService or by
        // other code, the configurations built above are never applied.
        this.mobileKeysFactory = OrigoMobileKeysApi.getInstance();
        if (!this.mobileKeysFactory.isInitialized()) {
            Log.d(TAG, "Initializing mobile keys factory");
            this.mobileKeysFactory.initialize(this.ctx, apiConfiguration, scanConfiguration, "edu.mit.atlas");
            // Failure is detected by asking isInitialized again rather than through a return
            // value; throwing here keeps callers from using an uninitialized instance.
            if (!this.mobileKeysFactory.isInitialized()) {
                Log.e(TAG, "Unable to initialize mobileKeysFactory");
                throw new IllegalStateException();
            }
        }
    }

    @Override
    public OrigoMobileKeys getMobileKeys() {
        // First attempt only; any RuntimeException leads to one re-initialization and a single
        // retry below.
        try {
            return this.mobileKeysFactory.getMobileKeys();
        }
        catch (RuntimeException e) {
            try {
                this.init();
                return this.mobileKeysFactory.getMobileKeys();
            } catch (Exception alternative) {
                Log.e(TAG, "Error with getMobileKeys", alternative);
                return null;
            }
        }
    }

    @Override
    public OrigoReaderConnectionController getReaderConnectionController() {
        try {
            return this.mobileKeysFactory.getOrigiReaderConnectionController();
        } catch (RuntimeException e) {
            try {
                this.init();
                return this.mobileKeysFactory.getOrigiReaderConnectionController();
            } catch (Exception alternative) {
                Log.e(TAG, "Error with getReaderConnectionController", alternative);
                return null;
            }
        }
    }

    @Override
    public OrigoScanConfiguration getOrigoScanConfiguration() {
        try {
            // Goes through getReaderConnectionController, so a null controller from that method
            // surfaces here as a NullPointerException. That exception is caught and leads to one
            // more init-and-retry before null is returned.
            return this.getReaderConnectionController().getScanConfiguration();
        } catch (RuntimeException e) {
            try {
                this.init();
                return this.getReaderConnectionController().getScanConfiguration();
            } catch (Exception alternative) {
                Log.e(TAG, "Error with getReaderConnectionController", alternative);
                return null;
            }
        }
    }
}
