/*
 * Holds five boolean permission flags and converts them to and from AccessDto and an Android
 * Parcel. setFromDto and toDto copy the flags one to one through the getters and setters. The
 * Parcel constructor and writeToParcel instead pack the flags into a five-slot boolean array, and
 * both sides must use the same index order. CREATOR is the hook Android uses to rebuild an Access
 * from a Parcel.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import android.os.Parcel;
import android.os.Parcelable;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.AccessDto;

public class Access implements Mappable<AccessDto>, Parcelable {

    private boolean user;
    private boolean admin;
    private boolean canReserve;
    private boolean seatApprover;
    private boolean manager;

    public Access() {

    }

    /**
     * Overwrites every flag on this instance and returns this, so it can be chained after new
     * Access(). A null accessDto throws NullPointerException on the first getter.
     */
    @Override
    public Access setFromDto(AccessDto accessDto) {
        setUser(accessDto.getUser());
        setAdmin(accessDto.getAdmin());
        setCanReserve(accessDto.getCanReserve());
        setSeatApprover(accessDto.getSeatApprover());
        setManager(accessDto.getManager());
        return this;
    }

    /**
     * Builds a new AccessDto on each call, so later changes to the returned DTO do not reach this
     * object.
     */
    @Override
    public AccessDto toDto() {
        AccessDto accessDto = new AccessDto();

        accessDto.setUser(getUser());
        accessDto.setAdmin(getAdmin());
        accessDto.setCanReserve(getCanReserve());
        accessDto.setSeatApprover(getSeatApprover());
        accessDto.setManager(getManager());

        return accessDto;
    }

    public boolean getUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    public boolean getAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean getSeatApprover() {
        return seatApprover;
    }

    public void setSeatApprover(boolean seatApprover) {
        this.seatApprover = seatApprover;
    }

    public boolean getManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public boolean getCanReserve() {
        return canReserve;
    }

    public void setCanReserve(boolean canReserve) {
        this.canReserve = canReserve;
    }

    @Override
    public String toString() {
        return "Access{" +
                "user=" + user +
                ", admin=" + admin +
                ", canReserve=" + canReserve +
                ", seatApprover=" + seatApprover +
                ", manager=" + manager +
                '}';
    }

    /**
     * Reads the array written by writeToParcel, with slots in the order user, admin, canReserve,
     * seatApprover, manager. Adding or reordering a flag means changing this constructor,
     * writeToParcel and both array lengths of 5 together.
     */
    public Access(Parcel in) {
        boolean[] boolArray;
        boolArray = new boolean[5];
        in.readBooleanArray(boolArray);
        this.user = boolArray[0];
        this.admin = boolArray[1];
        this.canReserve = boolArray[2];
        this.seatApprover = boolArray[3];
        this.manager = boolArray[4];
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The slot order here is the format that the Parcel constructor reads back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] boolArray;
        boolArray = new boolean[5];
        boolArray[0] = user;
        boolArray[1] = admin;
        boolArray[2] = canReserve;
        boolArray[3] = seatApprover;
        boolArray[4] = manager;
        dest.writeBooleanArray(boolArray);
    }

    public static final Parcelable.Creator<Access> CREATOR = new Parcelable.Creator<Access>() {
        @Override
        public Access createFromParcel(Parcel in) {
            return new Access(in);
        }

        @Override
        public Access[] newArray(int size) {
            return new Access[size];
        }
    };

}
