/*
 * Carries a survey result, made of an id and a list of answers, on top of whatever ApiResponseBase
 * holds. toString prints these two fields and then appends the base class's own text.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

import java.util.ArrayList;
import java.util.List;

public class Covid19SurveyResponse extends ApiResponseBase
{
    private String id;
    /**
     * Starts as an empty list, so getAnswers is non-null unless setAnswers is passed null.
     */
    private List<Covid19SurveyAnswer> answers = new ArrayList<>();

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public List<Covid19SurveyAnswer> getAnswers()
    {
        return answers;
    }

    public void setAnswers(List<Covid19SurveyAnswer> answers)
    {
        this.answers = answers;
    }

    @Override
    public String toString()
    {
        return "Covid19SurveyResponse{" +
                "id=" + id +
                ", answers=" + answers +
                "} " + super.toString();
    }
}
