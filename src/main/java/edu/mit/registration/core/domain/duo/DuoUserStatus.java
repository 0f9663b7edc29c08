/*
 * Records, for one username, whether the user is enrolled and whether the user has devices, as two
 * independent flags. Nothing here ties hasDevices to enrolled, so any combination can be set, and
 * both flags read false until set.
 */
package edu.mit.registration.core.domain.duo;

public class DuoUserStatus {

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
     * Under the JavaBeans naming rule, this is-prefixed getter maps to a property called
     * hasDevices.
     */
    public boolean isHasDevices() {
        return hasDevices;
    }

    public void setHasDevices(boolean hasDevices) {
        this.hasDevices = hasDevices;
    }

    @Override
    public String toString() {
        return "DuoUserStatus{" +
                "username='" + username + '\'' +
                ", enrolled=" + enrolled +
                ", hasDevices=" + hasDevices +
                '}';
    }
}
