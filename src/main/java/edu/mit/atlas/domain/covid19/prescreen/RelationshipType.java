/*
 * Keeps one relationship choice as a display name and an int id, and the id is what tells choices
 * apart.
 */
package edu.mit.atlas.domain.covid19.prescreen;

/**
 * How a family member relates to the main person.
 */
public class RelationshipType {
    private String name;
    private int personRelationshipTypeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPersonRelationshipTypeId() {
        return personRelationshipTypeId;
    }

    public void setPersonRelationshipTypeId(int personRelationshipTypeId) {
        this.personRelationshipTypeId = personRelationshipTypeId;
    }

    /**
     * Returns only the name, so adapters or string joins show the label; it is null until setName
     * is called.
     */
    @Override
    public String toString() {
        return name;
    }
}
