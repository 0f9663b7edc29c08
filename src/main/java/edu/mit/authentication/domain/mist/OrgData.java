package edu.mit.authentication.domain.mist;

/**
 * The Mist organisation an SDK is enrolled in, stored as JSON per SDK name by MistSharedPrefs.
 */
public class OrgData {
    private String orgName;
    private String orgId;
    private String sdkSecret;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public void setSdkSecret(String sdkSecret) {
        this.sdkSecret = sdkSecret;
    }
}
