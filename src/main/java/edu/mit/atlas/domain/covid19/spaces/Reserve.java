/*
 * Holds one space reservation as string fields plus a head count, and derives display strings from
 * its two timestamp strings. Each date helper parses dateFrom (and, for the range, dateTo) with
 * DateHelper.STANDARD_DATE_FULL before reformatting, so they rely on those strings matching that
 * pattern. On a ParseException each helper prints the stack trace and falls back: getTimeRange and
 * getFromDateFormatted return an empty string, getFromDateAsDate returns null.
 */
package edu.mit.atlas.domain.covid19.spaces;

import edu.mit.atlas.domain.DateHelper;

import java.text.ParseException;
import java.util.Date;

public class Reserve {
    private String reserveGuid;
    private String spaceGuid;
    private String dateFrom;
    private int numberPeople;
    private String spaceName;
    private String buildingNumber;
    private String roomNumber;
    private String dateTo;

    public String getReserveGuid() {
        return reserveGuid;
    }

    public void setReserveGuid(String reserveGuid) {
        this.reserveGuid = reserveGuid;
    }

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public int getNumberPeople() {
        return numberPeople;
    }

    public void setNumberPeople(int numberPeople) {
        this.numberPeople = numberPeople;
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

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    /**
     * Prints spaceName, buildingNumber and roomNumber before the dates, which is not the
     * declaration order.
     */
    @Override
    public String toString() {
        return "Reserve{" +
                "reserveGuid='" + reserveGuid + '\'' +
                ", spaceGuid='" + spaceGuid + '\'' +
                ", spaceName='" + spaceName + '\'' +
                ", buildingNumber='" + buildingNumber + '\'' +
                ", roomNumber='" + roomNumber + '\'' +
                ", dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                ", numberPeople=" + numberPeople +
                '}';
    }

    /**
     * Returns "" when either end is null. Both ends go through TIME_ONLY_AMPM and then
     * getAMTimeWithoutLeading and are joined with " - "; if dateTo fails to parse after dateFrom
     * succeeded, the formatted start is dropped and "" is returned, never a half range.
     */
    public String getTimeRange() {
        String timeRange = "";
        if (dateFrom != null && dateTo != null) {
            Date from, to;
            try {
                from = DateHelper.STANDARD_DATE_FULL.parse(dateFrom);
                String fromStr = DateHelper.getAMTimeWithoutLeading(DateHelper.TIME_ONLY_AMPM.format(from));
                to = DateHelper.STANDARD_DATE_FULL.parse(dateTo);
                String toStr = DateHelper.getAMTimeWithoutLeading(DateHelper.TIME_ONLY_AMPM.format(to));
                timeRange = fromStr + " - " + toStr;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeRange;
    }

    /**
     * Formats only the start with SHORT_MONTH_DAY_YEAR; dateTo plays no part here.
     */
    public String getFromDateFormatted() {
        String dateStr="";
        try {
            Date date= DateHelper.STANDARD_DATE_FULL.parse(dateFrom);
            dateStr=DateHelper.SHORT_MONTH_DAY_YEAR.format(date);
        } catch(ParseException e){
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Returns null on a parse failure, so callers must check before using the Date.
     */
    public Date getFromDateAsDate() {
        try {
            return DateHelper.STANDARD_DATE_FULL.parse(dateFrom);
        } catch(ParseException e){
            e.printStackTrace();
        }
        return null;
    }
}
