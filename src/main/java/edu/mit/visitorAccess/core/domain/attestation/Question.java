/*
 * Screening question as delivered by the backend, with the user's current answer kept in state.
 * Questions nest: a question may hold follow-up questions, and isCompleted and willDisqualify
 * recurse into them. The style string, "good" or "bad" compared ignoring case, tells which answer
 * is acceptable: YES for good, NO for bad. The recursive checks read style and followUpQuestions
 * directly, so both must be set before they are called.
 */
package edu.mit.visitorAccess.core.domain.attestation;

import java.util.List;

public class Question{
    private int id;
    private String text;
    private String moreText;
    private int page;
    private boolean required;
    private boolean disqualify;
    private boolean disclaimer;
    private String style;
    private List<Question> followUpQuestions;
    private String[] buttonOptions; // button texts for the question, provided by the backend
    private QuestionCheckState state = QuestionCheckState.NONE;    // user checked state (NONE by default)

    public Question() {
    }

    public Question( int id, String text, String moreText ) {
        this.id=id;
        this.text=text;
        this.moreText=moreText;
    }

    public Question( int id, String text, String moreText, int page ) {
        this.id=id;
        this.text=text;
        this.moreText=moreText;
        this.page=page;
    }

    public Question( int id, String text, String moreText, int page, boolean required, boolean disqualify, String style ) {
        this.id=id;
        this.text=text;
        this.moreText=moreText;
        this.page=page;
        this.required=required;
        this.disqualify=disqualify;
        this.style=style;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isDisqualify() {
        return disqualify;
    }

    public void setDisqualify(boolean disqualify) {
        this.disqualify = disqualify;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<Question> getFollowUpQuestions() {
        return followUpQuestions;
    }

    public void setFollowUpQuestions(List<Question> followUpQuestions) {
        this.followUpQuestions = followUpQuestions;
    }

    public QuestionCheckState getState() {
        return state;
    }

    public void setState(QuestionCheckState userRequestedState) {
        this.state = userRequestedState;
    }


    public String[] getButtonOptions() {
        return buttonOptions;
    }

    public void setButtonOptions(String[] buttonOptions) {
        this.buttonOptions = buttonOptions;
    }

    public boolean isDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(boolean disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * An unanswered question is never complete. After that, only a good-style question answered NO
     * can be incomplete: with follow-ups it is complete only when every follow-up is; without
     * them, a disclaimer question stays incomplete. For example, good style answered NO with two
     * follow-ups, one still NONE, gives false. Every other answered combination is complete.
     */
    public boolean isCompleted() {
        if (this.state ==  QuestionCheckState.NONE) {
            return false;
        }

        if(this.style.equalsIgnoreCase("good"))
        {
            if(this.state ==  QuestionCheckState.NO ) {
                if (this.followUpQuestions.size()>0) {
                    return this.followUpQuestions.stream().reduce(true, (Boolean b, Question q)-> {
                        return b && q.isCompleted();
                    },(b,o)->{return b.equals(o);});
                } else {
                    if (this.disclaimer) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * An acceptable answer (bad with NO, good with YES) never disqualifies, whatever the
     * follow-ups say. Otherwise, including an unanswered NONE state, the follow-ups decide when
     * present, and one disqualifying follow-up is enough; a question without follow-ups falls back
     * to its disqualify flag. For example, bad style answered YES with no follow-ups and
     * disqualify true gives true.
     */
    public boolean willDisqualify() {
        boolean badHit = this.style.equalsIgnoreCase("bad") && this.state ==  QuestionCheckState.NO;
        boolean goodHit = this.style.equalsIgnoreCase("good") && this.state ==  QuestionCheckState.YES;

        if( badHit || goodHit  ) {
            return false;
        }
        else {
            if (this.followUpQuestions.size()>0) {
                return this.followUpQuestions.stream().reduce(false, (Boolean b, Question q)-> {
                    System.out.println(q);
                    return b || q.willDisqualify();
                },(b,o)->{return b.equals(o);});
            }
            else
                return this.disqualify;
        }
    }

    /**
     * Same acceptable-answer test as willDisqualify, but follow-ups and the disqualify flag are
     * ignored; a style other than good or bad never yields true.
     */
    public boolean isAcceptableAnswer() {
        boolean badHit = this.style.equalsIgnoreCase("bad") && this.state ==  QuestionCheckState.NO;
        boolean goodHit = this.style.equalsIgnoreCase("good") && this.state ==  QuestionCheckState.YES;

        if( badHit || goodHit  ) {
            return true;
        }
        return false;
    }


    @Override
    public String toString() {
        // buttonOptions is an array, so it prints as a type name and hash code rather than its
        // contents.
        return "Question{\n" +
                "                            id=" + id +
                "\n,                             text='" + text + '\'' +
                "\n,                             moreText='" + moreText + '\'' +
                "\n,                             page=" + page +
                "\n,                             required=" + required +
                "\n,                             disqualify=" + disqualify +
                "\n,                             disclaimer=" + disclaimer +
                "\n,                             style='" + style + '\'' +
                "\n,                             followUpQuestions=" + followUpQuestions +
                "\n,                             state=" + state +
                "\n,                             buttonOptions=" + buttonOptions +
                '}';
    }
}
