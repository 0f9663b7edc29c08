/*
 * Carries vaccine question answers together with the GUID of their vaccine course. Answers start
 * as an empty list and the GUID as null until the setters are called.
 */
package edu.mit.atlas.domain.covid19;

import java.util.ArrayList;
import java.util.List;

public class Covid19VaccineQuestionRequest {
    private List<Covid19VaccineAnswer> answers = new ArrayList<>();
    private String vaccineCourseGuid;

    public List<Covid19VaccineAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Covid19VaccineAnswer> answers) {
        this.answers = answers;
    }

    public String getVaccineCourseGuid() {
        return vaccineCourseGuid;
    }

    public void setVaccineCourseGuid(String vaccineCourseGuid) {
        this.vaccineCourseGuid = vaccineCourseGuid;
    }

    @Override
    public String toString() {
        return "Covid19VaccineQuestionRequest{" + "\n" +
                ",                             answers=" + answers +
                '}';
    }
}
