/*
 * Holds a waiver submission for JSON exchange: an answer string, a travel flag with state, return
 * date and country strings, and an analytics opt-out flag.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19WaiverDto {

	@JsonProperty("answer") private String answer;
	@JsonProperty("travel") private boolean travel;
	@JsonProperty("travel_state") private String travelState;
	/**
	 * The return date is a plain string and is not parsed or checked here.
	 */
	@JsonProperty("travel_date_return") private String travelDateReturn;
	@JsonProperty("travel_country") private String travelCountry;
	@JsonProperty("analytics_opt_out") private boolean analyticsOptOut;

	/**
	 * Used by Jackson; all strings start null and both flags start false until the setters run.
	 */
	public Covid19WaiverDto() {
		// nothing to do
	}

	/**
	 * Sets only the answer, so the travel strings stay null and both flags false unless their
	 * setters are called.
	 */
	public Covid19WaiverDto(String answer) {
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

	public String getTravelDateReturn() {
		return travelDateReturn;
	}

	public void setTravelDateReturn(String travelDateReturn) {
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

	@Override
	public String toString() {
		// Quotes the string values and prints both flags bare, in field order.
		return "Covid19WaiverDto{" +
				"answer='" + answer + '\'' +
				", travel=" + travel +
				", travelState='" + travelState + '\'' +
				", travelDateReturn='" + travelDateReturn + '\'' +
				", travelCountry='" + travelCountry + '\'' +
				", analyticsOptOut=" + analyticsOptOut +
				'}';
	}
}
