/*
 * Wraps the JSON object whose visas key holds an array of TravelVisaDto, which stays null if that
 * key is absent.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TravelVisasDto
{
	@JsonProperty("visas")
	private List<TravelVisaDto> visas;

	public TravelVisasDto()
	{

	}

	public List<TravelVisaDto> getVisas()
	{
		return visas;
	}

	public void setVisas(List<TravelVisaDto> visas)
	{
		this.visas = visas;
	}

	@Override
	public String toString()
	{
		return "TravelVisasDto{"
			+ "visas=" + visas
			+ '}';
	}
}
