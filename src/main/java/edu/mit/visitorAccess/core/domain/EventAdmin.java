/*
 * Holds one event administrator's MIT ID, Kerberos name, display name and dlc as plain text, with
 * no checks.
 */
package edu.mit.visitorAccess.core.domain;

/**
 * An administrator of an event.
 */
public class EventAdmin {

    private String mitId;
    /**
     * The Kerberos name, the form in which EventPost lists co-admins.
     */
    private String krbName;
    private String name;
    private String dlc;

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDlc() {
        return dlc;
    }

    public void setDlc(String dlc) {
        this.dlc = dlc;
    }
}
