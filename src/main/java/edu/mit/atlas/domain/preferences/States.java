/*
 * Pairs a state name with a boolean value that reads false until set.
 */
package edu.mit.atlas.domain.preferences;


public class States {
    private String state;
    private boolean value;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Named isValue because the field is a primitive boolean.
     */
    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
