/*
 * Request body that describes this install for push registration. The static build method fills
 * all twelve fields from the given token, the app's build constants, the platform's Build fields
 * and the device's ANDROID_ID. The getters and setters expose each value. An instance made with
 * the bare constructor holds nulls and a zero sdkInt until its setters are called.
 */
package edu.mit.atlas.domain.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings.Secure;

import edu.mit.atlas.BuildConfig;

/**
 * Body of deviceRegister: the push token with the app's and the device's description.
 */
public class NotifyDeviceRequest {
    private String registrationToken;
    private String mitAppId;
    private String mitAppVersion;
    private int sdkInt;
    private String release;
    private String manufacturer;
    private String display;
    private String model;
    private String brand;
    private String uuid;
    private String platform;
    private String securityPatch;

    /**
     * Describes this app and device; the uuid is the device's ANDROID_ID, the same id the
     * notification calls send.
     */
    public static NotifyDeviceRequest build(Context ctx, String pushToken) {
        NotifyDeviceRequest request = new NotifyDeviceRequest();
        // The token is stored as passed; a null or empty token is not rejected here.
        request.setRegistrationToken(pushToken);
        request.setMitAppId(BuildConfig.APPLICATION_ID);
        request.setMitAppVersion(BuildConfig.VERSION_NAME);
        // SDK_INT is the numeric API level of the running system, and RELEASE is its version text;
        // both are sent side by side.
        request.setSdkInt(Build.VERSION.SDK_INT);
        request.setRelease(Build.VERSION.RELEASE);
        request.setManufacturer(Build.MANUFACTURER);
        request.setDisplay(Build.DISPLAY);
        request.setModel(Build.MODEL);
        request.setBrand(Build.BRAND);
        // Reads ANDROID_ID through the context's content resolver. The platform scopes this value,
        // so it can differ between apps signed with different keys and can change after a factory
        // reset.
        request.setUuid(Secure.getString(ctx.getContentResolver(), Secure.ANDROID_ID));
        // A fixed literal, the one value here not read from the device or the build.
        request.setPlatform("android");
        // The running system's security patch level string, sent as given.
        request.setSecurityPatch(Build.VERSION.SECURITY_PATCH);
        return request;
    }

    /**
     * Plain accessors. Because build fills every field through these setters, any check added to a
     * setter also applies to build.
     */
    public String getRegistrationToken() {
        return registrationToken;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }
    public String getMitAppId() {
        return mitAppId;
    }

    public void setMitAppId(String mitAppId) {
        this.mitAppId = mitAppId;
    }
    public String getMitAppVersion() {
        return mitAppVersion;
    }

    public void setMitAppVersion(String mitAppVersion) {
        this.mitAppVersion = mitAppVersion;
    }
    public int getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }
    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }
    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public String getSecurityPatch() {
        return securityPatch;
    }

    public void setSecurityPatch(String securityPatch) {
        this.securityPatch = securityPatch;
    }
}
