package edu.mit.atlas.presentation.ui.travel.fragments;

import java.util.ArrayList;

import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.presentation.ui.travel.util.eTransportEnum;

/**
 * What the leg search dialog hands back to the leg screen: the chosen hub or city text, which side
 * of the leg it is for (source "origin" or "dest"), the transport and country it was searched in,
 * the state list and chosen state, and the location code and type the travel service gave it.
 */
public class TravelSearchResult {

    private String searchResult;
    private String source;
    private eTransportEnum transport;
    private TravelCountry country;
    private ArrayList<String> states;
    private String state;
    private String city;
    private String locationCode;
    private String locationType;
    private String searchType;

    public String getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(String searchResult) {
        this.searchResult = searchResult;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public eTransportEnum getTransport() {
        return transport;
    }

    public void setTransport(eTransportEnum transport) {
        this.transport = transport;
    }

    public TravelCountry getCountry() {
        return country;
    }

    public void setCountry(TravelCountry country) {
        this.country = country;
    }

    public ArrayList<String> getStates() {
        return states;
    }

    public void setStates(ArrayList<String> states) {
        this.states = states;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
