/*
 * A plain holder for one Boolean flag, which stays null until it is set.
 */
package edu.mit.onboarding.core.domain;

public class CanCredential {

    private Boolean can;

    public Boolean getCan() {
        return can;
    }

    public void setCan(Boolean can) {
        this.can = can;
    }
}
