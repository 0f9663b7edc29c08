/*
 * Response wrapper adding a list of Invite objects to ApiResponseBase's fields; null until set.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import java.util.List;

public class InviteListResponse extends ApiResponseBase {

    private List<Invite> inviteList;

    public List<Invite> getInviteList() {
        return inviteList;
    }

    public void setInviteList(List<Invite> inviteList) {
        this.inviteList = inviteList;
    }
}
