/*
 * Pairs a display name with an int id for one prescreening choice.
 */
package edu.mit.atlas.domain.covid19.prescreen;

/**
 * A choice of the vaccine prescreening form (ReceivedType).
 */
public class ReceivedType {
    private String name;
    private int typeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns the bare name, so a list of these renders as names; an unset name yields null.
     */
    @Override
    public String toString() {
        return name;
    }
}
