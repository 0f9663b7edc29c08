package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

/**
 * The seat reservation statuses the screens know. Their ids are the server's, set when the
 * reservation list loads seat/reservation-status.
 */
public enum ReservationStatusName {
    PENDING,
    APPROVED,
    DENIED;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The status with the given server id, or null when no status has that id.
     */
    public static ReservationStatusName of(String id) {
        for (ReservationStatusName s : values()) {
            if (s.id != null && s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }
}
