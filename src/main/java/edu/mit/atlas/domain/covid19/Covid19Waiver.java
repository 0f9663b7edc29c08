/*
 * Holds the answers of a waiver form as plain mutable fields: a free-text answer, travel details
 * and an analytics opt-out flag, each read and written through its own getter and setter with no
 * validation.
 */
package edu.mit.atlas.domain.covid19;

import java.util.Date;

/**
 * Waiver
 */
public class Covid19Waiver {
    private String answer;
    private boolean travel;
    private String travelState;
    /**
     * The getter returns this same Date object, so changing that object afterwards also changes
     * the waiver's stored return date.
     */
    private Date travelDateReturn;
    private String travelCountry;
    private boolean analyticsOptOut;

    public Covid19Waiver() {
    }

    /**
     * Sets only the answer; both booleans stay false and the three travel fields stay null until
     * their setters are called.
     */
    public Covid19Waiver(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }


    public boolean isTravel() {
        return travel;
    }

    public void setTravel(boolean travel) {
        this.travel = travel;
    }

    public String getTravelState() {
        return travelState;
    }

    public void setTravelState(String travelState) {
        this.travelState = travelState;
    }

    public Date getTravelDateReturn() {
        return travelDateReturn;
    }

    public void setTravelDateReturn(Date travelDateReturn) {
        this.travelDateReturn = travelDateReturn;
    }

    public String getTravelCountry() {
        return travelCountry;
    }

    public void setTravelCountry(String travelCountry) {
        this.travelCountry = travelCountry;
    }

    public boolean isAnalyticsOptOut() {
        return analyticsOptOut;
    }

    public void setAnalyticsOptOut(boolean analyticsOptOut) {
        this.analyticsOptOut = analyticsOptOut;
    }
}
