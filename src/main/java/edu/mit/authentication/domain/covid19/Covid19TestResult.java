/*
 * A mutable bean for one result: an id string, a java.util.Date, a result string, a company string
 * and a download flag, each with a getter and setter.
 */
package edu.mit.authentication.domain.covid19;

import java.util.Date;

public class Covid19TestResult {
    private String testGUID;
    /**
     * Date is mutable, and the getter and setter pass the same instance through, so changing it
     * outside changes this object's date too.
     */
    private Date testDate;
    private String result;
    private String testCompany;
    /**
     * A primitive, so false until setCanDownload(true).
     */
    private boolean canDownload;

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

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

}
