/*
 * Describes a reservable space with its location, an occupancy limit, current and per-day
 * availability counts and enabled and validity flags, all held as plain fields with no checks. The
 * one derived value, getLimitIndicator, turns occupancyAvailable out of occupancyLimit into a
 * three-level indicator; occupancyAvailableDay and schedulesAvailableDay are only stored and
 * returned. validUntil stays an unparsed String.
 */
package edu.mit.atlas.domain.covid19.spaces;

public class Space {
    private String spaceGuid;
    private String spaceName;
    private String buildingNumber;
    private String roomNumber;
    private int occupancyLimit;
    private boolean enabled;
    private String validUntil;
    private int occupancyAvailable;
    private int occupancyAvailableDay;
    private boolean schedulesAvailableDay;

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public int getOccupancyLimit() {
        return occupancyLimit;
    }

    public void setOccupancyLimit(int occupancyLimit) {
        this.occupancyLimit = occupancyLimit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public int getOccupancyAvailableDay() {
        return occupancyAvailableDay;
    }

    public void setOccupancyAvailableDay(int occupancyAvailableDay) {
        this.occupancyAvailableDay = occupancyAvailableDay;
    }

    public int getOccupancyAvailable() {
        return occupancyAvailable;
    }

    public void setOccupancyAvailable(int occupancyAvailable) {
        this.occupancyAvailable = occupancyAvailable;
    }

    /**
     * <p>Indicator by the share of occupancy still available: 2 up to 33%, 1 up to 66%, 0 above.</p>
     * @return int indicator
     */
    public int getLimitIndicator(){
        // Casting to double before dividing keeps the fraction: 10 of 40 gives 25.0, where int
        // division would give 0.
        double percentage=(((double) occupancyAvailable / occupancyLimit) * 100);
        // Worked bands: 10/40 = 25.0 returns 2; 20/40 = 50.0 returns 1; 20/30 ≈ 66.67 is above 66
        // and returns 0, as does 40/40 = 100. A share such as 33.5 passes the second test and
        // returns 1.
        if(percentage>=0 && percentage<=33){
            return 2;
        } else if(percentage>33 && percentage<=66){
            return 1;
        } else {
            // Also reached for a negative share and when occupancyLimit is 0: 0/0 is NaN and n/0
            // is Infinity or -Infinity, all failing both range tests, so 0 is returned.
            return 0;
        }
    }

    public boolean isSchedulesAvailableDay() {
        return schedulesAvailableDay;
    }

    public void setSchedulesAvailableDay(boolean schedulesAvailableDay) {
        this.schedulesAvailableDay = schedulesAvailableDay;
    }

    @Override
    public String toString() {
        return "Space{" +
                "spaceGuid='" + spaceGuid + '\'' +
                ", spaceName='" + spaceName + '\'' +
                ", buildingNumber='" + buildingNumber + '\'' +
                ", roomNumber='" + roomNumber + '\'' +
                ", occupancyLimit=" + occupancyLimit +
                ", enabled=" + enabled +
                ", validUntil='" + validUntil + '\'' +
                ", occupancyAvailable=" + occupancyAvailable +
                ", occupancyAvailableDay=" + occupancyAvailableDay +
                ", schedulesAvailableDay=" + schedulesAvailableDay +
                '}';
    }
}
