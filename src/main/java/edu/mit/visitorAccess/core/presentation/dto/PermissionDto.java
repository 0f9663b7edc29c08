/*
 * Carries two permission flags, read from and written to the JSON keys can_create_access and
 * can_create_event, with unknown keys ignored.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PermissionDto {
    /**
     * Both flags default to false, so a missing key leaves that permission false in this object.
     */
    @JsonProperty("can_create_access")
    private boolean canCreateAccess;
    @JsonProperty("can_create_event")
    private boolean canCreateEvent;


    /**
     * The is-prefixed getter resolves to the same property as the field, so it serializes under
     * can_create_access too.
     */
    public boolean isCanCreateAccess() {
        return canCreateAccess;
    }

    public void setCanCreateAccess(boolean canCreateAccess) {
        this.canCreateAccess = canCreateAccess;
    }

    public boolean isCanCreateEvent() {
        return canCreateEvent;
    }

    public void setCanCreateEvent(boolean canCreateEvent) {
        this.canCreateEvent = canCreateEvent;
    }


    @Override
    public String toString() {
        return "PermissionDto{" +
            "canCreateAccess=" + canCreateAccess +
            ", canCreateEvent=" + canCreateEvent +
            '}';
    }
}
