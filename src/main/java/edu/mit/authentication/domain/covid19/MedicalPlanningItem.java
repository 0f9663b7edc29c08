/*
 * Describes one entry of a planning chart: an action date and label, two busy labels, a chart
 * label, a status, a numeric value and a selection flag. getChartValue substitutes a default of 15
 * when the stored value is zero, while toString prints the raw field.
 */
package edu.mit.authentication.domain.covid19;

import java.util.Date;

public class MedicalPlanningItem
{
    private Date actionDate;
    private String actionLabel;
    private String busyLabel;
    private String busySubLabel;
    private String chartLabel;
    /**
     * Holds QUIET, AVERAGE or BUSY, or null when never set.
     */
    private MedicalPlanningStatus chartStatus;
    /**
     * Defaults to 0.0, which getChartValue treats as unset.
     */
    private double chartValue;
    private boolean selected;

    public Date getActionDate()
    {
        return actionDate;
    }

    public void setActionDate(Date actionDate)
    {
        this.actionDate = actionDate;
    }

    public String getActionLabel()
    {
        return actionLabel;
    }

    public void setActionLabel(String actionLabel)
    {
        this.actionLabel = actionLabel;
    }

    public String getBusyLabel()
    {
        return busyLabel;
    }

    public void setBusyLabel(String busyLabel)
    {
        this.busyLabel = busyLabel;
    }

    public String getBusySubLabel()
    {
        return busySubLabel;
    }

    public void setBusySubLabel(String busySubLabel)
    {
        this.busySubLabel = busySubLabel;
    }

    /**
     * Because 0.0 marks the value as unset, an explicit setChartValue(0) also reads back as 15,
     * and so does -0.0, since it compares equal to 0.0. Negative and other values pass through
     * unchanged, for example 7.5 returns 7.5.
     */
    public double getChartValue()
    {
        //fall back to 15 when no chart value is set
        if (chartValue == 0.0)
            return 15;

        return chartValue;
    }

    public void setChartValue(double chartValue)
    {
        this.chartValue = chartValue;
    }

    public String getChartLabel()
    {
        return chartLabel;
    }

    public void setChartLabel(String chartLabel)
    {
        this.chartLabel = chartLabel;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public MedicalPlanningStatus getChartStatus()
    {
        return chartStatus;
    }

    public void setChartStatus(MedicalPlanningStatus chartStatus)
    {
        this.chartStatus = chartStatus;
    }

    @Override
    public String toString()
    {
        // Prints the stored chartValue, so an unset item shows 0.0 here even though getChartValue
        // returns 15.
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
