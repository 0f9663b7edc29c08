/*
 * Holds a single name value, which is null until setName is called.
 */
package edu.mit.onboarding.core.presentation.dto;

public class KerbDto {

    private String _name;

    public KerbDto() {

    }

    public void setName(String val) {
        _name = val;
    }

    public String getName() {
        return _name;
    }
}
