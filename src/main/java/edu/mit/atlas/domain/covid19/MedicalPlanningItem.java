/*
 * Holds one entry of a planning chart: a date with action and busy labels, a numeric chart value,
 * a MedicalPlanningStatus and a selection flag. Every getter and setter stores and returns its
 * field unchanged except getChartValue, which substitutes a default for zero.
 */
package edu.mit.atlas.domain.covid19;

import java.util.Date;

public class MedicalPlanningItem {

    private Date actionDate;
    private String actionLabel;
    private String busyLabel;
    private String busySubLabel;
    /**
     * Defaults to 0.0, which getChartValue treats as unset.
     */
    private double chartValue;
    private MedicalPlanningStatus chartStatus;
    private String chartLabel;
    private boolean selected;

    public Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(Date actionDate) {
        this.actionDate = actionDate;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public String getBusyLabel() {
        return busyLabel;
    }

    public void setBusyLabel(String busyLabel) {
        this.busyLabel = busyLabel;
    }

    public String getBusySubLabel() {
        return busySubLabel;
    }

    public void setBusySubLabel(String busySubLabel) {
        this.busySubLabel = busySubLabel;
    }

    /**
     * Returns 15 whenever the stored value equals 0, so an item whose value was never set, or was
     * set to 0 or -0.0, reports 15, while 7.5 reports 7.5 and negative values pass through
     * unchanged.
     */
    public double getChartValue() {
        return chartValue == 0 ? 15 : chartValue;
    }

    public void setChartValue(double chartValue) {
        this.chartValue = chartValue;
    }

    public String getChartLabel() {
        return chartLabel;
    }

    public void setChartLabel(String chartLabel) {
        this.chartLabel = chartLabel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MedicalPlanningStatus getChartStatus() {
        return chartStatus;
    }

    public void setChartStatus(MedicalPlanningStatus chartStatus) {
        this.chartStatus = chartStatus;
    }

    /**
     * Prints the raw chartValue field, so an unset item shows 0.0 here even though getChartValue
     * returns 15.
     */
    @Override
    public String toString() {
        return "MedicalPlanningItem{" +
                "actionDate=" + actionDate +
                ", actionLabel='" + actionLabel + '\'' +
                ", busyLabel='" + busyLabel + '\'' +
                ", busySubLabel='" + busySubLabel + '\'' +
                ", chartValue=" + chartValue +
                ", chartStatus=" + chartStatus +
                ", chartLabel='" + chartLabel + '\'' +
                ", selected=" + selected +
                '}';
    }
}
