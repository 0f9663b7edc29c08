/*
 * Carries a person's krbName and personType as strings bound from camelCase JSON keys, skipping
 * unknown keys. The accessors only read and write the two fields.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelPersonDto
{
	@JsonProperty("krbName")
	String krbName;
	@JsonProperty("personType")
	String personType;

	public TravelPersonDto()
	{

	}

	public String getKrbName()
	{
		return krbName;
	}

	public void setKrbName(String krbName)
	{
		this.krbName = krbName;
	}

	public String getPersonType()
	{
		return personType;
	}

	public void setPersonType(String personType)
	{
		this.personType = personType;
	}

	@Override
	public String toString()
	{
		// Both values are single-quoted, and a null field prints as 'null'.
		return "TravelPersonDto{"
			+ "krbName='" + krbName + '\''
			+ ", personType='" + personType + '\''
			+ '}';
	}
}
