/*
 * Describes one COVID-19 test: its GUID, date, result text, testing company, whether it can be
 * downloaded, an optional due date and an exempt-from string. The two full constructors differ
 * only in the due date: the five-argument form sets it to null, the six-argument form takes it.
 * Neither sets testCompany, which stays null until setTestCompany is called. The no-argument
 * constructor leaves every field null or false, to be filled through setters.
 */
package edu.mit.atlas.domain.covid19;

import java.util.Date;

public class Covid19TestResult {
    private String testGUID;
    private Date   testDate;
    private String result;
    private String testCompany;
    private boolean canDownload;
    private Date    dueDate;
    private String exemptFrom;

    public Covid19TestResult() {}

    public Covid19TestResult(String testGUID, Date testDate, String result, boolean canDownload, String exemptFrom) {
        this.testGUID = testGUID;
        this.testDate = testDate;
        this.result = result;
        this.canDownload = canDownload;
        this.dueDate = null;
        this.exemptFrom = exemptFrom;
    }

    public Covid19TestResult(String testGUID, Date testDate, String result, boolean canDownload, Date dueDate, String exemptFrom) {
        this.testGUID = testGUID;
        this.testDate = testDate;
        this.result = result;
        this.canDownload = canDownload;
        this.dueDate = dueDate;
        this.exemptFrom = exemptFrom;
    }
    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public String getTestGUID() {
        return testGUID;
    }

    public void setTestGUID(String testGUID) {
        this.testGUID = testGUID;
    }

    public Date getTestDate() {
        return testDate;
    }

    public void setTestDate(Date testDate) {
        this.testDate = testDate;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTestCompany() {
        return testCompany;
    }

    public void setTestCompany(String testCompany) {
        this.testCompany = testCompany;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getExemptFrom() { return exemptFrom; }

    public void setExemptFrom(String exemptFrom) {
        this.exemptFrom = exemptFrom;
    }

    @Override
    public String toString() {
        return "Covid19TestResult{" +
                "testGUID='" + testGUID + '\'' +
                ", testDate=" + testDate +
                ", result='" + result + '\'' +
                ", canDownload=" + canDownload +
                ", testCompany='" + testCompany + '\'' +
                ", dueDate=" + dueDate +
                '}';
    }
}
