/*
 * Describes one meeting room as plain fields read and written through getters and setters: its
 * name, space identifier, Zoom flag, three occupancy counts and an optional image.
 */
package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MeetingRoomModel implements Serializable {
    private String name;
    private String spaceGuid;
    /**
     * Starts false, so a room counts as not Zoom capable unless a setter marks it.
     */
    private boolean zoomCapable = false;
    /**
     * The three occupancy counts are stored as given, and no relation between the limit and the
     * available numbers is enforced here.
     */
    private int occupancyLimit;
    private int occupancyAvailable;
    private int occupancyAvailableDay;
    /**
     * Marked transient so Java serialization skips it. A deserialized room has a null image until
     * setBitmap is called again.
     */
    private transient Bitmap bitmap;

    public int getOccupancyLimit() {
        return occupancyLimit;
    }

    public void setOccupancyLimit(int occupancyLimit) {
        this.occupancyLimit = occupancyLimit;
    }

    public int getOccupancyAvailable() {
        return occupancyAvailable;
    }

    public void setOccupancyAvailable(int occupancyAvailable) {
        this.occupancyAvailable = occupancyAvailable;
    }

    public int getOccupancyAvailableDay() {
        return occupancyAvailableDay;
    }

    public void setOccupancyAvailableDay(int occupancyAvailableDay) {
        this.occupancyAvailableDay = occupancyAvailableDay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpaceGuid() {
        return spaceGuid;
    }

    /**
     * Takes the value under the name id but stores it as the space identifier.
     */
    public void setSpaceGuid(String id) {
        this.spaceGuid = id;
    }

    public boolean isZoomCapable() {
        return zoomCapable;
    }

    public void setZoomCapable(boolean zoomCapable) {
        this.zoomCapable = zoomCapable;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "MeetingRoomModel{" +
                "name='" + name + '\'' +
                ", spaceGuid='" + spaceGuid + '\'' +
                ", zoomCapable=" + zoomCapable +
                ", occupancyLimit=" + occupancyLimit +
                ", occupancyAvailable=" + occupancyAvailable +
                ", occupancyAvailableDay=" + occupancyAvailableDay +
                ", bitmap=" + bitmap +
                '}';
    }
}
