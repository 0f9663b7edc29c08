/*
 * Declares the travel service calls: lookups for airlines, airports, cities, stations, railways,
 * countries and states; create, read, update and cancel for trips and their segments; the travel
 * profile; passport and visa records; progress; high-risk travel; and images. Calls return typed
 * response wrappers whose setters hold the parsed payload, such as TravelCountriesResponse, which
 * keeps countries sorted by name. Several calls key on a trip id string, among them getTrip,
 * cancelTrip, getProgress, getContacts and the high-risk get and reset calls. Profile calls take a
 * TravelProfile from the covid19 travel package.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.covid19.travel.TravelProfile;

public interface TravelApi {
    /**
     * The isNew flag marks a new record; addOrUpdateContact ignores it. savePassport and saveVisa
     * pick POST or PUT by it, while deletePassport and deleteVisa remove by key directly.
     */
    TravelContactResponse addOrUpdateContact(TravelContact travelContact, boolean isNew);
    ApiResponseBase deletePassport(String passportId);
    ApiResponseBase deleteVisa(String travelDocId);
    TravelPassportDetailsResponse savePassport(TravelPassportDetails travelPassportDetails, boolean isNew);
    TravelVisaDetailsResponse saveVisa(TravelVisaDetails travelVisaDetails, boolean isNew);
    /**
     * Airlines are searched by term alone, with no country argument.
     */
    TravelAirlinesResponse getAirlines(String term);
    TravelAirportsResponse getAirports(String term, String country);
    /**
     * Bus and train stations share TravelStationsResponse. Like airports and cities, they are
     * searched by a term within a country.
     */
    TravelStationsResponse getBusStations(String term, String country);
    TravelCitiesResponse getCities(String term, String country);
    /**
     * Contacts are filtered by both a contact type and a trip id.
     */
    TravelContactsResponse getContacts(String contactType, String tripId);
    TravelCountriesResponse getCountries();
    TravelTextsResponse getTexts();
    /**
     * The returned TravelImageResponse holds raw bytes that its saveToAssets writes to a local
     * file; uploadImage sends bytes the other way.
     */
    TravelImageResponse getImage(String url);
    TravelPassportDetailsResponse getPassport(String passportId);
    TravelPersonResponse getPerson(String krbName);
    TravelProgramResponse getProgram(String programId);
    /**
     * Reading progress takes program and trip ids, while updateProgress sends a TravelProgress
     * that carries its own tripId.
     */
    TravelProgressResponse getProgress(String programId, String tripId);
    TravelRailwaysResponse getRailways();
    TravelStatesResponse getStates(String countryCode);
    TravelStatusResponse getStatus();
    TravelStationsResponse getTrainStations(String term, String country);
    TravelTrainingResponse getTraining();
    TravelProfileResponse getTravelProfile();
    /**
     * Create and update send a whole HighRiskTravel, while get and reset take only the trip id.
     */
    HighRiskTravelResponse getHighRiskTrip(String tripId);
    TravelTripResponse cancelTrip(String tripId);
    HighRiskTravelResponse createHighRiskTravel(HighRiskTravel highRiskTravel);
    TravelProfileResponse createProfile(TravelProfile profile);
    /**
     * Segments are created and updated as whole objects but removed by segment id.
     */
    TravelSegmentResponse createSegment(TravelSegment segment);
    TravelTripResponse createTrip(TravelTrip travelTrip);
    TravelTripResponse getTrip(String tripId);
    TravelTripsResponse getTrips(String type);
    HighRiskTravelResponse resetHighRiskTravel(String tripId);
    HighRiskTravelResponse updateHighRiskTravel(HighRiskTravel highRiskTravel);
    TravelProfileResponse updateProfile(TravelProfile profile);
    TravelProgressResponse updateProgress(TravelProgress progress);
    TravelSegmentResponse updateSegment(TravelSegment segment);
    TravelSegmentResponse removeSegment(String segmentId);
    TravelTripResponse updateTrip(TravelTrip travelTrip);
    ApiResponseBase uploadImage(String url, byte[] raw);
    TravelVaccinationResponse getVaccinated();
    TravelVisaDetailsResponse getVisa(String visaId);
}
