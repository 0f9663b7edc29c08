/*
 * Wraps a list of test results in an ApiResponseBase, and toString adds the base class text after
 * the list.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

import java.util.ArrayList;
import java.util.List;

public class Covid19TestResultResponse extends ApiResponseBase
{
    /**
     * Starts empty rather than null, so callers can iterate it before setTestResults is ever
     * called.
     */
    private List<Covid19TestResult> testResults = new ArrayList<>();

    public List<Covid19TestResult> getTestResults()
    {
        return testResults;
    }

    public void setTestResults(List<Covid19TestResult> testResults)
    {
        this.testResults = testResults;
    }

    @Override
    public String toString()
    {
        return "Covid19TestResultResponse{" +
                "testResults=" + testResults +
                "} " + super.toString();
    }
}
