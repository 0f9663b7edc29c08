/*
 * Pairs a kerbName with a selected flag. Both values are supplied at construction and can be
 * changed later through setters.
 */
package edu.mit.registration.core.domain.ui;

public class KerbListItem {

    private String kerbName;
    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing a null value, as in an
     * if test, throws NullPointerException.
     */
    private Boolean selected;

    public KerbListItem(String kerbName, Boolean selected) {
        this.kerbName = kerbName;
        this.selected = selected;
    }

    public String getKerbName() {
        return kerbName;
    }

    public void setKerbName(String kerbName) {
        this.kerbName = kerbName;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
