/*
 * Process-wide static store for the travel screens. It holds the current trip, segment, ids and
 * yes/no flags, plus reference lists (countries, railways, airlines, airports, bus and train
 * stations) that callers load through setters and then query by name or code. Lookups read
 * whatever was last set, so the matching setter must run before them. The railway and airline
 * setters also rebuild parallel name and code arrays that the vendor and airline lookups index
 * together. Station and airport lookups search the origin list before the destination list, and
 * ValidatorCountry checks and corrects AutoCompleteTextView country entries against countryNames.
 */
package edu.mit.atlas.presentation.ui.travel.util;

import android.widget.AutoCompleteTextView;

import org.jetbrains.annotations.NotNull;

import edu.mit.atlas.domain.travel.TravelAirline;
import edu.mit.atlas.domain.travel.TravelAirport;
import edu.mit.atlas.domain.travel.TravelApi;
import edu.mit.atlas.domain.travel.TravelCity;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelProgress;
import edu.mit.atlas.domain.travel.TravelRailway;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelStation;
import edu.mit.atlas.domain.travel.TravelTrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class TravelUtil {
    /**
     * airlineCodes[i] is the code for airlineNames[i]; setAirlineList rebuilds both arrays
     * together.
     */
    public static String[] airlineCodes;
    public static String[] airlineNames;
    /**
     * Matches railNames index by index; setRailwayAsString rebuilds both arrays together.
     */
    public static String[] railCodes;
    public static String[] railNames;
    private static String countryNames[];
    private static String segmentId;
    /**
     * These three start as empty strings, so their getters return a string rather than null before
     * any setter runs.
     */
    private static String tripType = "";
    private static String tripID = "";
    private static String programID = "";
    private static String mitId;
    private static TravelProgress progress;
    public static final String PERSONAL = "personal";
    public static final String BUSINESS = "business";
    public static final String PROGRAM = "program";
    public static final String UPDATE_SEGMENT = "UPDATE_SEGMENT";
    private static boolean passportCreated;
    private static boolean updateSegment;
    private static boolean acknowledgement;
    private static boolean training;
    private static boolean student;
    private static boolean highRiskReason;
    private static boolean passportPrompt;
    private static TravelSegment segmentModel;
    @NotNull
    private static TravelApi api;
    /**
     * Shared pattern for month/day/four-digit-year text in the device's default locale; the field
     * is public and not final, so any reassignment is seen by every caller.
     */
    public static SimpleDateFormat INPUT_DATE = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

    private static TravelTrip tripModel;

    private static List<TravelCountry> listCountries;
    private static List<TravelRailway> railways;
    private static List<TravelCity> listCitiesOrigin; // tmp cities list
    private static List<TravelCity> listCitiesDest; // tmp cities list
    private static ArrayList<TravelAirport> listAirportsOrigin = new ArrayList<>(); // tmp airport list
    private static ArrayList<TravelAirport> listAirportsDest = new ArrayList<>(); // tmp airport list
    private static ArrayList<TravelStation> listBusStationsOrigin = new ArrayList<>(); // tmp bus station list
    private static ArrayList<TravelStation> listBusStationsDest = new ArrayList<>(); // tmp bus station list
    private static ArrayList<TravelStation> listTrainStationsOrigin = new ArrayList<>(); // tmp train station list
    private static ArrayList<TravelStation> listTrainStationsDest = new ArrayList<>(); // tmp train station list
    /**
     * The only non-static field, so its accessors need a TravelUtil instance and the list is not
     * part of the shared static state.
     */
    private ArrayList<ConcurrentHashMap<String, String>> listHighRiskCountries;
    /**
     * Created once here from the private ValidatorCountry constructor; setCountryValidator can
     * replace it.
     */
    private static ValidatorCountry validatorCountry = new ValidatorCountry();

    public static TravelSegment getSegmentModel() {
        return segmentModel;
    }

    public static void setSegmentModel(TravelSegment segmentModel) {
        TravelUtil.segmentModel = segmentModel;
    }

    public static boolean isUpdateSegment() {
        return updateSegment;
    }

    public static void setUpdateSegment(boolean updateSegment) {
        TravelUtil.updateSegment = updateSegment;
    }

    public static String getSegmentId() {
        return segmentId;
    }

    public static void setSegmentId(String segmentId) {
        TravelUtil.segmentId = segmentId;
    }

    public static void setApi(TravelApi api) {
        TravelUtil.api = api;
    }

    public static TravelApi getApi() {
        return api;
    }

    public static void setMitId(String mitId) {
        TravelUtil.mitId = mitId;
    }

    public static String getMitId() {
        return mitId;
    }

    public static void setPassportCreated(boolean passportCreated) {
        TravelUtil.passportCreated = passportCreated;
    }

    public static boolean isPassportCreated() {
        return passportCreated;
    }

    /**
     * Copies the elements into a fresh list, so later changes to the caller's list do not reach
     * the stored one; getCitiesOrigin returns this stored list itself, so edits made through it
     * change the shared state.
     */
    public static void setCitiesOrigin(List<TravelCity> cities) {
        listCitiesOrigin = new ArrayList<>();

        for (int i = 0; i < cities.size(); i++)
            listCitiesOrigin.add(cities.get(i));
    }

    public static void setCitiesDest(List<TravelCity> cities) {
        listCitiesDest = new ArrayList<>();

        for (int i = 0; i < cities.size(); i++)
            listCitiesDest.add(cities.get(i));
    }

    public static List<TravelCity> getCitiesOrigin() {
        return listCitiesOrigin;
    }

    public static List<TravelCity> getCitiesDest() {
        return listCitiesDest;
    }

    public ArrayList<ConcurrentHashMap<String, String>> getListHighRiskCountries() {
        return listHighRiskCountries;
    }

    public void setListHighRiskCountries(ArrayList<ConcurrentHashMap<String, String>> listHighRiskCountries) {
        this.listHighRiskCountries = listHighRiskCountries;
    }

    public static String getTripType() {
        return tripType;
    }

    public static void setTripType(String type) {
        tripType = type;
    }

    public static String getTripID() {
        return tripID;
    }

    public static void setTripID(String id) {
        tripID = id;
    }

    public static String getProgramID() {
        return programID;
    }

    public static void setProgramID(String id) {
        programID = id;
    }

    public static boolean isAcknowledgement() {
        return acknowledgement;
    }

    public static void setAcknowledgement(boolean completed) {
        acknowledgement = completed;
    }

    public static boolean isTrainingComplete() {
        return training;
    }

    public static void setTrainingComplete(boolean completed) {
        training = completed;
    }

    public static TravelTrip getTripModel() {
        return tripModel;
    }

    public static void setTripModel(TravelTrip tripModel) {
        TravelUtil.tripModel = tripModel;
    }

    public static List<TravelCountry> getCountries() {
        return listCountries;
    }

    /**
     * Stores the caller's list itself rather than a copy, unlike the city and station setters, so
     * later changes to that list show up in the country lookups.
     */
    public static void setCountries(List<TravelCountry> countries) {
        listCountries = countries;
    }

    public static String[] getCountryNames() {
        return countryNames;
    }

    /**
     * Keeps the caller's array itself; ValidatorCountry.isValid sorts it in place, so the caller's
     * array is reordered as well.
     */
    public static void setCountryNames(String[] countries) {
        countryNames = countries;
    }

    public static ValidatorCountry getCountryValidator() {
        return validatorCountry;
    }

    public static void setCountryValidator(ValidatorCountry validator) {
        validatorCountry = validator;
    }

    /**
     * Linear, case-insensitive substring search in the array's current order, returning the first
     * name that contains the input, or an empty string when none does. Example: with {"Canada",
     * "France"}, input "AN" returns "Canada" because it is checked first.
     */
    private static String findClosestCountryMatch(String input) {

        for (int i = 0; i < countryNames.length; i++) {
            if (countryNames[i].toLowerCase().contains(input.toLowerCase())) {
                return countryNames[i];
            }
        }
        return "";
    }

    /**
     * Compares the whole code, ignoring case, and returns the first match; a null, empty or
     * unknown code gives null. setCountries must have run first, since getCountries returns the
     * stored list.
     */
    public static TravelCountry getCountryObjFromCode(String cntryCode) {

        if (cntryCode == null || cntryCode.length() <= 0)
            return null;

        for (int i = 0; i < getCountries().size(); i++) {

            if (getCountries().get(i).getCode().equalsIgnoreCase(cntryCode))
                return getCountries().get(i);
        }

        return null;
    }

    /**
     * Uses the same search as getCountryObjFromCode, but a null, empty or unknown code gives
     * "United States" instead of null.
     */
    public static String getCountryNameFromCode(String cntryCode) {

        if (cntryCode == null || cntryCode.length() <= 0)
            return "United States";

        for (int i = 0; i < getCountries().size(); i++) {

            if (getCountries().get(i).getCode().equalsIgnoreCase(cntryCode))
                return getCountries().get(i).getName();
        }

        return "United States";
    }

    /**
     * Compares the full name ignoring case, not a substring as findClosestCountryMatch does;
     * returns null when nothing matches.
     */
    public static TravelCountry getCountryObjFromName(String name) {

        if (name == null || name.length() <= 0)
            return null;

        for (int i = 0; i < getCountries().size(); i++) {

            if (getCountries().get(i).getName().equalsIgnoreCase(name))
                return getCountries().get(i);
        }

        return null;
    }

    public static List<TravelRailway> getRailways() {
        return railways;
    }

    /**
     * Stores the list and then rebuilds the parallel name and code arrays from it straight away.
     */
    public static void setRailways(List<TravelRailway> railways) {
        TravelUtil.railways = railways;
        setRailwayAsString(railways);
    }

    private static void setRailwayAsString(List<TravelRailway> items) {

        // A null list leaves railNames and railCodes unchanged, so the earlier arrays stay in use.
        if (items != null) {
            railNames = new String[items.size()];
            railCodes = new String[items.size()];

            // Reads through getRailways(), which is the list setRailways has just stored, so the
            // arrays line up with items.
            for (int i = 0; i < railNames.length; i++) {
                railNames[i] = getRailways().get(i).getName();
                railCodes[i] = getRailways().get(i).getCode();
            }
        }
    }

    public static String[] getRailwaysAsStringArray() {

        // Formats each railway as its name followed by its code in parentheses, e.g. name "North
        // Line" with code "NL" gives "North Line (NL)"; setRailways must have been called with a
        // non-null list first.
        String[] railways = new String[railNames.length];

        for (int i = 0; i < railways.length; i++) {
            railways[i] = railNames[i] + " (" + railCodes[i] + ")";
        }

        return railways;
    }

    public static String[] getRailNames() {
        return railNames;
    }

    public static String[] getRailCodes() {
        return railCodes;
    }

    /**
     * Looks for an exact, case-sensitive name match and returns the code at the same index, or an
     * empty string when the name is absent.
     */
    public static String findVendorCode(String name) {

        for (int i = 0; i < railNames.length; i++) {
            if (railNames[i].equals(name))
                return railCodes[i];
        }

        return "";
    }

    /**
     * Reverse of findVendorCode, mapping a code to its name by the same rules.
     */
    public static String findVendorName(String code) {

        for (int i = 0; i < railCodes.length; i++) {
            if (railCodes[i].equals(code))
                return railNames[i];
        }

        return "";
    }

    /**
     * Fills both arrays from one list, so index i always pairs an airline name with its code.
     */
    public static void setAirlineList(List<TravelAirline> items) {

        airlineNames = new String[items.size()];
        airlineCodes = new String[items.size()];

        for (int i = 0; i < airlineNames.length; i++) {
            airlineNames[i] = items.get(i).getName();
            airlineCodes[i] = items.get(i).getCode();
        }
    }

    /**
     * Returns an empty string when no airline list has been set or when no name matches exactly.
     */
    public static String findAirlineCode(String name) {

        if (airlineNames != null) {
            for (int i = 0; i < airlineNames.length; i++) {
                if (airlineNames[i].equals(name))
                    return airlineCodes[i];
            }
        }
        return "";
    }

    /**
     * Copies the list in the same way as setCitiesOrigin; the other airport and station setters
     * replace their lists the same way.
     */
    public static void setAirportsOrigin(List<TravelAirport> airports) {
        listAirportsOrigin = new ArrayList<>();

        for (int i = 0; i < airports.size(); i++)
            listAirportsOrigin.add(airports.get(i));
    }

    public static ArrayList<TravelAirport> getAirportsOrigin() {
        return listAirportsOrigin;
    }

    public static void setAirportsDest(List<TravelAirport> airports) {
        listAirportsDest = new ArrayList<>();

        for (int i = 0; i < airports.size(); i++)
            listAirportsDest.add(airports.get(i));
    }

    public static ArrayList<TravelAirport> getAirportsDest() {
        return listAirportsDest;
    }

    /**
     * Looks for an exact, case-sensitive airport name. The origin list is searched first, so when
     * both lists hold the same name the origin entry wins; returns null when neither list has it.
     */
    public static TravelAirport getAirportFromName(String name) {

        TravelAirport airport = null;

        for (int i = 0; i < listAirportsOrigin.size(); i++) {
            if (listAirportsOrigin.get(i).getAirportName().equals(name)) {
                airport = listAirportsOrigin.get(i);
                break;
            }
        }

        // The destination list is searched only when the origin search found nothing.
        if (airport == null) {

            for (int i = 0; i < listAirportsDest.size(); i++) {
                if (listAirportsDest.get(i).getAirportName().equals(name)) {
                    airport = listAirportsDest.get(i);
                    break;
                }
            }
        }

        return airport;
    }

    public static ArrayList<TravelStation> getBusStationsOrigin() {
        return listBusStationsOrigin;
    }

    public static void setBusStationsOrigin(List<TravelStation> busStations) {
        listBusStationsOrigin = new ArrayList<>();

        for (int i = 0; i < busStations.size(); i++)
            listBusStationsOrigin.add(busStations.get(i));
    }

    public static ArrayList<TravelStation> getBusStationsDest() {
        return listBusStationsDest;
    }

    public static void setBusStationsDest(List<TravelStation> busStations) {
        listBusStationsDest = new ArrayList<>();

        for (int i = 0; i < busStations.size(); i++)
            listBusStationsDest.add(busStations.get(i));
    }

    /**
     * Runs the same two-step search as getAirportFromName over the bus station lists, matching by
     * station name.
     */
    public static TravelStation getBusStationFromName(String name) {

        TravelStation busStation = null;

        for (int i = 0; i < listBusStationsOrigin.size(); i++) {
            if (listBusStationsOrigin.get(i).getStationName().equals(name)) {
                busStation = listBusStationsOrigin.get(i);
                break;
            }
        }

        if (busStation == null) {

            for (int i = 0; i < listBusStationsDest.size(); i++) {
                if (listBusStationsDest.get(i).getStationName().equals(name)) {
                    busStation = listBusStationsDest.get(i);
                    break;
                }
            }
        }

        return busStation;
    }

    public static void setTrainStationsOrigin(List<TravelStation> trainStations) {
        listTrainStationsOrigin = new ArrayList<>();

        for (int i = 0; i < trainStations.size(); i++)
            listTrainStationsOrigin.add(trainStations.get(i));
    }

    public static ArrayList<TravelStation> getTrainStationsOrigin() {
        return listTrainStationsOrigin;
    }

    public static void setTrainStationsDest(List<TravelStation> trainStations) {
        listTrainStationsDest = new ArrayList<>();

        for (int i = 0; i < trainStations.size(); i++)
            listTrainStationsDest.add(trainStations.get(i));
    }

    public static ArrayList<TravelStation> getTrainStationsDest() {
        return listTrainStationsDest;
    }

    /**
     * Unlike the bus and airport lookups, compares names ignoring case, so "central" finds a
     * station stored as "Central".
     */
    public static TravelStation getTrainStationFromName(String name) {

        TravelStation trainStation = null;

        for (int i = 0; i < listTrainStationsOrigin.size(); i++) {
            if (listTrainStationsOrigin.get(i).getStationName().equalsIgnoreCase(name)) {
                trainStation = listTrainStationsOrigin.get(i);
                break;
            }
        }

        if (trainStation == null) {

            for (int i = 0; i < listTrainStationsDest.size(); i++) {
                if (listTrainStationsDest.get(i).getStationName().equalsIgnoreCase(name)) {
                    trainStation = listTrainStationsDest.get(i);
                    break;
                }
            }
        }

        return trainStation;
    }

    /**
     * Chooses the list from the transport kind and returns the match's location type; Car and
     * Other give null, as does a name that is not found.
     */
    public static String getLocationType(@NotNull eTransportEnum tipoVehiculo, String name) {

        if (tipoVehiculo.equals(eTransportEnum.Bus)) {
            TravelStation station = getBusStationFromName(name);

            if (station != null)
                return station.getLocationType();
        } else if (tipoVehiculo.equals(eTransportEnum.Train)) {
            TravelStation station = getTrainStationFromName(name);

            if (station != null)
                return station.getLocationType();
        } else if (tipoVehiculo.equals(eTransportEnum.Plane)) {
            TravelAirport airport = getAirportFromName(name);

            if (airport != null)
                return airport.getLocationType();
        }

        return null;
    }

    /**
     * Uses the same dispatch as getLocationType but returns the station or airport code instead.
     */
    public static String getLocationCode(@NotNull eTransportEnum tipoVehiculo, String name) {

        if (tipoVehiculo.equals(eTransportEnum.Bus)) {
            TravelStation station = getBusStationFromName(name);

            if (station != null)
                return station.getStationCode();
        } else if (tipoVehiculo.equals(eTransportEnum.Train)) {
            TravelStation station = getTrainStationFromName(name);

            if (station != null)
                return station.getStationCode();
        } else if (tipoVehiculo.equals(eTransportEnum.Plane)) {
            TravelAirport airport = getAirportFromName(name);

            if (airport != null)
                return airport.getAirportCode();
        }

        return null;
    }

    public static TravelProgress getProgress() {
        return progress;
    }

    public static void setProgress(TravelProgress prog) {
        progress = prog;
    }

    public static boolean isStudent() {
        return student;
    }

    public static void setStudent(boolean student) {
        TravelUtil.student = student;
    }

    public static boolean isHighRiskReason() {
        return highRiskReason;
    }

    public static void setHighRiskReason(boolean highRiskReason) {
        TravelUtil.highRiskReason = highRiskReason;
    }

    public static boolean isPassportPrompt() {
        return passportPrompt;
    }

    public static void setPassportPrompt(boolean passportPrompt) {
        TravelUtil.passportPrompt = passportPrompt;
    }

    /**
     * Validator for an AutoCompleteTextView: isValid accepts only an exact, case-sensitive country
     * name, and fixText replaces any other text.
     */
    public static class ValidatorCountry implements AutoCompleteTextView.Validator {

        /**
         * Private, so only TravelUtil can create instances; it makes the default one.
         */
        private ValidatorCountry() {
        }

        @Override
        public boolean isValid(CharSequence text) {
            // binarySearch needs a sorted array, so the shared countryNames is sorted in place on
            // every check. This also changes the order that getCountryNames returns and that
            // findClosestCountryMatch scans.
            Arrays.sort(countryNames);
            return Arrays.binarySearch(countryNames, text.toString()) >= 0;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            // findClosestCountryMatch returns an empty string rather than null when no name
            // contains the text, so the length check is what sends such input to "United States".
            String text = findClosestCountryMatch(invalidText.toString());
            return text != null && text.trim().length() >= 1 ? text : "United States";
        }
    }
}
