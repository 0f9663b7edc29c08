/*
 * Callbacks raised when a user is picked or removed from a list.
 */
package edu.mit.visitorAccess.core.presentation.event;

import edu.mit.visitorAccess.core.domain.UserProfile;

public interface IUserSelectionListener {
    void onUserSelected(UserProfile user);
    void onUserRemoved(UserProfile user);
}
