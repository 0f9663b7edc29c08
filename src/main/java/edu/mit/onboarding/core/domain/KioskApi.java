/*
 * A single no-argument call returning the CanCredential response wrapper.
 */
package edu.mit.onboarding.core.domain;

public interface KioskApi {
    CanCredentialResponse canCredential();
}
