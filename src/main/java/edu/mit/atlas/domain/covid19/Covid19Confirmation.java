/*
 * Wraps one boolean. The no-argument constructor leaves it false, so an object made that way and
 * never set reads as not confirmed.
 */
package edu.mit.atlas.domain.covid19;

/**
 * The answer to the residence confirmation (yes = residing).
 */
public class Covid19Confirmation {
    private boolean confirm;

    public Covid19Confirmation() {
    }

    public Covid19Confirmation(boolean confirm) {
        this.confirm = confirm;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }
}
