/*
 * Plain holder for a waiver's answer string together with travel details (country, state and
 * return date), a travel flag and an analytics opt-out flag. Each field is read and written on its
 * own through its getter and setter.
 */
package edu.mit.authentication.domain.covid19;

import java.util.Date;

public class Covid19Waiver
{
    /**
     * Both booleans default to false, so a waiver built by either constructor starts with travel
     * and opt-out off.
     */
    private boolean analyticsOptOut;
    private boolean travel;
    private String travelCountry;
    /**
     * Stored and returned by reference, so changing the Date obtained from getTravelDateReturn
     * also changes this waiver's value.
     */
    private Date travelDateReturn;
    private String travelState;
    private String answer;

    public Covid19Waiver()
    {
    }

    /**
     * Sets only the answer; the travel strings and date stay null and both flags stay false.
     */
    public Covid19Waiver(String answer)
    {
        this.answer = answer;
    }

    public String getAnswer()
    {
        return answer;
    }

    public void setAnswer(String answer)
    {
        this.answer = answer;
    }

    public boolean isTravel()
    {
        return travel;
    }

    public void setTravel(boolean travel)
    {
        this.travel = travel;
    }

    public String getTravelState()
    {
        return travelState;
    }

    public void setTravelState(String travelState)
    {
        this.travelState = travelState;
    }

    public Date getTravelDateReturn()
    {
        return travelDateReturn;
    }

    public void setTravelDateReturn(Date travelDateReturn)
    {
        this.travelDateReturn = travelDateReturn;
    }

    public String getTravelCountry()
    {
        return travelCountry;
    }

    public void setTravelCountry(String travelCountry)
    {
        this.travelCountry = travelCountry;
    }

    public boolean isAnalyticsOptOut()
    {
        return analyticsOptOut;
    }

    public void setAnalyticsOptOut(boolean analyticsOptOut)
    {
        this.analyticsOptOut = analyticsOptOut;
    }
}
