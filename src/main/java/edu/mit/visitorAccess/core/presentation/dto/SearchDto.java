/*
 * Wraps a search result as a list of user profiles; the list is null until set, and the setter
 * keeps the caller's list.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchDto {

    private List<UserProfileDto> profiles;

    public List<UserProfileDto> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<UserProfileDto> profiles) {
        this.profiles = profiles;
    }
}
