/*
 * Holds one test result record for JSON exchange: a test id, a test date, result text, a download
 * flag, the test company, a due date and an exempt-from value. Dates are kept as plain strings and
 * are never parsed here.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19TestResultDto {

	@JsonProperty("test_guid") private String testGUID;
	@JsonProperty("test_date") private String testDate;
	@JsonProperty("result") private String result;
	@JsonProperty("can_download") private boolean canDownload;
	@JsonProperty("test_company") private String testCompany;
	@JsonProperty("due_date") private String dueDate;
	@JsonProperty("exempt_from") private String exemptFrom;


    /**
     * Used by Jackson, which then fills the fields through setters; until then every string is
     * null and canDownload is false.
     */
    public Covid19TestResultDto() {
		// nothing to do
	}

	/**
	 * Sets five of the seven fields, so testCompany and dueDate stay null until their setters are
	 * called.
	 */
	public Covid19TestResultDto(String testGUID,
								String testDate,
								String result,
	                            boolean canDownload,
								String exemptFrom) {
		this.testGUID = testGUID;
		this.testDate = testDate;
		this.result = result;
		this.canDownload = canDownload;
		this.exemptFrom = exemptFrom;
	}

	public String getTestGUID() {
		return testGUID;
	}

	public void setTestGUID(String testGUID) {
		this.testGUID = testGUID;
	}

	public String getTestDate() {
		return testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public boolean isCanDownload() {
		return canDownload;
	}

	public void setCanDownload(boolean canDownload) {
		this.canDownload = canDownload;
	}

	public String getTestCompany() {
		return testCompany;
	}

	public void setTestCompany(String testCompany) {
		this.testCompany = testCompany;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getExemptFrom() {
		return exemptFrom;
	}

	public void setExemptFrom(String exemptFrom) {
		this.exemptFrom = exemptFrom;
	}

	@Override
	public String toString() {
		// Strings are single-quoted and canDownload is printed bare, all on one line.
		return "Covid19TestResultDto{" +
				"testGUID='" + testGUID + '\'' +
				", testDate='" + testDate + '\'' +
				", result='" + result + '\'' +
				", canDownload=" + canDownload +
				", testCompany='" + testCompany + '\'' +
				", dueDate='" + dueDate + '\'' +
				'}';
	}

}
