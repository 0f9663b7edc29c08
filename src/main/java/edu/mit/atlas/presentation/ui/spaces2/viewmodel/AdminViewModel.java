package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import androidx.lifecycle.ViewModel;

import edu.mit.atlas.domain.covid19.spaces2.Access;

/**
 * Holds the signed-in user's spaces access (admin, approver, ...) for the reservation list screen
 * and the screens it opens.
 */
public class AdminViewModel extends ViewModel {

    private Access access;

    public Access getAccess() {
        return access;
    }

    public void setAccess(Access access) {
        this.access = access;
    }
}
