/*
 * Describes one bookable time slot of a space: its weekday, capacity figures and start and end
 * timestamps as strings, plus two boolean flags, selected and partOfSchedule, that the class only
 * stores. getTimeRange is the one derived value; it parses both timestamps with
 * DateHelper.STANDARD_DATE_FULL and prints them with TIME_ONLY_AMPM_SMALL, which sets it apart
 * from Reserve.getTimeRange and its TIME_ONLY_AMPM.
 */
package edu.mit.atlas.domain.covid19.spaces;

import edu.mit.atlas.domain.DateHelper;

import java.text.ParseException;
import java.util.Date;

public class Schedule {
    private String spaceGuid;
    /**
     * dayOfWeekNumber and dayOfWeekName are set separately; nothing here keeps them consistent
     * with each other or with dateFrom.
     */
    private int dayOfWeekNumber;
    private int numberPeople;
    private String dateFrom;
    private String dateTo;
    private String dayOfWeekName;
    /**
     * available and numberPeople are independent ints; no method compares them or caps one by the
     * other.
     */
    private int available;
    /**
     * Default false, so a fresh instance is neither selected nor part of a schedule until the
     * setters run.
     */
    private boolean selected;
    private boolean partOfSchedule;

    public boolean isPartOfSchedule() {
        return partOfSchedule;
    }

    public void setPartOfSchedule(boolean partOfSchedule) {
        this.partOfSchedule = partOfSchedule;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A null timestamp skips parsing and gives ""; a ParseException on either end also leaves "",
     * since timeRange is assigned only after both ends format, and unlike Reserve nothing is
     * logged.
     */
    public String getTimeRange(){
        String timeRange="";
        if(dateFrom!=null && dateTo!=null){
            Date from,to;
            try {
                from=DateHelper.STANDARD_DATE_FULL.parse(dateFrom);
                String fromStr= DateHelper.getAMTimeWithoutLeading(DateHelper.TIME_ONLY_AMPM_SMALL.format(from));
                to=DateHelper.STANDARD_DATE_FULL.parse(dateTo);
                String toStr=DateHelper.getAMTimeWithoutLeading(DateHelper.TIME_ONLY_AMPM_SMALL.format(to));
                timeRange= fromStr + " - " + toStr;
            } catch (ParseException e) {
                        /*do nothing, just return an empty range*/
            }
        }
        return timeRange;
    }

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

    public int getDayOfWeekNumber() {
        return dayOfWeekNumber;
    }

    public void setDayOfWeekNumber(int dayOfWeekNumber) {
        this.dayOfWeekNumber = dayOfWeekNumber;
    }

    public int getNumberPeople() {
        return numberPeople;
    }

    public void setNumberPeople(int numberPeople) {
        this.numberPeople = numberPeople;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getDayOfWeekName() {
        return dayOfWeekName;
    }

    public void setDayOfWeekName(String dayOfWeekName) {
        this.dayOfWeekName = dayOfWeekName;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return "Schedule{" +
                "spaceGuid='" + spaceGuid + '\'' +
                ", dayOfWeekNumber=" + dayOfWeekNumber +
                ", numberPeople=" + numberPeople +
                ", dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                ", dayOfWeekName='" + dayOfWeekName + '\'' +
                ", available=" + available +
                ", selected=" + selected +
                ", partOfSchedule=" + partOfSchedule +
                '}';
    }
}
