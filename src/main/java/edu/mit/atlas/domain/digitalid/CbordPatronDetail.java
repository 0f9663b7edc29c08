/*
 * Plain holder of four patron strings, reached through CbordAuth's patronDetail: an email, an
 * organisation label and value, and a role.
 */
package edu.mit.atlas.domain.digitalid;


public class CbordPatronDetail {
    private String dbdEmail;
    /**
     * The label and value are stored separately, and nothing pairs or validates them, so one may
     * be set without the other.
     */
    private String localMobileOrgLabel;
    private String localMobileOrgValue;
    private String localMobileRole;

    public String getDbdEmail() {
        return dbdEmail;
    }

    public void setDbdEmail(String dbdEmail) {
        this.dbdEmail = dbdEmail;
    }

    public String getLocalMobileOrgLabel() {
        return localMobileOrgLabel;
    }

    public void setLocalMobileOrgLabel(String localMobileOrgLabel) {
        this.localMobileOrgLabel = localMobileOrgLabel;
    }

    public String getLocalMobileOrgValue() {
        return localMobileOrgValue;
    }

    public void setLocalMobileOrgValue(String localMobileOrgValue) {
        this.localMobileOrgValue = localMobileOrgValue;
    }

    public String getLocalMobileRole() {
        return localMobileRole;
    }

    public void setLocalMobileRole(String localMobileRole) {
        this.localMobileRole = localMobileRole;
    }

}
