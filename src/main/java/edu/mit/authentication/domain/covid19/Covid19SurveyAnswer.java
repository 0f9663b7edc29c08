/*
 * One answer to a COVID-19 survey question: its id, whether it is checked, the option chosen and a
 * disqualifying flag. isDisqualifying works out its result from the chosen option and the
 * question's style, unless the answer depends on a sub-question.
 */
package edu.mit.authentication.domain.covid19;

public class Covid19SurveyAnswer {
    private int id;
    private boolean    checked;
    private boolean    disqualifying;
    private QuestionCheckState selectedOption;
    private boolean styleIsGood;
    private boolean dependsOnSubQuestion;

    public Covid19SurveyAnswer(int id, boolean checked, QuestionCheckState optionSelected) {
        this.id = id;
        this.checked = checked;
        this.selectedOption = optionSelected;
    }

    public Covid19SurveyAnswer(int id, boolean checked, QuestionCheckState optionSelected,
                               boolean isDisqualifying, String style) {
        this.id = id;
        this.checked = checked;
        this.selectedOption = optionSelected;
        this.disqualifying = isDisqualifying;
        // Any case of "good" (e.g. "Good") marks a question whose expected answer is YES, and
        // other styles expect NO. The other constructors leave styleIsGood false. style must not
        // be null here.
        this.styleIsGood = style.equalsIgnoreCase("good");
    }

    public Covid19SurveyAnswer(int id, boolean checked)
    {
        this.id = id;
        this.checked = checked;
    }

    public Covid19SurveyAnswer() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public QuestionCheckState getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(QuestionCheckState selectedOption) {
        this.selectedOption = selectedOption;
    }

    public void setDependsOnSubQuestion (boolean value) {
        this.dependsOnSubQuestion = value;
    }

    /**
     * An answer that depends on a sub-question never disqualifies. Otherwise any option but the
     * expected one disqualifies, and so does no selection (null): with style "good", NO or null
     * gives true and YES gives false.
     */
    public boolean isDisqualifying() {
        if (this.dependsOnSubQuestion)
            return false;
        if (styleIsGood)
            return (this.selectedOption != QuestionCheckState.YES);
        else
            return (this.selectedOption != QuestionCheckState.NO);
    }

    public void setDisqualifying (boolean value) {
        this.disqualifying = value;
    }
}
