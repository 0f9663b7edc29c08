/*
 * One answer in a screening survey submission: the question id, whether it was checked, the option
 * picked and how that option is judged. isDisqualifying works out its result from the selected
 * option and the good or bad style rather than returning the stored disqualifying flag.
 */
package edu.mit.visitorAccess.core.domain.attestation;

public class Covid19SurveyAnswer {
    private int id;
    private boolean checked;
    private QuestionCheckState selectedOption;
    // when set, the selected option is not taken into account for disqualification
    private boolean dependsOnSubQuestion;
    private boolean disqualifying;
    /**
     * Only the five-argument constructor can set this; elsewhere it stays false, which makes
     * isDisqualifying use the bad-style rule.
     */
    private boolean styleIsGood;


    public Covid19SurveyAnswer(int id, boolean checked, QuestionCheckState userRequestedCheckState) {
        this.id = id;
        this.checked = checked;
        this.selectedOption = userRequestedCheckState;
    }

    public Covid19SurveyAnswer(int id, boolean checked, QuestionCheckState userRequestedCheckState, boolean disqualify, String style) {
        this.id = id;
        this.checked = checked;
        this.selectedOption = userRequestedCheckState;
        this.disqualifying = disqualify;
        // Only a style equal to "good", ignoring case, sets styleIsGood; any other text, such as
        // "bad", leaves it false. The style argument must not be null.
        this.styleIsGood = style.equalsIgnoreCase("good") ? true : false;
    }

    public Covid19SurveyAnswer(int id, boolean checked) {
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

    public void setSelectedOption(QuestionCheckState userRequestedOption) {
        this.selectedOption = userRequestedOption;
    }

    public void setDependsOnSubQuestion(boolean dependsOnSubQuestion) {
        this.dependsOnSubQuestion = dependsOnSubQuestion;
    }

    public boolean isDisqualifying() {
        if(dependsOnSubQuestion) { // the selected option is not taken into account here, so we return false in this case
            return false;
        }

        // Good style: anything but YES disqualifies. Bad style: anything but NO disqualifies. So
        // NONE, THIRD or a null option disqualify under either style; for example, bad style with
        // YES gives true.
        if(styleIsGood) {
            return selectedOption != QuestionCheckState.YES;
        }
        return selectedOption != QuestionCheckState.NO;


    }

    public void setDisqualifying(boolean disqualifying) {
        this.disqualifying = disqualifying;
    }
}
