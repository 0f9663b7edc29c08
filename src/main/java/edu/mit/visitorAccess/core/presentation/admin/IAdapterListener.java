/*
 * Callbacks that report a selected invite or event, one method per item type.
 */
package edu.mit.visitorAccess.core.presentation.admin;

import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.Invite;

public interface IAdapterListener {
    void onInviteSelected(Invite invite);

    void onEventSelected(Event event);
}
