/*
 * Holds one space record read from or written to JSON by Jackson, with each snake_case key such as
 * space_guid bound to a camelCase field through @JsonProperty. Jackson builds it with the no-arg
 * constructor and fills it through the annotated fields or setters. The getters and setters only
 * read and write those fields, with no checks or conversion. Occupancy counts and schedule type
 * are ints, flags are booleans and dates stay as strings, and toString renders every field for
 * logs.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the payload that match no field are skipped instead of making deserialization throw, so
 * extra keys from the source don't break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpaceDto
{
	@JsonProperty("space_guid")
	private String spaceGuid;
	@JsonProperty("space_name")
	private String spaceName;
	@JsonProperty("building_number")
	private String buildingNumber;
	@JsonProperty("building_image_url")
	private String buildingImageUrl;
	@JsonProperty("room_number")
	private String roomNumber;
	@JsonProperty("room_display")
	private String roomDisplay;
	/**
	 * The three occupancy counts are primitives, so an absent key leaves 0 and a stored 0 can't be
	 * told apart from a missing value.
	 */
	@JsonProperty("occupancy_limit")
	private int occupancyLimit;
	@JsonProperty("occupancy_available")
	private int occupancyAvailable;
	@JsonProperty("occupancy_available_day")
	private int occupancyAvailableDay;
	/**
	 * Primitive flags read as false when their key is absent, the same as an explicit false.
	 */
	@JsonProperty("enabled")
	private boolean enabled;
	@JsonProperty("schedule_type")
	private int scheduleType;
	/**
	 * Validity bounds are kept as the raw JSON strings, and no date parsing or ordering check
	 * happens here, so callers comparing validFrom with validUntil must parse them first.
	 */
	@JsonProperty("valid_from")
	private String validFrom;
	@JsonProperty("valid_until")
	private String validUntil;
	@JsonProperty("schedules_available_day")
	private boolean schedulesAvailableDay;
	@JsonProperty("has_reservation")
	private boolean hasReservation;
	@JsonProperty("exclude_mit_holiday")
	private boolean excludeMitHoliday;

	/**
	 * Jackson needs this no-arg constructor to create the object before filling its fields.
	 */
	public SpaceDto()
	{

	}

	public String getSpaceGuid()
	{
		return spaceGuid;
	}

	public void setSpaceGuid(String spaceGuid)
	{
		this.spaceGuid = spaceGuid;
	}

	public String getSpaceName()
	{
		return spaceName;
	}

	public void setSpaceName(String spaceName)
	{
		this.spaceName = spaceName;
	}

	public String getBuildingNumber()
	{
		return buildingNumber;
	}

	public void setBuildingNumber(String buildingNumber)
	{
		this.buildingNumber = buildingNumber;
	}

	public String getBuildingImageUrl()
	{
		return buildingImageUrl;
	}

	public void setBuildingImageUrl(String buildingImageUrl)
	{
		this.buildingImageUrl = buildingImageUrl;
	}

	public String getRoomNumber()
	{
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber)
	{
		this.roomNumber = roomNumber;
	}

	public String getRoomDisplay()
	{
		return roomDisplay;
	}

	public void setRoomDisplay(String roomDisplay)
	{
		this.roomDisplay = roomDisplay;
	}

	public int getOccupancyLimit()
	{
		return occupancyLimit;
	}

	public void setOccupancyLimit(int occupancyLimit)
	{
		this.occupancyLimit = occupancyLimit;
	}

	public int getOccupancyAvailable()
	{
		return occupancyAvailable;
	}

	public void setOccupancyAvailable(int occupancyAvailable)
	{
		this.occupancyAvailable = occupancyAvailable;
	}

	public int getOccupancyAvailableDay()
	{
		return occupancyAvailableDay;
	}

	public void setOccupancyAvailableDay(int occupancyAvailableDay)
	{
		this.occupancyAvailableDay = occupancyAvailableDay;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public int getScheduleType()
	{
		return scheduleType;
	}

	public void setScheduleType(int scheduleType)
	{
		this.scheduleType = scheduleType;
	}

	public String getValidFrom()
	{
		return validFrom;
	}

	public void setValidFrom(String validFrom)
	{
		this.validFrom = validFrom;
	}

	public String getValidUntil()
	{
		return validUntil;
	}

	public void setValidUntil(String validUntil)
	{
		this.validUntil = validUntil;
	}

	public boolean isSchedulesAvailableDay()
	{
		return schedulesAvailableDay;
	}

	public void setSchedulesAvailableDay(boolean schedulesAvailableDay)
	{
		this.schedulesAvailableDay = schedulesAvailableDay;
	}

	/**
	 * This accessor doesn't follow is/get bean naming, so Jackson doesn't treat it as a getter;
	 * the annotation on the field still keeps has_reservation in the JSON.
	 */
	public boolean hasReservation()
	{
		return hasReservation;
	}

	public void setHasReservation(boolean hasReservation)
	{
		this.hasReservation = hasReservation;
	}

	public boolean isExcludeMitHoliday()
	{
		return excludeMitHoliday;
	}

	public void setExcludeMitHoliday(boolean excludeMitHoliday)
	{
		this.excludeMitHoliday = excludeMitHoliday;
	}

	@Override
	public String toString()
	{
		// String fields are wrapped in single quotes while numbers and flags print bare, so a null
		// string shows as 'null' inside the quotes.
		return "SpaceDto{"
			+ "spaceGuid='" + spaceGuid + '\''
			+ ", spaceName='" + spaceName + '\''
			+ ", buildingNumber='" + buildingNumber + '\''
			+ ", buildingImageUrl='" + buildingImageUrl + '\''
			+ ", roomNumber='" + roomNumber + '\''
			+ ", roomDisplay='" + roomDisplay + '\''
			+ ", occupancyLimit=" + occupancyLimit
			+ ", occupancyAvailable=" + occupancyAvailable
			+ ", occupancyAvailableDay=" + occupancyAvailableDay
			+ ", enabled=" + enabled
			+ ", scheduleType=" + scheduleType
			+ ", validFrom='" + validFrom + '\''
			+ ", validUntil='" + validUntil + '\''
			+ ", schedulesAvailableDay=" + schedulesAvailableDay
			+ ", hasReservation=" + hasReservation
			+ ", excludeMitHoliday=" + excludeMitHoliday
			+ '}';
	}
}
