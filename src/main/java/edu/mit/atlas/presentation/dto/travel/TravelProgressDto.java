/*
 * Records how far one trip, identified by tripId, has progressed, with one boolean per step:
 * acknowledgement, vaccination, training, trip leg, traveler, emergency and local info. It also
 * holds a status string and an updatedOn string. Jackson binds each camelCase key to the
 * same-named field, and the accessors only read and write the fields, with no checks.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With no ignoreUnknown here, whether extra keys make parsing fail depends on the ObjectMapper's
 * settings.
 */
public class TravelProgressDto
{
	@JsonProperty("tripId")
	private String tripId;
	/**
	 * Each step flag is primitive, so a key left out of the payload reads as false, the same as an
	 * explicit false.
	 */
	@JsonProperty("acknowledgement")
	private boolean acknowledgement;
	@JsonProperty("vaccination")
	private boolean vaccination;
	@JsonProperty("training")
	private boolean training;
	@JsonProperty("tripLeg")
	private boolean tripLeg;
	@JsonProperty("travelerInfo")
	private boolean travelerInfo;
	@JsonProperty("emergencyInfo")
	private boolean emergencyInfo;
	@JsonProperty("localInfo")
	private boolean localInfo;
	/**
	 * Status is free text, and no set of allowed values is enforced here.
	 */
	@JsonProperty("status")
	private String status;
	/**
	 * Kept as the raw JSON string, and no timestamp parsing happens in this class.
	 */
	@JsonProperty("updatedOn")
	private String updatedOn;

	public TravelProgressDto()
	{

	}

	public String getTripId()
	{
		return tripId;
	}

	public void setTripId(String tripId)
	{
		this.tripId = tripId;
	}

	public boolean isAcknowledgement()
	{
		return acknowledgement;
	}

	public void setAcknowledgement(boolean acknowledgement)
	{
		this.acknowledgement = acknowledgement;
	}

	public boolean isVaccination()
	{
		return vaccination;
	}

	public void setVaccination(boolean vaccination)
	{
		this.vaccination = vaccination;
	}

	public boolean isTraining()
	{
		return training;
	}

	public void setTraining(boolean training)
	{
		this.training = training;
	}

	public boolean isTripLeg()
	{
		return tripLeg;
	}

	public void setTripLeg(boolean tripLeg)
	{
		this.tripLeg = tripLeg;
	}

	public boolean isTravelerInfo()
	{
		return travelerInfo;
	}

	public void setTravelerInfo(boolean travelerInfo)
	{
		this.travelerInfo = travelerInfo;
	}

	public boolean isEmergencyInfo()
	{
		return emergencyInfo;
	}

	public void setEmergencyInfo(boolean emergencyInfo)
	{
		this.emergencyInfo = emergencyInfo;
	}

	public boolean isLocalInfo()
	{
		return localInfo;
	}

	public void setLocalInfo(boolean localInfo)
	{
		this.localInfo = localInfo;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getUpdatedOn()
	{
		return updatedOn;
	}

	public void setUpdatedOn(String updatedOn)
	{
		this.updatedOn = updatedOn;
	}

	@Override
	public String toString()
	{
		// Strings are single-quoted and flags print bare, so a missing tripId shows as 'null'.
		return "TravelProgressDto{"
			+ "tripId='" + tripId + '\''
			+ ", acknowledgement=" + acknowledgement
			+ ", vaccination=" + vaccination
			+ ", training=" + training
			+ ", tripLeg=" + tripLeg
			+ ", travelerInfo=" + travelerInfo
			+ ", emergencyInfo=" + emergencyInfo
			+ ", localInfo=" + localInfo
			+ ", status='" + status + '\''
			+ ", updatedOn='" + updatedOn + '\''
			+ '}';
	}
}
