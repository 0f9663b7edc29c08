/*
 * Pairs a vaccine name with a numeric typeId.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * A kind of vaccine.
 */
public class VaccineType {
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

    @Override
    public String toString() {
        // Returns only the name, so string views of a list show names alone. It returns null when
        // the name is unset.
        return name;
    }
}
