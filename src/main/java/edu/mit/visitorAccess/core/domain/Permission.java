/*
 * Holds two capability flags: whether the user may create access and whether they may create
 * events. Both are primitive booleans defaulting to false, so a Permission never set up grants
 * neither; toString prints both values.
 */
package edu.mit.visitorAccess.core.domain;

public class Permission {
    private boolean canCreateAccess;
    private boolean canCreateEvent;

    public boolean isCanCreateAccess() {
        return canCreateAccess;
    }

    public void setCanCreateAccess(boolean canCreateAccess) {
        this.canCreateAccess = canCreateAccess;
    }

    public boolean isCanCreateEvent() {
        return canCreateEvent;
    }

    public void setCanCreateEvent(boolean canCreateEvent) {
        this.canCreateEvent = canCreateEvent;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "canCreateAccess=" + canCreateAccess +
                ", canCreateEvent=" + canCreateEvent +
                '}';
    }
}
