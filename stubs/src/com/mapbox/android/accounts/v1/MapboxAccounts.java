// STAND-IN: Mapbox's accounts library (com.mapbox.mapboxsdk:mapbox-android-accounts 0.7.0, which
// no registry here serves): the end-user id and the maps SKU session token that the Maps SDK 9.x
// (Mapbox.getInstance -> AccountsManager, telemetry) asks for. Only the members the SDK calls.
package com.mapbox.android.accounts.v1;

import java.util.UUID;

public class MapboxAccounts {

    /** The SKU id of the Maps SDK's monthly-active-user billing, as the token carries it. */
    private static final String MAPS_SKU = "00";
    private static final String TOKEN_VERSION = "1";

    /** A new random end-user id (the SDK stores it and hands it back to obtainMapsSkuUserToken). */
    public static String obtainEndUserId() {
        return UUID.randomUUID().toString();
    }

    /** The session token: version, SKU id, the time in base 36 and the end-user id. */
    public static String obtainMapsSkuUserToken(String userId) {
        return TOKEN_VERSION + MAPS_SKU + Long.toString(System.currentTimeMillis(), 36) + userId;
    }
}
