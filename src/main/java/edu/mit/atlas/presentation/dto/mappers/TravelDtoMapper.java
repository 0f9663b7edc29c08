/*
 * Converts travel data in both directions between domain objects and their DTO classes, using
 * static overloaded map methods that Java picks by argument type. Each map builds a new target
 * object and copies fields one by one, calling other map overloads for nested objects. Trips and
 * segment groups convert their segment lists, segments convert locations and transport, locations
 * convert cities, cities convert countries and states, profiles convert passport and visa lists,
 * and high-risk travel converts explanation lists. List helpers stream each element through the
 * matching map. Some of them return an empty ArrayList for a null list, while the rest call
 * stream() directly and throw NullPointerException. The class holds no mutable state, and only the
 * arrangement mapping converts dates through DateHelper.
 */
package edu.mit.atlas.presentation.dto.mappers;

import android.util.Log;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.travel.TravelArrangement;
import edu.mit.atlas.domain.covid19.travel.TravelMethod;
import edu.mit.atlas.domain.covid19.travel.TravelProfile;
import edu.mit.atlas.domain.covid19.travel.TravelPurpose;
import edu.mit.atlas.domain.travel.HighRiskTravel;
import edu.mit.atlas.domain.travel.HighRiskTravelExplanation;
import edu.mit.atlas.domain.travel.TravelAirline;
import edu.mit.atlas.domain.travel.TravelAirport;
import edu.mit.atlas.domain.travel.TravelCity;
import edu.mit.atlas.domain.travel.TravelContact;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelLocation;
import edu.mit.atlas.domain.travel.TravelPassportDetails;
import edu.mit.atlas.domain.travel.TravelPerson;
import edu.mit.atlas.domain.travel.TravelProgram;
import edu.mit.atlas.domain.travel.TravelProgress;
import edu.mit.atlas.domain.travel.TravelRailway;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelSegments;
import edu.mit.atlas.domain.travel.TravelState;
import edu.mit.atlas.domain.travel.TravelStation;
import edu.mit.atlas.domain.travel.TravelTraining;
import edu.mit.atlas.domain.travel.TravelTransport;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.domain.travel.TravelVaccination;
import edu.mit.atlas.domain.travel.TravelVisaDetails;
import edu.mit.atlas.presentation.dto.covid19.travel.TravelArrangementDto;
import edu.mit.atlas.presentation.dto.travel.HighRiskTravelDto;
import edu.mit.atlas.presentation.dto.travel.HighRiskTravelExplanationDto;
import edu.mit.atlas.presentation.dto.travel.TravelAirlineDto;
import edu.mit.atlas.presentation.dto.travel.TravelAirportDto;
import edu.mit.atlas.presentation.dto.travel.TravelCityDto;
import edu.mit.atlas.presentation.dto.travel.TravelContactDto;
import edu.mit.atlas.presentation.dto.travel.TravelCountryDto;
import edu.mit.atlas.presentation.dto.travel.TravelLocationDto;
import edu.mit.atlas.presentation.dto.travel.TravelPassportDto;
import edu.mit.atlas.presentation.dto.travel.TravelPersonDto;
import edu.mit.atlas.presentation.dto.travel.TravelProfileDto;
import edu.mit.atlas.presentation.dto.travel.TravelProgramDto;
import edu.mit.atlas.presentation.dto.travel.TravelProgressDto;
import edu.mit.atlas.presentation.dto.travel.TravelRailwayDto;
import edu.mit.atlas.presentation.dto.travel.TravelSegmentDto;
import edu.mit.atlas.presentation.dto.travel.TravelSegmentsDto;
import edu.mit.atlas.presentation.dto.travel.TravelStateDto;
import edu.mit.atlas.presentation.dto.travel.TravelStationDto;
import edu.mit.atlas.presentation.dto.travel.TravelTrainingDto;
import edu.mit.atlas.presentation.dto.travel.TravelTransportDto;
import edu.mit.atlas.presentation.dto.travel.TravelTripDto;
import edu.mit.atlas.presentation.dto.travel.TravelVaccinationDto;
import edu.mit.atlas.presentation.dto.travel.TravelVisaDto;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Every member is static and the class holds no instance state, so callers use the class name
 * directly and calls do not depend on each other's order.
 */
public class TravelDtoMapper {
    /**
     * Log tag for the date-parse failures in map(TravelArrangementDto); it is the fully qualified
     * class name.
     */
    private static final String TAG = TravelDtoMapper.class.getName();

    /**
     * Domain arrangement to DTO: dates become strings through DateHelper, and the travel method
     * becomes its lower-cased toString(), so the arrangement's travel method must be non-null or
     * toString() throws NullPointerException.
     */
    public static TravelArrangementDto map(TravelArrangement arrangement) {
        TravelArrangementDto dto = new TravelArrangementDto();
        dto.setActive(arrangement.isActive());
        dto.setCity(arrangement.getCity());
        dto.setCountry(arrangement.getCountry());
        // DateHelper formats both dates, so the DTO carries them as strings;
        // map(TravelArrangementDto) parses them back with the matching getStandardDateFromString.
        dto.setDepartureOn(DateHelper.getStandardStringFromDate(arrangement.getDepartureOn()));
        dto.setReturnOn(DateHelper.getStandardStringFromDate(arrangement.getReturnOn()));
        dto.setEditable(arrangement.isEditable());
        dto.setState(arrangement.getState());
        dto.setMitId(arrangement.getMitId());
        // The reverse map upper-cases this string and looks it up with TravelMethod.valueOf, so a
        // round trip restores the same constant only when toString() matches the constant name;
        // otherwise the reverse falls back to OTHER.
        dto.setTravelMethod(arrangement.getTravelMethod().toString().toLowerCase());
        dto.setComment(arrangement.getComment());
        dto.setTravelGuid(arrangement.getGuid());
        // Travel purpose is optional: a null purpose leaves the DTO field unset instead of failing
        // on getString().
        if (arrangement.getTravelPurpose() != null) {
            dto.setTravelPurpose(arrangement.getTravelPurpose().getString());
        }
        return dto;
    }

    /**
     * DTO to domain arrangement: plain fields are copied first, then each date string is parsed if
     * present, then the method string is resolved to a TravelMethod, with OTHER as the fallback.
     * The purpose string, when present, is resolved to a TravelPurpose.
     */
    public static TravelArrangement map(TravelArrangementDto travelArrangement) {
        TravelArrangement arrangement = new TravelArrangement();
        arrangement.setActive(travelArrangement.isActive());
        arrangement.setCity(travelArrangement.getCity());
        arrangement.setCountry(travelArrangement.getCountry());
        arrangement.setEditable(travelArrangement.isEditable());
        arrangement.setState(travelArrangement.getState());
        arrangement.setMitId(travelArrangement.getMitId());
        arrangement.setComment(travelArrangement.getComment());
        // Null or empty date strings are skipped, so "" never reaches the parser and the departure
        // date is simply not set.
        if (travelArrangement.getDepartureOn() != null && !travelArrangement.getDepartureOn().isEmpty()) {
            try {
                arrangement.setDepartureOn(DateHelper.getStandardDateFromString(travelArrangement.getDepartureOn()));
            } catch (ParseException e) {
                Log.e(TAG, "unable to parse date:" + travelArrangement.getDepartureOn());
            }
        }
        // Same guard as the departure date: parsing happens only for a non-null, non-empty return
        // string.
        if (travelArrangement.getReturnOn() != null && !travelArrangement.getReturnOn().isEmpty()) {
            try {
                arrangement.setReturnOn(DateHelper.getStandardDateFromString(travelArrangement.getReturnOn()));
            } catch (ParseException e) {
                Log.e(TAG, "unable to parse date:" + travelArrangement.getReturnOn());
            }
        }
        // The DTO string is upper-cased to match enum constant names; a string with no matching
        // constant, for example "xyz" becoming "XYZ", makes valueOf throw
        // IllegalArgumentException, which is caught. Only that exception is caught, so a null
        // method string throws NullPointerException from toUpperCase() out of this method.
        try {
            arrangement.setTravelMethod(TravelMethod.valueOf(travelArrangement.getTravelMethod().toUpperCase()));
        } catch (IllegalArgumentException e) {
            // Fallback for unrecognised method strings, so an unknown value never aborts the whole
            // conversion.
            arrangement.setTravelMethod(TravelMethod.OTHER);
        }
        arrangement.setGuid(travelArrangement.getTravelGuid());
        // Purpose is optional here, but valueOf has no try block: an upper-cased string that names
        // no TravelPurpose constant throws IllegalArgumentException to the caller, unlike the
        // travel method above.
        if (travelArrangement.getTravelPurpose() != null) {
            arrangement.setTravelPurpose(TravelPurpose.valueOf(travelArrangement.getTravelPurpose().toUpperCase()));
        }
        return arrangement;
    }

    /**
     * Domain list to DTO list; the method reference resolves to map(TravelArrangement) from the
     * element type. An empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    public static List<TravelArrangementDto> mapFrom(List<TravelArrangement> travelArrangements) {
        return travelArrangements.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }

    /**
     * DTO list to domain list through map(TravelArrangementDto), so unparseable dates are logged
     * per element and unknown methods become OTHER. A null list throws NullPointerException.
     */
    public static List<TravelArrangement> mapTo(List<TravelArrangementDto> travelArrangementDtos) {
        return travelArrangementDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }

    /**
     * Trip to DTO: scalar and audit fields are copied as they are, with no date formatting, unlike
     * the arrangement mapping. The segment list is converted through mapFromSegmentList, so the
     * trip's segment list must be non-null.
     */
    public static TravelTripDto map(TravelTrip trip) {
        TravelTripDto dto = new TravelTripDto();
        dto.setMitId(trip.getMitId());
        dto.setId(trip.getId());
        dto.setDepartureOn(trip.getDepartureOn());
        dto.setReturnOn(trip.getReturnOn());
        dto.setTripType(trip.getTripType());
        dto.setProgramId(trip.getProgramId());
        dto.setProgramName(trip.getProgramName());
        // Each segment in turn converts its origin, destination and transport, so the nested
        // objects of every segment must be present.
        dto.setSegments(mapFromSegmentList(trip.getSegments()));
        dto.setReviewStatus(trip.getReviewStatus());
        dto.setCreatedBy(trip.getCreatedBy());
        dto.setCreatedOn(trip.getCreatedOn());
        dto.setUpdatedBy(trip.getUpdatedBy());
        dto.setUpdatedOn(trip.getUpdatedOn());
        dto.setCancelledBy(trip.getCancelledBy());
        dto.setCancelledOn(trip.getCancelledOn());
        return dto;
    }

    /**
     * DTO to trip, mirroring map(TravelTrip) field for field; segments go through
     * mapFromSegmentDtoList, which requires a non-null list.
     */
    public static TravelTrip map(TravelTripDto dto) {
        TravelTrip trip = new TravelTrip();
        trip.setMitId(dto.getMitId());
        trip.setId(dto.getId());
        trip.setDepartureOn(dto.getDepartureOn());
        trip.setReturnOn(dto.getReturnOn());
        trip.setTripType(dto.getTripType());
        trip.setProgramId(dto.getProgramId());
        trip.setProgramName(dto.getProgramName());
        trip.setSegments(mapFromSegmentDtoList(dto.getSegments()));
        trip.setReviewStatus(dto.getReviewStatus());
        trip.setCreatedBy(dto.getCreatedBy());
        trip.setCreatedOn(dto.getCreatedOn());
        trip.setUpdatedBy(dto.getUpdatedBy());
        trip.setUpdatedOn(dto.getUpdatedOn());
        trip.setCancelledBy(dto.getCancelledBy());
        trip.setCancelledOn(dto.getCancelledOn());
        return trip;
    }

    /**
     * Converts each trip DTO with map(TravelTripDto); it does the same work as mapFromTravelDto
     * and throws NullPointerException on a null list.
     */
    public static List<TravelTrip> mapFromTravelTripList(List<TravelTripDto> dtos) {
        return dtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }


    //Travel City Mapping
    public static TravelCityDto map(TravelCity city) {
        // City to DTO: the country is always converted, so a city with a null country fails inside
        // map(TravelCountry) at getCode(). The state is converted only when present.
        TravelCityDto cityDto = new TravelCityDto();
        cityDto.setCountry(map(city.getCountry()));
        // Cities without a state, such as those outside countries with provinces, keep a null
        // state in the DTO instead of reaching map(TravelState) with null.
        if (city.getState() != null) {
            cityDto.setState(map(city.getState()));
        }
        cityDto.setId(city.getId());
        cityDto.setName(city.getName());
        cityDto.setLocationLong(city.getLocationLong());
        cityDto.setLocationLat(city.getLocationLat());
        cityDto.setCityCode(city.getCityCode());
        cityDto.setLocationType(city.getLocationType());
        return cityDto;
    }

    /**
     * DTO to city with the same rules: the country is required, the state is optional, and
     * latitude and longitude are copied unchanged.
     */
    public static TravelCity map(TravelCityDto cityDto) {
        TravelCity city = new TravelCity();
        city.setCountry(map(cityDto.getCountry()));
        if (cityDto.getState() != null) {
            city.setState(map(cityDto.getState()));
        }
        city.setId(cityDto.getId());
        city.setName(cityDto.getName());
        city.setLocationLat(cityDto.getLocationLat());
        city.setLocationLong(cityDto.getLocationLong());
        city.setCityCode(cityDto.getCityCode());
        city.setLocationType(cityDto.getLocationType());
        return city;
    }

    /**
     * A null DTO list yields a new empty ArrayList rather than null, so callers can iterate the
     * result without checking.
     */
    public static List<TravelCity> mapFromCityList(List<TravelCityDto> cityDtos) {
        return cityDtos != null ? cityDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }


    //Travel Country Mapping
    public static TravelCountryDto map(TravelCountry country) {

        // Copies code, name and the high-risk flag; the country must be non-null.
        TravelCountryDto countryDto = new TravelCountryDto();
        countryDto.setCode(country.getCode());
        countryDto.setName(country.getName());
        countryDto.setHighRisk(country.isHighRisk());
        return countryDto;
    }


    /**
     * DTO to country, copying the same three fields back, including the high-risk flag.
     */
    public static TravelCountry map(TravelCountryDto countryDto) {
        TravelCountry country = new TravelCountry();
        country.setCode(countryDto.getCode());
        country.setName(countryDto.getName());
        country.setHighRisk(countryDto.isHighRisk());
        return country;
    }

    /**
     * There is no null guard here, unlike mapFromCityList; a null list throws
     * NullPointerException.
     */
    public static List<TravelCountry> mapFromCountryList(List<TravelCountryDto> countryDto) {
        return countryDto.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }

    //Travel State Mapping
    public static TravelStateDto map(TravelState state) {
        // State to DTO: copies the country code, name and id; the state itself is not nested, only
        // the code links it to a country.
        TravelStateDto stateDto = new TravelStateDto();
        stateDto.setCountryCode(state.getCountryCode());
        stateDto.setName(state.getName());
        stateDto.setId(state.getId());
        return stateDto;
    }

    /**
     * DTO to state with the same three fields.
     */
    public static TravelState map(TravelStateDto stateDto) {
        TravelState state = new TravelState();
        state.setCountryCode(stateDto.getCountryCode());
        state.setName(stateDto.getName());
        state.setId(stateDto.getId());
        return state;
    }

    /**
     * Converts each state DTO; a null list throws NullPointerException.
     */
    public static List<TravelState> mapFromStateList(List<TravelStateDto> stateDtos) {
        return stateDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }


    //Travel Airline Mapping
    public static TravelAirlineDto map(TravelAirline airline) {
        // Airline to DTO: only the code and name are carried.
        TravelAirlineDto airlineDto = new TravelAirlineDto();
        airlineDto.setCode(airline.getCode());
        airlineDto.setName(airline.getName());
        return airlineDto;
    }

    /**
     * DTO to airline with the same two fields.
     */
    public static TravelAirline map(TravelAirlineDto airlineDto) {
        TravelAirline airline = new TravelAirline();
        airline.setCode(airlineDto.getCode());
        airline.setName(airlineDto.getName());
        return airline;
    }

    /**
     * Converts each airline DTO; an empty list gives an empty list, and a null list throws.
     */
    public static List<TravelAirline> mapFromAirlineList(List<TravelAirlineDto> airlineDtos) {
        return airlineDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }

    //Travel Airport Mapping

    public static TravelAirportDto map(TravelAirport airport) {

        // Airport to DTO: copies all ten fields, including city and country codes, time zone code
        // and the numeric code, with no lookups or conversions.
        TravelAirportDto airportDto = new TravelAirportDto();
        airportDto.setAirportName(airport.getAirportName());
        airportDto.setAirportCode(airport.getAirportCode());
        airportDto.setCityName(airport.getCityName());
        airportDto.setCityCode(airport.getCityCode());
        airportDto.setCountryCode(airport.getCountryCode());
        airportDto.setLocationType(airport.getLocationType());
        airportDto.setNumericCode(airport.getNumericCode());
        airportDto.setStv(airport.getStv());
        airportDto.setStateProv(airport.getStateProv());
        airportDto.setTimeZoneCode(airport.getTimeZoneCode());
        return airportDto;
    }

    /**
     * DTO to airport, copying the same ten fields back unchanged.
     */
    public static TravelAirport map(TravelAirportDto airportDto) {
        TravelAirport airport = new TravelAirport();
        airport.setAirportName(airportDto.getAirportName());
        airport.setAirportCode(airportDto.getAirportCode());
        airport.setCityName(airportDto.getCityName());
        airport.setCityCode(airportDto.getCityCode());
        airport.setCountryCode(airportDto.getCountryCode());
        airport.setLocationType(airportDto.getLocationType());
        airport.setNumericCode(airportDto.getNumericCode());
        airport.setStv(airportDto.getStv());
        airport.setStateProv(airportDto.getStateProv());
        airport.setTimeZoneCode(airportDto.getTimeZoneCode());
        return airport;
    }

    public static List<TravelAirport> mapFromAirportList(List<TravelAirportDto> airportDtos) {

        // Converts each airport DTO; a null list throws NullPointerException.
        return airportDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }

    //Travel Railway Mapping

    public static TravelRailway map(TravelRailwayDto railwayDto) {
        // DTO to railway: code and name only.
        TravelRailway railway = new TravelRailway();
        railway.setCode(railwayDto.getCode());
        railway.setName(railwayDto.getName());
        return railway;
    }

    /**
     * Railway to DTO with the same two fields.
     */
    public static TravelRailwayDto map(TravelRailway railway) {
        TravelRailwayDto railwayDto = new TravelRailwayDto();
        railwayDto.setCode(railway.getCode());
        railwayDto.setName(railway.getName());
        return railwayDto;
    }

    /**
     * Converts each railway DTO; a null list throws NullPointerException.
     */
    public static List<TravelRailway> mapFromRailwayList(List<TravelRailwayDto> railwayDtos) {
        return railwayDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }


    //Travel Station Mapping
    public static TravelStation map(TravelStationDto stationDto) {
        // DTO to station: copies the same ten-field shape the airport mapping uses, with station
        // code and name in place of airport code and name.
        TravelStation station = new TravelStation();
        station.setCityCode(stationDto.getCityCode());
        station.setCityName(stationDto.getCityName());
        station.setCountryCode(stationDto.getCountryCode());
        station.setLocationType(stationDto.getLocationType());
        station.setNumericCode(stationDto.getNumericCode());
        station.setStationCode(stationDto.getStationCode());
        station.setStationName(stationDto.getStationName());
        station.setStateProv(stationDto.getStateProv());
        station.setStv(stationDto.getStv());
        station.setTimeZoneCode(stationDto.getTimeZoneCode());
        return station;
    }

    /**
     * Station to DTO, copying the same ten fields.
     */
    public static TravelStationDto map(TravelStation station) {
        TravelStationDto stationDto = new TravelStationDto();
        stationDto.setCityCode(station.getCityCode());
        stationDto.setCityName(station.getCityName());
        stationDto.setCountryCode(station.getCountryCode());
        stationDto.setLocationType(station.getLocationType());
        stationDto.setNumericCode(station.getNumericCode());
        stationDto.setStationCode(station.getStationCode());
        stationDto.setStationName(station.getStationName());
        stationDto.setStateProv(station.getStateProv());
        stationDto.setStv(station.getStv());
        stationDto.setTimeZoneCode(station.getTimeZoneCode());
        return stationDto;
    }

    /**
     * Converts each station DTO; a null list throws NullPointerException.
     */
    public static List<TravelStation> mapFromStationList(List<TravelStationDto> stationDtos) {
        return stationDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }


    //TravelProgress Mapping
    public static TravelProgress map(TravelProgressDto progressDto) {
        // DTO to progress: copies the trip id, the seven is-prefixed step flags, the status and
        // the update time, with no derived values.
        TravelProgress progress = new TravelProgress();
        progress.setTripId(progressDto.getTripId());
        progress.setAcknowledgement(progressDto.isAcknowledgement());
        progress.setTraining(progressDto.isTraining());
        progress.setVaccination(progressDto.isVaccination());
        progress.setTripLeg(progressDto.isTripLeg());
        progress.setTravelerInfo(progressDto.isTravelerInfo());
        progress.setEmergencyInfo(progressDto.isEmergencyInfo());
        progress.setLocalInfo(progressDto.isLocalInfo());
        progress.setStatus(progressDto.getStatus());
        progress.setUpdatedOn(progressDto.getUpdatedOn());
        return progress;
    }

    /**
     * Progress to DTO, copying the same trip id, seven flags, status and update time.
     */
    public static TravelProgressDto map(TravelProgress progress) {
        TravelProgressDto progressDto = new TravelProgressDto();
        progressDto.setTripId(progress.getTripId());
        progressDto.setAcknowledgement(progress.isAcknowledgement());
        progressDto.setTraining(progress.isTraining());
        progressDto.setVaccination(progress.isVaccination());
        progressDto.setTripLeg(progress.isTripLeg());
        progressDto.setTravelerInfo(progress.isTravelerInfo());
        progressDto.setEmergencyInfo(progress.isEmergencyInfo());
        progressDto.setLocalInfo(progress.isLocalInfo());
        progressDto.setStatus(progress.getStatus());
        progressDto.setUpdatedOn(progress.getUpdatedOn());
        return progressDto;
    }

    /**
     * Converts each progress DTO; a null list throws NullPointerException.
     */
    public static List<TravelProgress> mapFromProgressList(List<TravelProgressDto> progressDtos) {
        return progressDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }


    // TravelSegments Mapping
    public static TravelSegments map(TravelSegmentsDto segmentsDto) {
        // DTO to segment group: the inner list goes through mapFromSegmentDtoList, so a null
        // segment list throws there before the comment and audit fields are copied.
        TravelSegments segments = new TravelSegments();
        segments.setSegments(mapFromSegmentDtoList(segmentsDto.getSegments()));
        segments.setComment(segmentsDto.getComment());
        segments.setCreatedBy(segmentsDto.getCreatedBy());
        segments.setCreatedOn(segmentsDto.getCreatedOn());
        segments.setUpdatedBy(segmentsDto.getUpdatedBy());
        segments.setUpdatedOn(segmentsDto.getUpdatedOn());
        return segments;
    }

    /**
     * Segment group to DTO; the inner list goes through mapFromSegmentList and must be non-null.
     */
    public static TravelSegmentsDto map(TravelSegments segments) {
        TravelSegmentsDto segmentsDto = new TravelSegmentsDto();
        segmentsDto.setSegments(mapFromSegmentList(segments.getSegments()));
        segmentsDto.setComment(segments.getComment());
        segmentsDto.setCreatedBy(segments.getCreatedBy());
        segmentsDto.setCreatedOn(segments.getCreatedOn());
        segmentsDto.setUpdatedBy(segments.getUpdatedBy());
        segmentsDto.setUpdatedOn(segments.getUpdatedOn());
        return segmentsDto;
    }


    //Travel Segment Mapping
    public static TravelSegment map(TravelSegmentDto segmentDto) {
        // DTO to segment: origin and destination go through map(TravelLocationDto) and transport
        // through map(TravelTransportDto). Each of those dereferences its argument, so all three
        // must be non-null; flight, airline and vendor fields are copied as plain values.
        TravelSegment segment = new TravelSegment();
        segment.setCreatedBy(segmentDto.getCreatedBy());
        segment.setCreatedOn(segmentDto.getCreatedOn());
        // The destination conversion reaches the city, its country and its optional state, so a
        // full location graph is rebuilt for every segment.
        segment.setDestination(map(segmentDto.getDestination()));
        segment.setId(segmentDto.getId());
        segment.setOrigin(map(segmentDto.getOrigin()));
        segment.setTransport(map(segmentDto.getTransport()));
        segment.setTripId(segmentDto.getTripId());
        segment.setUpdatedBy(segmentDto.getUpdatedBy());
        segment.setUpdatedOn(segmentDto.getUpdatedOn());
        segment.setComment(segmentDto.getComment());
        segment.setFlightNumber(segmentDto.getFlightNumber());
        segment.setAirlineCode(segmentDto.getAirlineCode());
        segment.setAirlineName(segmentDto.getAirlineName());
        segment.setVendorCode(segmentDto.getVendorCode());
        segment.setVendorName(segmentDto.getVendorName());
        return segment;
    }

    /**
     * Segment to DTO, mirroring the reverse map, with the same requirement that origin,
     * destination and transport are non-null.
     */
    public static TravelSegmentDto map(TravelSegment segment) {
        TravelSegmentDto segmentDto = new TravelSegmentDto();
        segmentDto.setCreatedBy(segment.getCreatedBy());
        segmentDto.setCreatedOn(segment.getCreatedOn());
        segmentDto.setDestination(map(segment.getDestination()));
        segmentDto.setId(segment.getId());
        segmentDto.setOrigin(map(segment.getOrigin()));
        segmentDto.setTransport(map(segment.getTransport()));
        segmentDto.setTripId(segment.getTripId());
        segmentDto.setUpdatedBy(segment.getUpdatedBy());
        segmentDto.setUpdatedOn(segment.getUpdatedOn());
        segmentDto.setComment(segment.getComment());
        segmentDto.setFlightNumber(segment.getFlightNumber());
        segmentDto.setAirlineCode(segment.getAirlineCode());
        segmentDto.setAirlineName(segment.getAirlineName());
        segmentDto.setVendorCode(segment.getVendorCode());
        segmentDto.setVendorName(segment.getVendorName());
        return segmentDto;
    }

    /**
     * Converts segment DTOs to domain segments; used by map(TravelTripDto) and
     * map(TravelSegmentsDto), and throws on a null list.
     */
    public static List<TravelSegment> mapFromSegmentDtoList(List<TravelSegmentDto> segments) {
        return segments.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }

    /**
     * Converts domain segments to DTOs; used by map(TravelTrip) and map(TravelSegments). A null
     * list throws NullPointerException when stream() is called.
     */
    public static List<TravelSegmentDto> mapFromSegmentList(List<TravelSegment> segments) {
        System.out.println(segments);
        return segments.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }

    //TravelLocation Mapping
    public static TravelLocationDto map(TravelLocation location) {
        // Location to DTO: the city is converted through map(TravelCity), so it must be non-null
        // with a non-null country. Coordinates, codes, the transport hub and audit fields are
        // copied unchanged.
        TravelLocationDto locationDto = new TravelLocationDto();
        locationDto.setCity(map(location.getCity()));
        locationDto.setComment(location.getComment());
        locationDto.setCreatedBy(location.getCreatedBy());
        locationDto.setCreatedOn(location.getCreatedOn());
        locationDto.setId(location.getId());
        locationDto.setLocationDate(location.getLocationDate());
        locationDto.setLocationCode(location.getLocationCode());
        locationDto.setLocationType(location.getLocationType());
        locationDto.setLocationLat(location.getLocationLat());
        locationDto.setLocationLong(location.getLocationLong());
        locationDto.setTransportHub(location.getTransportHub());
        locationDto.setUpdatedBy(location.getUpdatedBy());
        locationDto.setUpdatedOn(location.getUpdatedOn());
        return locationDto;
    }

    /**
     * DTO to location with the same rule: the city DTO and its country must be present.
     */
    public static TravelLocation map(TravelLocationDto locationDto) {
        TravelLocation location = new TravelLocation();
        location.setCity(map(locationDto.getCity()));
        location.setComment(locationDto.getComment());
        location.setCreatedBy(locationDto.getCreatedBy());
        location.setCreatedOn(locationDto.getCreatedOn());
        location.setId(locationDto.getId());
        location.setLocationDate(locationDto.getLocationDate());
        location.setLocationCode(locationDto.getLocationCode());
        location.setLocationType(locationDto.getLocationType());
        location.setLocationLat(locationDto.getLocationLat());
        location.setLocationLong(locationDto.getLocationLong());
        location.setTransportHub(locationDto.getTransportHub());
        location.setUpdatedBy(locationDto.getUpdatedBy());
        location.setUpdatedOn(locationDto.getUpdatedOn());
        return location;
    }

    /**
     * Converts each location DTO; a null list throws NullPointerException.
     */
    public static List<TravelLocation> mapFromLocations(List<TravelLocationDto> locationDtos) {
        return locationDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }


    //TravelTransport Mapping
    public static TravelTransportDto map(TravelTransport transport) {
        // Transport to DTO: id and mode only.
        TravelTransportDto transportDto = new TravelTransportDto();
        transportDto.setId(transport.getId());
        transportDto.setMode(transport.getMode());
        return transportDto;
    }

    /**
     * DTO to transport with id and mode.
     */
    public static TravelTransport map(TravelTransportDto transportDto) {
        TravelTransport transport = new TravelTransport();
        transport.setId(transportDto.getId());
        transport.setMode(transportDto.getMode());
        return transport;
    }

    /**
     * Converts each transport DTO; a null list throws NullPointerException.
     */
    public static List<TravelTransport> mapFromTransportList(List<TravelTransportDto> travelTransportDtos) {
        return travelTransportDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }

    //TravelDto Mapping
    public static List<TravelTrip> mapFromTravelDto(List<TravelTripDto> travel) {
        // Converts each trip DTO with map(TravelTripDto), the same work as mapFromTravelTripList.
        return travel.stream().map(TravelDtoMapper::map).collect(Collectors.toList());
    }


    //TravelPassportDetails Mapping
    public static TravelPassportDetails map(TravelPassportDto passportDto) {
        // DTO to passport: a null DTO returns an empty TravelPassportDetails rather than null, so
        // a null element in a passport list becomes an empty object instead of failing.
        TravelPassportDetails passport = new TravelPassportDetails();
        if (passportDto != null) {
            passport.setActive(passportDto.isActive());
            passport.setCreatedBy(passportDto.getCreatedBy());
            passport.setCreatedOn(passportDto.getCreatedOn());
            passport.setExpiryDate(passportDto.getExpiryDate());
            passport.setId(passportDto.getId());
            // Prefers imageUrl and falls back to url only when imageUrl is null; an empty-string
            // imageUrl is not null and is kept.
            passport.setImageUrl(passportDto.getImageUrl() == null ? passportDto.getUrl() : passportDto.getImageUrl());
            passport.setIssueDate(passportDto.getIssueDate());
            passport.setMitId(passportDto.getMitId());
            passport.setNationality(passportDto.getNationality());
            passport.setPassportNumber(passportDto.getPassportNumber());
            passport.setProfileId(passportDto.getProfileId());
            passport.setS3Key(passportDto.getS3Key());
            passport.setUpdatedBy(passportDto.getUpdatedBy());
        }
        return passport;
    }

    /**
     * Passport to DTO: passportDetails must be non-null, because there is no guard like the one in
     * the reverse map.
     */
    public static TravelPassportDto map(TravelPassportDetails passportDetails) {
        TravelPassportDto passportDto = new TravelPassportDto();
        passportDto.setActive(passportDetails.isActive());
        passportDto.setPassportNumber(passportDetails.getPassportNumber());
        passportDto.setNationality(passportDetails.getNationality());
        passportDto.setIssueDate(passportDetails.getIssueDate());
        passportDto.setExpiryDate(passportDetails.getExpiryDate());
        passportDto.setProfileId(passportDetails.getProfileId());
        passportDto.setImageUrl(passportDetails.getImageUrl());
        // The DTO country field receives the nationality value, so country and nationality always
        // match in the produced DTO.
        passportDto.setCountry(passportDetails.getNationality());
        passportDto.setNationality(passportDetails.getNationality());
        passportDto.setS3Key(passportDetails.getS3Key());
        passportDto.setId(passportDetails.getId());
        passportDto.setMitId(passportDetails.getMitId());
        return passportDto;
    }

    //TravelVisaDetails Mapping
    public static TravelVisaDetails map(TravelVisaDto visaDto) {
        // DTO to visa: visaDto must be non-null. The image URL uses the same imageUrl-then-url
        // fallback as passports.
        TravelVisaDetails visa = new TravelVisaDetails();
        visa.setActive(visaDto.isActive());
        visa.setCountryCode(visaDto.getCountryCode());
        visa.setExpiryDate(visaDto.getExpiryDate());
        visa.setId(visaDto.getId());
        // Example: imageUrl null and url "a" gives "a"; imageUrl "b" gives "b" whatever url holds.
        visa.setImageUrl(visaDto.getImageUrl() == null ? visaDto.getUrl() : visaDto.getImageUrl());
        visa.setIssueDate(visaDto.getIssueDate());
        visa.setExpiryDate(visaDto.getExpiryDate());
        visa.setMitId(visaDto.getMitId());
        visa.setProfileId(visaDto.getProfileId());
        visa.setS3Key(visaDto.getS3Key());
        return visa;
    }

    /**
     * Visa to DTO: the country code is written to both country and countryCode, so the two DTO
     * fields are always equal.
     */
    public static TravelVisaDto map(TravelVisaDetails visaDetails) {
        TravelVisaDto visaDto = new TravelVisaDto();
        visaDto.setS3Key(visaDetails.getS3Key());
        visaDto.setActive(visaDetails.isActive());
        visaDto.setCountry(visaDetails.getCountryCode());
        visaDto.setCountryCode(visaDetails.getCountryCode());
        visaDto.setExpiryDate(visaDetails.getExpiryDate());
        visaDto.setId(visaDetails.getId());
        visaDto.setImageUrl(visaDetails.getImageUrl());
        visaDto.setIssueDate(visaDetails.getIssueDate());
        visaDto.setMitId(visaDetails.getMitId());
        visaDto.setProfileId(visaDetails.getProfileId());
        return visaDto;
    }

    /**
     * A null visa list becomes an empty list; elements are converted with map(TravelVisaDto), so a
     * null element throws.
     */
    public static List<TravelVisaDetails> mapFromVisaList(List<TravelVisaDto> visaDtos) {
        return visaDtos != null ? visaDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }

    /**
     * A null passport list becomes an empty list; a null element becomes an empty passport through
     * the guard in map(TravelPassportDto).
     */
    public static List<TravelPassportDetails> mapFromPassportList(List<TravelPassportDto> passportDtos) {
        return passportDtos != null ? passportDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }

    /**
     * A null domain visa list becomes an empty DTO list; used by map(TravelProfile).
     */
    public static List<TravelVisaDto> mapToVisaDtoList(List<TravelVisaDetails> visaDetails) {
        return visaDetails != null ? visaDetails.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }

    /**
     * Private helper for map(TravelProfile): a null passport list becomes an empty DTO list, but a
     * null element throws in map(TravelPassportDetails).
     */
    private static List<TravelPassportDto> mapToPassportDtoList(List<TravelPassportDetails> passportDetails) {
        return passportDetails != null ? passportDetails.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }


    //TravelProfile Mapping
    public static TravelProfile map(TravelProfileDto profileDto) {
        // DTO to profile: the DTO id becomes personTravelProfileGuid. Passport and visa lists go
        // through the null-safe helpers, so the profile always gets non-null lists.
        TravelProfile profile = new TravelProfile();
        profile.setActive(profileDto.isActive());
        profile.setMitId(profileDto.getMitId());
        profile.setCitizenship(profileDto.getCitizenship());
        profile.setCitizenshipCountry(profileDto.getCitizenshipCountry());
        profile.setPersonTravelProfileGuid(profileDto.getId());
        profile.setCreatedBy(profileDto.getCreatedBy());
        profile.setCreatedOn(profileDto.getCreatedOn());
        profile.setUpdatedBy(profileDto.getUpdatedBy());
        profile.setUpdatedOn(profileDto.getUpdatedOn());
        // The DTO exposes passports through getPassport() as a list; a missing list becomes empty
        // here rather than null.
        profile.setPassportDetails(mapFromPassportList(profileDto.getPassport()));
        profile.setVisas(mapFromVisaList(profileDto.getVisas()));
        return profile;
    }

    /**
     * Profile to DTO: only the active flag, mitId, citizenship fields, the id and the two document
     * lists are set. The created and updated fields are not written to the DTO.
     */
    public static TravelProfileDto map(TravelProfile profile) {
        TravelProfileDto profileDto = new TravelProfileDto();
        profileDto.setActive(profile.isActive());
        profileDto.setMitId(profile.getMitId());
        profileDto.setCitizenship(profile.getCitizenship());
        profileDto.setCitizenshipCountry(profile.getCitizenshipCountry());
        // The reverse of the id mapping above: personTravelProfileGuid goes back into the DTO id.
        profileDto.setId(profile.getPersonTravelProfileGuid());
        profileDto.setVisas(mapToVisaDtoList(profile.getVisas()));
        profileDto.setPassport(mapToPassportDtoList(profile.getPassportDetails()));
        return profileDto;
    }

    //TravelTraining Mapping
    public static TravelTrainingDto map(TravelTraining training) {
        // Training to DTO: only the completed flag is carried.
        TravelTrainingDto trainingDto = new TravelTrainingDto();
        trainingDto.setCompleted(training.isCompleted());
        return trainingDto;
    }

    /**
     * DTO to training with the completed flag.
     */
    public static TravelTraining map(TravelTrainingDto trainingDto) {
        TravelTraining training = new TravelTraining();
        training.setCompleted(trainingDto.isCompleted());
        return training;
    }

    //TravelVaccination Mapping
    public static TravelVaccinationDto map(TravelVaccination vaccination) {
        // The domain completed flag maps to the DTO vaccinated flag, so the two sides use
        // different names for the same boolean.
        TravelVaccinationDto vaccinationDto = new TravelVaccinationDto();
        vaccinationDto.setVaccinated(vaccination.isCompleted());
        return vaccinationDto;
    }

    /**
     * DTO vaccinated becomes domain completed, the reverse of the mapping above.
     */
    public static TravelVaccination map(TravelVaccinationDto vaccinationDto) {
        TravelVaccination vaccination = new TravelVaccination();
        vaccination.setCompleted(vaccinationDto.isVaccinated());
        return vaccination;
    }

    //TravelProgram Mapping
    public static TravelProgram map(TravelProgramDto programDto) {
        // DTO to program: name, dates, description, id, city and the created, updated and
        // cancelled audit fields are copied unchanged.
        TravelProgram program = new TravelProgram();
        program.setName(programDto.getName());
        program.setStartDate(programDto.getStartDate());
        program.setEndDate(programDto.getEndDate());
        program.setDescription(programDto.getDescription());
        program.setId(programDto.getId());
        program.setDeadlineDate(programDto.getDeadlineDate());
        program.setCity(programDto.getCity());
        program.setCreatedBy(programDto.getCreatedBy());
        program.setCreatedOn(programDto.getCreatedOn());
        program.setUpdatedBy(programDto.getUpdatedBy());
        program.setUpdatedOn(programDto.getUpdatedOn());
        program.setCancelledBy(programDto.getCancelledBy());
        program.setCancelledOn(programDto.getCancelledOn());
        return program;
    }


    /**
     * Program to DTO, copying the same fields as the reverse map.
     */
    public static TravelProgramDto map(TravelProgram program) {
        TravelProgramDto programDto = new TravelProgramDto();
        programDto.setName(program.getName());
        programDto.setStartDate(program.getStartDate());
        programDto.setEndDate(program.getEndDate());
        programDto.setDescription(program.getDescription());
        programDto.setId(program.getId());
        programDto.setDeadlineDate(program.getDeadlineDate());
        programDto.setCity(program.getCity());
        programDto.setCreatedBy(program.getCreatedBy());
        programDto.setCreatedOn(program.getCreatedOn());
        programDto.setUpdatedBy(program.getUpdatedBy());
        programDto.setUpdatedOn(program.getUpdatedOn());
        programDto.setCancelledBy(program.getCancelledBy());
        programDto.setCancelledOn(program.getCancelledOn());
        return programDto;
    }

    /**
     * A null program list becomes an empty DTO list; each element goes through map(TravelProgram).
     */
    private static List<TravelProgramDto> mapToProgramDtoList(List<TravelProgram> travelPrograms) {
        return travelPrograms != null ? travelPrograms.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }

    //TravelContact Mapping
    public static TravelContact map(TravelContactDto contactDto) {
        // DTO to contact: copies the ids linking it to a person, trip and program, plus name,
        // phone, email, address, relation and type.
        TravelContact contact = new TravelContact();
        contact.setId(contactDto.getId());
        contact.setMitId(contactDto.getMitId());
        contact.setTripId(contactDto.getTripId());
        contact.setProgramId(contactDto.getProgramId());
        contact.setContactName(contactDto.getContactName());
        contact.setPhoneNumber(contactDto.getPhoneNumber());
        contact.setEmailAddress(contactDto.getEmailAddress());
        contact.setContactAddress(contactDto.getContactAddress());
        contact.setContactRelation(contactDto.getContactRelation());
        contact.setContactType(contactDto.getContactType());
        return contact;
    }

    /**
     * Contact to DTO with the same ten fields.
     */
    public static TravelContactDto map(TravelContact contact) {
        TravelContactDto contactDto = new TravelContactDto();
        contactDto.setId(contact.getId());
        contactDto.setMitId(contact.getMitId());
        contactDto.setTripId(contact.getTripId());
        contactDto.setProgramId(contact.getProgramId());
        contactDto.setContactName(contact.getContactName());
        contactDto.setPhoneNumber(contact.getPhoneNumber());
        contactDto.setEmailAddress(contact.getEmailAddress());
        contactDto.setContactAddress(contact.getContactAddress());
        contactDto.setContactRelation(contact.getContactRelation());
        contactDto.setContactType(contact.getContactType());
        return contactDto;
    }

    /**
     * A null contact list becomes an empty list.
     */
    public static List<TravelContact> mapFromContactsList(List<TravelContactDto> travelContactDtos) {
        return travelContactDtos != null ? travelContactDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }

    //TravelPerson Mapping
    public static TravelPerson map(TravelPersonDto personDto) {
        // DTO to person: only krbName and personType are carried.
        TravelPerson person = new TravelPerson();
        person.setKrbName(personDto.getKrbName());
        person.setPersonType(personDto.getPersonType());
        return person;
    }

    /**
     * Person to DTO with krbName and personType.
     */
    public static TravelPersonDto map(TravelPerson person) {
        TravelPersonDto personDto = new TravelPersonDto();
        personDto.setKrbName(person.getKrbName());
        personDto.setPersonType(person.getPersonType());
        return personDto;
    }


    /**
     * A null person list becomes an empty list.
     */
    public static List<TravelPerson> mapFromPersonList(List<TravelPersonDto> travelPersonDtos) {
        return travelPersonDtos != null ? travelPersonDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }

    //HighRiskTravelExplanation Mapping
    public static HighRiskTravelExplanation map(HighRiskTravelExplanationDto explanationDto) {
        // DTO to explanation: copies the parent high-risk travel id, the description and the
        // country code.
        HighRiskTravelExplanation explanation = new HighRiskTravelExplanation();
        explanation.setHighRiskTravelId(explanationDto.getHighRiskTravelId());
        explanation.setDescription(explanationDto.getDescription());
        explanation.setCountryCode(explanationDto.getCountryCode());
        return explanation;
    }

    /**
     * Explanation to DTO with the same three fields.
     */
    public static HighRiskTravelExplanationDto map(HighRiskTravelExplanation explanation) {
        HighRiskTravelExplanationDto explanationDto = new HighRiskTravelExplanationDto();
        explanationDto.setHighRiskTravelId(explanation.getHighRiskTravelId());
        explanationDto.setDescription(explanation.getDescription());
        explanationDto.setCountryCode(explanation.getCountryCode());
        return explanationDto;
    }

    /**
     * A null explanation DTO list becomes an empty list; used by map(HighRiskTravelDto).
     */
    public static List<HighRiskTravelExplanation> mapFromExplanationsList(List<HighRiskTravelExplanationDto> explanationDtos) {
        return explanationDtos != null ? explanationDtos.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }

    /**
     * A null domain explanation list becomes an empty DTO list; used by map(HighRiskTravel).
     */
    public static List<HighRiskTravelExplanationDto> mapFromExplanationsDtoList(List<HighRiskTravelExplanation> explanations) {
        return explanations != null ? explanations.stream().map(TravelDtoMapper::map).collect(Collectors.toList()) : new ArrayList<>();
    }

    //HighRiskTravel Mapping
    public static HighRiskTravel map(HighRiskTravelDto travelDto) {
        // DTO to high-risk travel: explanations go through the null-safe list helper, so a missing
        // list becomes empty. Status and the approval and rejection audit fields are copied
        // unchanged.
        HighRiskTravel travel = new HighRiskTravel();
        travel.setId(travelDto.getId());
        travel.setTripId(travelDto.getTripId());
        travel.setProgramId(travelDto.getProgramId());
        travel.setStatus(travelDto.getStatus());
        travel.setExplanations(TravelDtoMapper.mapFromExplanationsList(travelDto.getExplanations()));
        travel.setReasonRejected(travelDto.getReasonRejected());
        travel.setCreatedBy(travelDto.getCreatedBy());
        travel.setCreatedOn(travelDto.getCreatedOn());
        travel.setApprovedBy(travelDto.getApprovedBy());
        travel.setApprovedOn(travelDto.getApprovedOn());
        travel.setRejectedBy(travelDto.getRejectedBy());
        travel.setRejectedOn(travelDto.getRejectedOn());
        return travel;
    }

    /**
     * High-risk travel to DTO, mirroring the reverse map; the explanations list is likewise empty
     * rather than null when absent.
     */
    public static HighRiskTravelDto map(HighRiskTravel travel) {
        HighRiskTravelDto travelDto = new HighRiskTravelDto();
        travelDto.setId(travel.getId());
        travelDto.setTripId(travel.getTripId());
        travelDto.setProgramId(travel.getProgramId());
        travelDto.setStatus(travel.getStatus());
        travelDto.setExplanations(TravelDtoMapper.mapFromExplanationsDtoList(travel.getExplanations()));
        travelDto.setReasonRejected(travel.getReasonRejected());
        travelDto.setCreatedBy(travel.getCreatedBy());
        travelDto.setCreatedOn(travel.getCreatedOn());
        travelDto.setApprovedBy(travel.getApprovedBy());
        travelDto.setApprovedOn(travel.getApprovedOn());
        travelDto.setRejectedBy(travel.getRejectedBy());
        travelDto.setRejectedOn(travel.getRejectedOn());
        return travelDto;
    }
}
