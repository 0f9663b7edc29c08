/*
 * Pairs a numeric question id with whether that answer is checked. Both are primitives, so a
 * default-built instance holds id 0 and checked false.
 */
package edu.mit.atlas.domain.covid19;

/**
 * The answer to one vaccine question.
 */
public class Covid19VaccineAnswer {
    private int id;
    private boolean checked;

    public Covid19VaccineAnswer() {
    }

    public Covid19VaccineAnswer(int id, boolean checked) {
        this.id = id;
        this.checked = checked;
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
}
