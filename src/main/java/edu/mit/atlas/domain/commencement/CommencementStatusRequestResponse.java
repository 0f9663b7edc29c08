/*
 * Response holding one person's commencement details: eligibility, year, date, location, class,
 * RSVP state, the deliver and celebrate flags, and UI data. It adds these to the fields of
 * ApiResponseBase and declares Serializable.
 */
package edu.mit.atlas.domain.commencement;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.presentation.dto.commencement.CommencementLocationDto;
import edu.mit.atlas.presentation.dto.commencement.CommencementUiDto;

import java.io.Serializable;

/**
 * Java serialization of this object needs the CommencementLocationDto and CommencementUiDto values
 * to be Serializable too; a non-null value that isn't fails with NotSerializableException.
 */
public class CommencementStatusRequestResponse extends ApiResponseBase implements Serializable {

    /**
     * Unset booleans read as false, so a response without this value counts as not eligible.
     */
    private boolean eligible;

    /**
     * An int, so a missing year reads as 0 rather than null.
     */
    private int year;

    /**
     * Kept as the raw string; nothing here parses or checks its format.
     */
    private String date;

    private CommencementLocationDto location;

    private String myclass;

    private boolean rsvpDone;

    private boolean deliver;

    private boolean celebrate;

    /**
     * UI data is carried as a presentation DTO, not a domain type.
     */
    private CommencementUiDto ui;

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public CommencementLocationDto getLocation() {
        return location;
    }

    public void setLocation(CommencementLocationDto location) {
        this.location = location;
    }

    public String getMyclass() {
        return myclass;
    }

    public void setMyclass(String myclass) {
        this.myclass = myclass;
    }

    public boolean isRsvpDone() {
        return rsvpDone;
    }

    public void setRsvpDone(boolean rsvpDone) {
        this.rsvpDone = rsvpDone;
    }

    public boolean isDeliver() {
        return deliver;
    }

    public void setDeliver(boolean deliver) {
        this.deliver = deliver;
    }

    public boolean isCelebrate() {
        return celebrate;
    }

    public void setCelebrate(boolean celebrate) {
        this.celebrate = celebrate;
    }

    public CommencementUiDto getUi() {
        return ui;
    }

    public void setUi(CommencementUiDto ui) {
        this.ui = ui;
    }
}
