package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

/**
 * The reservation types the screens book. The id is the server's, set when the reservation list
 * loads seat/reservation-types.
 */
public enum ReservationTypeName {
    ONCE_OFF;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
