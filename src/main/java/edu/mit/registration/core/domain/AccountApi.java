/*
 * Declares the registration backend operations: account status, text content, password setting,
 * Kerberos account creation and name suggestions, signed-request, enrollment and user-status
 * calls, photo upload and fetch, and token and reset calls keyed by an ID. Each call returns its
 * own response type, and setToken stores a token on the implementation.
 */
package edu.mit.registration.core.domain;

import edu.mit.registration.core.domain.api.ApiResponseBase;
import edu.mit.registration.core.domain.duo.DuoEnrollResponseResponse;
import edu.mit.registration.core.domain.duo.DuoSignedRequestResponse;
import edu.mit.registration.core.domain.duo.DuoUserStatusResponse;
import edu.mit.registration.core.domain.kerberos.KerbResponse;
import edu.mit.registration.core.domain.kerberos.KerberosCreateResponse;
import edu.mit.registration.core.domain.kerberos.KrbCreate;
import edu.mit.registration.core.domain.password.PasswordSetResponse;
import edu.mit.registration.core.domain.photo.PhotoResponse;

public interface AccountApi {
    public Status getAccountStatus();
    public void setToken(String token);
    public TextResponse getTexts();
    PasswordSetResponse setPassword(String pw);

    public KerberosCreateResponse createKerberos(KrbCreate krbCreate);

    DuoSignedRequestResponse getDuoSignedRequest();

    public DuoEnrollResponseResponse duoEnroll();

    public DuoUserStatusResponse getDuoUserStatus();

    public KerbResponse getKerbSuggestions();

    /**
     * Returns only the base response, so the caller learns whether the upload succeeded from its
     * HTTP code or error fields.
     */
    public ApiResponseBase uploadPhoto(byte[] photoBytes);

    public PhotoResponse getCurrentPhoto();

    public TestToken getTestToken(String mitId);

    public ApiResponseBase resetUser(String mitId);
}
