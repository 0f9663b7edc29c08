/*
 * Parcelable pair of a display name and a stored value. writeToParcel writes name then value, and
 * the Parcel constructor reads them back in that order, so the two must change together. toString
 * gives the name alone, so lists that print items show the name.
 */
package edu.mit.visitorAccess.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind of event: the name shown and the value the server stores. Handed between screens in an
 * Intent.
 */
public class EventType implements Parcelable {

    private String name;
    private String value;

    public EventType() {
    }

    protected EventType(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<EventType> CREATOR = new Creator<EventType>() {
        @Override
        public EventType createFromParcel(Parcel in) {
            return new EventType(in);
        }

        @Override
        public EventType[] newArray(int size) {
            return new EventType[size];
        }
    };

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public String toString() {
        return name;
    }
}
