/*
 * Mutable holder for one person recorded as a contact on a case, linked to that case through
 * caseGuid. The constructor presets the contact as external and dated now. Two getters turn the
 * stored Date into display strings through DateHelper on every call rather than caching them.
 */
package edu.mit.atlas.domain.covid19.contactTracing;

import edu.mit.atlas.domain.DateHelper;

import java.util.Date;

public class ContactTracingContact {
    private String caseGuid;
    private String contactGuid;
    private boolean isExternal;
    /**
     * A real Date rather than text, which is what lets the display getters format it.
     */
    private Date contactDate;
    private String mitId;
    private String extGuid;
    private String displayName;
    private String emailAddress;
    private String contactNumber;
    private String department;

    /**
     * With these defaults, a freshly built contact is external and dated at the moment of
     * construction. A caller adding a non-external contact, or one from an earlier day, must
     * override these values with the setters.
     */
    public ContactTracingContact() {
        isExternal = true;
        contactDate = new Date();
    }

    public String getCaseGuid() {
        return caseGuid;
    }

    public void setCaseGuid(String caseGuid) {
        this.caseGuid = caseGuid;
    }

    public String getContactGuid() {
        return contactGuid;
    }

    public void setContactGuid(String contactGuid) {
        this.contactGuid = contactGuid;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    public Date getContactDate() {
        return contactDate;
    }

    /**
     * Accepts null, which the two formatting getters then pass straight to DateHelper.
     */
    public void setContactDate(Date contactDate) {
        this.contactDate = contactDate;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getExtGuid() {
        return extGuid;
    }

    public void setExtGuid(String extGuid) {
        this.extGuid = extGuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    @Override
    public String toString() {
        // contactDate appears in quotes using Date.toString, so it shows the full default
        // date-time text rather than the short display forms.
        return "ContactTracingContact{" +
                "caseGuid='" + caseGuid + '\'' +
                ", contactGuid='" + contactGuid + '\'' +
                ", isExternal=" + isExternal +
                ", contactDate='" + contactDate + '\'' +
                ", mitId='" + mitId + '\'' +
                ", extGuid='" + extGuid + '\'' +
                ", displayName='" + displayName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", department='" + department + '\'' +
                '}';
    }

    /**
     * Derived on each call from contactDate as a US-style short date, so changing contactDate
     * changes this result immediately.
     */
    public String getDisplayDate() {
        return DateHelper.getUSShortStringFromDate(getContactDate());
    }

    /**
     * Uses the same source date as getDisplayDate, but formats it with DateHelper's short
     * date-time variant.
     */
    public String getPrettyDate() {
        return DateHelper.getShortDTStringFromDate(getContactDate());
    }

}
