/*
 * Declares kiosk credential calls; checkCredential and createCredential share CredentialResponse,
 * which carries a CardCredential.
 */
package edu.mit.atlas.domain.kiosk;

public interface KioskApi {
    CanCredentialResponse canCredential();
    CredentialResponse checkCredential();
    CredentialResponse createCredential();
    LocationResponse getLocations();
    RenderCredentialResponse renderCredential(RenderCredential renderCredential);
}
