/*
 * Holds a single krbName value, which is null until setKrbName is called.
 */
package edu.mit.registration.core.domain.kerberos;

public class KrbCreate {

    private String krbName;

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }
}
