/*
 * Wraps a DuoUserStatus in the ApiResponseBase type, so a status lookup can be returned as an API
 * response; userStatus is null until set.
 */
package edu.mit.registration.core.domain.duo;

import edu.mit.registration.core.domain.api.ApiResponseBase;

public class DuoUserStatusResponse extends ApiResponseBase {

    private DuoUserStatus userStatus;

    public DuoUserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(DuoUserStatus userStatus) {
        this.userStatus = userStatus;
    }
}
