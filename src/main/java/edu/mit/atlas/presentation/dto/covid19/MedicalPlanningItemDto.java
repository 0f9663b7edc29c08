/*
 * Maps one planning entry from JSON with Jackson: an action date and label, busy labels, a chart
 * value with its status and label, and a selected flag. Dates and statuses stay as raw strings
 * with no parsing or checks, and unknown JSON keys are ignored. Instances are the element type of
 * MedicalPlanningItemsDto's items list.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalPlanningItemDto {
    @JsonProperty("action_date")
    private String actionDate;
    @JsonProperty("action_label")
    private String actionLabel;
    @JsonProperty("busy_label")
    private String busyLabel;
    @JsonProperty("busy_sub_label")
    private String busySubLabel;
    /**
     * A primitive double, so a missing chart_value reads as 0.0 and cannot be told apart from an
     * explicit zero.
     */
    @JsonProperty("chart_value")
    private double chartValue;
    @JsonProperty("chart_status")
    private String chartStatus;
    @JsonProperty("chart_label")
    private String chartLabel;
    /**
     * Also false when the key is absent; here the JSON key matches the field name, unlike the
     * snake_case keys above.
     */
    @JsonProperty("selected")
    private boolean selected;

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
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

    public double getChartValue() {
        return chartValue;
    }

    public void setChartValue(double chartValue) {
        this.chartValue = chartValue;
    }

    public String getChartStatus() {
        return chartStatus;
    }

    public void setChartStatus(String chartStatus) {
        this.chartStatus = chartStatus;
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
}
