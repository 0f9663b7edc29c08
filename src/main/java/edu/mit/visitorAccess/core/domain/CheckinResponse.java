/*
 * Response wrapping a single Checkin object, with one plain getter and setter and no added logic.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

public class CheckinResponse extends ApiResponseBase {
    private Checkin checkin;

    public Checkin getCheckin() {
        return checkin;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }
}
