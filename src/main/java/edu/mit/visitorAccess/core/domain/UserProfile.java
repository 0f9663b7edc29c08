/*
 * getFullName joins the non-empty name parts with single spaces. equals and hashCode both use
 * krbName alone, so sets and maps treat profiles with the same krbName as one even when names or
 * department differ.
 */
package edu.mit.visitorAccess.core.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * A person found by the user search, e.g. a co-administrator of an event. Handed back from the
 * search screen serialized, and equal to another profile with the same Kerberos name.
 */
public class UserProfile implements Serializable {

    /**
     * Fixed so serialized profiles read back after compatible changes; a different value makes
     * older bytes fail to read, which Utils.fromByteArray reports as IllegalArgumentException.
     */
    private static final long serialVersionUID = 1L;

    private String firstName;
    private String middleName;
    private String lastName;
    private String department;
    private String krbName;
    private String mitId;

    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{firstName, middleName, lastName}) {
            // Null and empty parts are skipped: "X", null and "Y" give "X Y"; all parts missing
            // give an empty string.
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getMiddleName() { return middleName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getDepartment() { return department; }
    public void setDepartment(String department) { this.department = department; }
    public String getKrbName() { return krbName; }
    public void setKrbName(String krbName) { this.krbName = krbName; }
    public String getMitId() { return mitId; }
    public void setMitId(String mitId) { this.mitId = mitId; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserProfile)) return false;
        // Two profiles whose krbName is null count as equal, since Objects.equals(null, null) is
        // true.
        return Objects.equals(krbName, ((UserProfile) o).krbName);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same krbName gives the same hash, and null hashes to 0.
        return Objects.hashCode(krbName);
    }
}
