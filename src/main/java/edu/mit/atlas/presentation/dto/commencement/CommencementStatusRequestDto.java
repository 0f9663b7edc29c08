/*
 * Holds a commencement status record that Jackson reads from or writes to JSON. Each value can be
 * reached both as a public field and through a getter and setter pair.
 */
package edu.mit.atlas.presentation.dto.commencement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Input properties with no matching field are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommencementStatusRequestDto implements Serializable {

	/**
	 * Primitive fields read as 0 or false when their keys are absent, so a missing key looks the
	 * same as an explicit 0 or false.
	 */
	public int year;
	public String date;
	public CommencementLocationDto location;
	/**
	 * The JSON key is class, which is a Java reserved word, so the field takes another name and
	 * the annotation keeps the key in both directions.
	 */
	@JsonProperty("class")
	public String myclass;
	public boolean eligible;
	public boolean deliver;
	public boolean celebrate;
	public boolean rsvpDone;
	public CommencementUiDto ui;
	
	public boolean isEligible() {
		return eligible;
	}
	public void setEligible(boolean eligible) {
		this.eligible = eligible;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public CommencementLocationDto getLocation() {
		return location;
	}
	public void setLocation(CommencementLocationDto location) {
		this.location = location;
	}
	public String getMyclass() {
		return myclass;
	}
	public void setMyclass(String myclass) {
		this.myclass = myclass;
	}
	public boolean isRsvpDone() {
		return rsvpDone;
	}
	public void setRsvpDone(boolean rsvpDone) {
		this.rsvpDone = rsvpDone;
	}
	public boolean isDeliver() {
		return deliver;
	}
	public void setDeliver(boolean deliver) {
		this.deliver = deliver;
	}
	public boolean isCelebrate() {
		return celebrate;
	}
	public void setCelebrate(boolean celebrate) {
		this.celebrate = celebrate;
	}
	public CommencementUiDto getUi() {
		return ui;
	}
	public void setUi(CommencementUiDto ui) {
		this.ui = ui;
	}
	
}
