/*
 * Wraps the list of relationship choices in the shared API response base, so the list travels with
 * that base's fields.
 */
package edu.mit.atlas.domain.covid19.prescreen;

import java.util.List;

/**
 * Reply of person/relationship_type.
 */
public class RelationshipTypeResponse extends edu.mit.atlas.domain.api.ApiResponseBase {
    /**
     * Null until set; no empty list is put in its place.
     */
    private List<RelationshipType> relationshipTypes;

    public List<RelationshipType> getRelationshipTypes() {
        return relationshipTypes;
    }

    public void setRelationshipTypes(List<RelationshipType> relationshipTypes) {
        this.relationshipTypes = relationshipTypes;
    }
}
