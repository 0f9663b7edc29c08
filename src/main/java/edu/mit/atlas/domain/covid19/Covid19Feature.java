package edu.mit.atlas.domain.covid19;

/**
 * A pass feature switch: its id and whether it is on.
 */
public class Covid19Feature {
    private String id;
    private boolean value;

    public Covid19Feature() {
    }

    public Covid19Feature(String id, boolean value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
