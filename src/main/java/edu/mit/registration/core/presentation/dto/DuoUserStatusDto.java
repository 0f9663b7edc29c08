/*
 * Holds a parsed user-status payload, ignoring unknown properties. DtoMapper copies it into a
 * domain DuoUserStatus.
 */
package edu.mit.registration.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DuoUserStatusDto {
    private String username;
    private boolean enrolled;
    private boolean hasDevices;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    /**
     * The is-prefixed getter makes Jackson see a property named hasDevices. A missing boolean
     * stays false.
     */
    public boolean isHasDevices() {
        return hasDevices;
    }

    public void setHasDevices(boolean hasDevices) {
        this.hasDevices = hasDevices;
    }

    @Override
    public String toString() {
        return "DuoUserStatusDto{" +
                "username='" + username + '\'' +
                ", enrolled=" + enrolled +
                ", hasDevices=" + hasDevices +
                '}';
    }
}
