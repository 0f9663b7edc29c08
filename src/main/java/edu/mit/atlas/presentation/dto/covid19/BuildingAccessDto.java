/*
 * Carries one building access entry bound from snake_case JSON keys, pairing the mit_id and
 * kerberos values with a building key and name.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildingAccessDto {

	/**
	 * Each annotation maps a snake_case JSON key onto a camelCase field, and the getters and
	 * setters keep that key for both reading and writing.
	 */
	@JsonProperty("mit_id") private String mitId;
	@JsonProperty("kerberos") private String kerberos;
	@JsonProperty("building_key") private String buildingKey;
	@JsonProperty("building_name") private String buildingName;
	
	public String getMitId() {
		return mitId;
	}
	public void setMitId(String mitId) {
		this.mitId = mitId;
	}
	public String getKerberos() {
		return kerberos;
	}
	public void setKerberos(String kerberos) {
		this.kerberos = kerberos;
	}
	public String getBuildingKey() {
		return buildingKey;
	}
	public void setBuildingKey(String buildingKey) {
		this.buildingKey = buildingKey;
	}
	public String getBuildingName() {
		return buildingName;
	}
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	@Override
	public String toString() {
		// Starts a new line before each field and single-quotes the string values, so a null value
		// prints as 'null'.
		return "BuildingAccessDto{" +
				"\n                            mitId='" + mitId + '\'' +
				"\n,                             kerberos='" + kerberos + '\'' +
				"\n,                             buildingKey='" + buildingKey + '\'' +
				"\n,                             buildingName='" + buildingName + '\'' +
				'}';
	}
}
