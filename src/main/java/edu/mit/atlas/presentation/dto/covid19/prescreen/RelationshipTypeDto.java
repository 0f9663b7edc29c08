/*
 * Pairs a numeric relationship type id with its display name, both bound to snake_case JSON keys
 * by Jackson; unknown keys are ignored.
 */
package edu.mit.atlas.presentation.dto.covid19.prescreen;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RelationshipTypeDto {


    /**
     * This is a primitive int, so a record lacking person_relationship_type_id reads as 0 rather
     * than null.
     */
    @JsonProperty("person_relationship_type_id")
    private int personRelationshipTypeId;

    @JsonProperty("name")
    private String name;

    public int getPersonRelationshipTypeId() {
        return personRelationshipTypeId;
    }

    public void setPersonRelationshipTypeId(int personRelationshipTypeId) {
        this.personRelationshipTypeId = personRelationshipTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints the id unquoted and the name in single quotes.
        return "RelationshipTypeDto{" +
                "personRelationshipTypeId=" + personRelationshipTypeId +
                ", name='" + name + '\'' +
                '}';
    }
}
