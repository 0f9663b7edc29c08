package edu.mit.atlas.presentation.ui.travel.util;

import java.util.ArrayList;
import java.util.List;

import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.travel.TravelAirport;
import edu.mit.atlas.domain.travel.TravelAirportsResponse;
import edu.mit.atlas.domain.travel.TravelCitiesResponse;
import edu.mit.atlas.domain.travel.TravelCity;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelStation;
import edu.mit.atlas.domain.travel.TravelStationsResponse;
import edu.mit.atlas.presentation.ui.travel.fragments.TravelLegSearchFragment;

/**
 * Free-text place search for the leg search dialog (its MAPBOX mode). Places (airports and
 * stations) and cities are looked up through the travel service's places (airports, stations,
 * cities) and handed to the dialog as geocoding labels: "Name, City, Country" for a place and
 * "City, State, Country" (or "City, Country") for a city. The search runs on a background thread and
 * the labels reach the dialog on the UI thread.
 */
public class TravelMapBoxSearch {

    private final TravelLegSearchFragment fragment;
    private final ThreadPostBackground postBackground = new ThreadPostBackground();
    private final ThreadPostUI postUI = new ThreadPostUI();

    public TravelMapBoxSearch(TravelLegSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Airports, train and bus stations whose names match text, in the country with code cc.
     */
    public void searchGeocoding(String text, String cc) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String country = cc == null ? null : cc.toUpperCase();
        postBackground.post(() -> {
            List<String> labels = new ArrayList<>();
            String countryName = countryName(country);
            TravelAirportsResponse airports = TravelUtil.getApi().getAirports(text, country);
            if (airports != null && airports.getStatus() == ApiResponseStatus.SUCCESS && airports.getAirports() != null) {
                for (TravelAirport a : airports.getAirports()) {
                    labels.add(label(a.getAirportName(), a.getCityName(), countryName));
                }
            }
            for (TravelStationsResponse stations : new TravelStationsResponse[]{
                    TravelUtil.getApi().getTrainStations(text, country),
                    TravelUtil.getApi().getBusStations(text, country)}) {
                if (stations != null && stations.getStatus() == ApiResponseStatus.SUCCESS && stations.getStations() != null) {
                    for (TravelStation s : stations.getStations()) {
                        labels.add(label(s.getStationName(), s.getCityName(), countryName));
                    }
                }
            }
            postUI.post(() -> fragment.setMapBoxResults(labels));
        });
    }

    /**
     * Cities whose names match text, in the country with code cc.
     */
    public void searchGeocodingCity(String text, String cc) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String country = cc == null ? null : cc.toUpperCase();
        postBackground.post(() -> {
            List<String> labels = new ArrayList<>();
            TravelCitiesResponse cities = TravelUtil.getApi().getCities(text, country);
            if (cities != null && cities.getStatus() == ApiResponseStatus.SUCCESS && cities.getCities() != null) {
                for (TravelCity c : cities.getCities()) {
                    String countryName = c.getCountry() != null ? c.getCountry().getName() : countryName(country);
                    labels.add(label(c.getName(), c.getState() != null ? c.getState().getName() : null, countryName));
                }
            }
            postUI.post(() -> fragment.setMapBoxResults(labels));
        });
    }

    private static String countryName(String code) {
        TravelCountry country = TravelUtil.getCountries() == null ? null : TravelUtil.getCountryObjFromCode(code);
        return country != null ? country.getName() : code;
    }

    private static String label(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null || p.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(p);
        }
        return sb.toString();
    }
}
