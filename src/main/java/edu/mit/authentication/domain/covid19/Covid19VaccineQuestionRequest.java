/*
 * Bundles a vaccine course guid string with a list of vaccine answers. It is a plain holder that,
 * unlike the response classes beside it, has no base class.
 */
package edu.mit.authentication.domain.covid19;

import java.util.ArrayList;
import java.util.List;

public class Covid19VaccineQuestionRequest
{
    private String vaccineCourseGuid;
    /**
     * Starts empty, and getAnswers returns this same list, so answers can be added through the
     * getter without calling setAnswers first.
     */
    private List<Covid19VaccineAnswer> answers = new ArrayList<>();

    public List<Covid19VaccineAnswer> getAnswers()
    {
        return answers;
    }

    public void setAnswers(List<Covid19VaccineAnswer> answers)
    {
        this.answers = answers;
    }

    public String getVaccineCourseGuid()
    {
        return vaccineCourseGuid;
    }

    public void setVaccineCourseGuid(String vaccineCourseGuid)
    {
        this.vaccineCourseGuid = vaccineCourseGuid;
    }

    @Override
    public String toString()
    {
        return "Covid19VaccineQuestionRequest{\n" +
                ",                             answers=" + answers +
                "}";
    }

}
