/*
 * Wraps a list of Covid19TestResult in the API response base. The list starts empty, so
 * getTestResults returns null only after setTestResults(null).
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.ArrayList;
import java.util.List;

public class Covid19TestResultResponse extends ApiResponseBase {
    private List<Covid19TestResult> testResults = new ArrayList<>();

    public List<Covid19TestResult> getTestResults() {
        return testResults;
    }

    public void setTestResults(List<Covid19TestResult> testResults) {
        this.testResults = testResults;
    }

    @Override
    public String toString() {
        return "Covid19TestResultResponse{" +
                "testResults=" + testResults +
                "} " + super.toString();
    }
}
