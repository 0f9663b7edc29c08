/*
 * Carries one test result from JSON: an id, date, testing company, result text and a download
 * flag. It has a no-argument constructor for Jackson and a four-argument one for building
 * instances in code.
 */
package edu.mit.authentication.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19TestResultDto {

  @JsonProperty("test_guid")
  private String testGUID;

  @JsonProperty("test_date")
  private String testDate;

  @JsonProperty("test_company")
  private String testCompany;

  @JsonProperty("result")
  private String result;

  @JsonProperty("can_download")
  private boolean canDownload;

  /**
   * Declared explicitly because the other constructor removes the implicit default one, and
   * Jackson instantiates this class through a no-argument constructor.
   */
  public Covid19TestResultDto() {
  }

  /**
   * Leaves testCompany null; set it afterwards with setTestCompany.
   */
  public Covid19TestResultDto(String testGUID, String testDate, String result, boolean canDownload) {
    this.testGUID = testGUID;
    this.testDate = testDate;
    this.result = result;
    this.canDownload = canDownload;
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

  @Override
  public String toString() {
    // testCompany is not part of the printed text, so two results that differ only in company
    // print the same.
    return "Covid19TestResultDto{" +
            "testGUID='" + testGUID + '\'' +
            ", testDate='" + testDate + '\'' +
            ", result='" + result + '\'' +
            ", canDownload=" + canDownload +
            '}';
  }
}
