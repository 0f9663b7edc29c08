/*
 * Response wrapping one Invite object, exposed through a plain getter and setter with no further
 * logic.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

public class InviteResponse extends ApiResponseBase {
    private Invite invite;

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }
}
