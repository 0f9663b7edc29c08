/*
 * Pairs a String id with a checked flag that defaults to false; both are changed only through the
 * setters.
 */
package edu.mit.authentication.domain.covid19;


public class Covid19VaccineAnswer {
    private String id;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
