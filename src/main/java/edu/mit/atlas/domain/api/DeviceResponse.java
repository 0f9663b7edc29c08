/*
 * Device-check answer: the base response fields plus a maintenance flag, an array of version
 * strings and an array of per-version feature lists, each held and returned as given.
 */
package edu.mit.atlas.domain.api;


public class DeviceResponse extends ApiResponseBase {
    private boolean maintMode;
    private String[] supportedVersions;
    private Feature[] features;

    public boolean isMaintMode() {
        return maintMode;
    }

    public void setMaintMode(boolean maintMode) {
        this.maintMode = maintMode;
    }

    /**
     * Returns the stored array itself, so edits by a caller change this response; it is null if
     * never set.
     */
    public String[] getSupportedVersions() {
        return supportedVersions;
    }

    public void setSupportedVersions(String[] supportedVersions) {
        this.supportedVersions = supportedVersions;
    }

    public Feature[] getFeatures() {
        return features;
    }

    public void setFeatures(Feature[] features) {
        this.features = features;
    }

}
