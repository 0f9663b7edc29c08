/*
 * Wraps the JSON object whose contacts key holds an array, binding it to a list of
 * TravelContactDto and ignoring unknown keys.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelContactsDto
{
	@JsonProperty("contacts")
	List<TravelContactDto> contacts;

	public TravelContactsDto()
	{

	}

	/**
	 * Returns the list as held, or null if the contacts key was absent from the payload.
	 */
	public List<TravelContactDto> getContacts()
	{
		return contacts;
	}

	public void setContacts(List<TravelContactDto> contacts)
	{
		this.contacts = contacts;
	}

	@Override
	public String toString()
	{
		return "TravelContactsDto{"
			+ "contacts=" + contacts
			+ '}';
	}
}
