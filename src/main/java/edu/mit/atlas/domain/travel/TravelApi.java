package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.covid19.travel.TravelProfile;

/**
 * Calls keyed by krbName look up one person's data, and trip-scoped calls take a tripId.
 */
public interface TravelApi {
    /**
     * The delete flag makes one call either save or remove. savePassport and saveVisa follow the
     * same pattern, while deletePassport and deleteVisa remove by key directly.
     */
    TravelContactResponse addOrUpdateContact(TravelContact travelContact, boolean delete);
    ApiResponseBase deletePassport(String krbName);
    ApiResponseBase deleteVisa(String travelDocId);
    TravelPassportDetailsResponse savePassport(TravelPassportDetails travelPassportDetails, boolean delete);
    TravelVisaDetailsResponse saveVisa(TravelVisaDetails travelVisaDetails, boolean delete);
    TravelAirlinesResponse getAirlines(String countryCode);
    TravelAirportsResponse getAirports(String countryCode, String stateCode);
    /**
     * Bus and train stations share TravelStationsResponse and filter by country and city code.
     * Airports and cities filter by country and state code instead.
     */
    TravelStationsResponse getBusStations(String countryCode, String cityCode);
    TravelCitiesResponse getCities(String countryCode, String stateCode);
    TravelContactsResponse getContacts(String krbName, String tripId);
    TravelCountriesResponse getCountries();
    TravelTextsResponse getTexts();
    TravelImageResponse getImage(String krbName);
    TravelPassportDetailsResponse getPassport(String krbName);
    TravelPersonResponse getPerson(String krbName);
    TravelProgramResponse getProgram(String krbName);
    TravelProgressResponse getProgress(String krbName, String tripId);
    TravelRailwaysResponse getRailways();
    TravelStatesResponse getStates(String countryCode);
    TravelStatusResponse getStatus();
    TravelStationsResponse getTrainStations(String countryCode, String cityCode);
    TravelTrainingResponse getTraining();
    TravelProfileResponse getTravelProfile();
    HighRiskTravelResponse getHighRiskTrip(String krbName);
    TravelTripResponse cancelTrip(String tripId);
    HighRiskTravelResponse createHighRiskTravel(HighRiskTravel highRiskTravel);
    TravelProfileResponse createProfile(TravelProfile profile);
    TravelSegmentResponse createSegment(TravelSegment segment);
    TravelTripResponse createTrip(TravelTrip travelTrip);
    TravelTripResponse getTrip(String krbName);
    TravelTripsResponse getTrips(String krbName);
    HighRiskTravelResponse resetHighRiskTravel(String tripId);
    HighRiskTravelResponse updateHighRiskTravel(HighRiskTravel highRiskTravel);
    TravelProfileResponse updateProfile(TravelProfile profile);
    TravelProgressResponse updateProgress(TravelProgress progress);
    TravelSegmentResponse updateSegment(TravelSegment segment);
    TravelSegmentResponse removeSegment(String segmentId);
    TravelTripResponse updateTrip(TravelTrip travelTrip);
    ApiResponseBase uploadImage(String fileName, byte[] photo);
    TravelVaccinationResponse getVaccinated();
    TravelVisaDetailsResponse getVisa(String krbName);
}
