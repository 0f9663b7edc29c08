/*
 * Converts COVID-19 vaccine status between the domain model and its DTO in both directions,
 * including the nested course-progress list and the booster record. Outgoing mapping turns dates
 * into strings through DateHelper. Incoming mapping parses them back, skips null or empty strings,
 * and logs parse failures instead of throwing. The overloads named map and mapCourseProgress are
 * chosen by the argument's static type, so each direction calls only its own helpers. The two
 * directions copy different field sets: appointments and the pre-screening received and no-reason
 * values are copied only from DTO to domain.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import android.util.Log;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.vaccine.Booster;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCourseProgress;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatus;
import edu.mit.atlas.presentation.dto.covid19.vaccine.BoosterDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineCourseProgressDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineStatusDto;

import java.text.ParseException;
import java.util.List;
import java.util.stream.Collectors;

public class VaccineStatusMapper {

    /**
     * Log tag for parse and mapping failures, set to the fully qualified class name.
     */
    public final static String TAG = VaccineStatusMapper.class.getName();

    /**
     * Builds a DTO field by field. The status, its course-progress list and its booster must all
     * be non-null, because the list is streamed and the booster's getters are called without
     * checks.
     */
    public static VaccineStatusDto map(VaccineStatus vaccineStatus) {
        VaccineStatusDto vaccineStatusDto = new VaccineStatusDto();
        vaccineStatusDto.setEligible(vaccineStatus.isEligible());
        vaccineStatusDto.setCourseGuid(vaccineStatus.getCourseGuid());
        vaccineStatusDto.setStartDate(DateHelper.getStandardStringFromDate(vaccineStatus.getStartDate()));
        vaccineStatusDto.setEndDate(DateHelper.getStandardStringFromDate(vaccineStatus.getEndDate()));
        vaccineStatusDto.setStatus(vaccineStatus.getStatus());
        vaccineStatusDto.setNumberOfShots(vaccineStatus.getNumberOfShots());
        vaccineStatusDto.setShotDaysInterval(vaccineStatus.getShotDaysInterval());
        // Each progress entry is mapped in list order, and an empty list gives an empty DTO list.
        vaccineStatusDto.setCourseProgress(mapCourseProgresses(vaccineStatus.getCourseProgress()));
        vaccineStatusDto.setCanCheckin(vaccineStatus.isCanCheckin());
        vaccineStatusDto.setConsentDeclined(vaccineStatus.isConsentDeclined());
        vaccineStatusDto.setHasAppointment(vaccineStatus.hasAppointment());
        vaccineStatusDto.setPreScreeningAnswered(vaccineStatus.isPrescreeningAnswered());
        vaccineStatusDto.setAppointmentToday(vaccineStatus.isAppointmentToday());
        // This resolves to map(Booster), which turns a null due date into an empty string.
        vaccineStatusDto.setBooster(map(vaccineStatus.getBooster()));
        return vaccineStatusDto;

    }

    /**
     * Calls stream on the list directly, so a null argument throws NullPointerException. The
     * method reference resolves to the mapCourseProgress overload that takes a
     * VaccineCourseProgress.
     */
    public static List<VaccineCourseProgressDto> mapCourseProgresses(List<VaccineCourseProgress> vaccineCourseProgresses) {
        return vaccineCourseProgresses.stream().map(VaccineStatusMapper::mapCourseProgress).collect(Collectors.toList());
    }

    /**
     * Copies each progress field one to one; only the date is converted, to the standard string
     * form.
     */
    public static VaccineCourseProgressDto mapCourseProgress(VaccineCourseProgress vaccineCourseProgress) {
        VaccineCourseProgressDto vaccineCourseProgressDto = new VaccineCourseProgressDto();
        vaccineCourseProgressDto.setShotNumber(vaccineCourseProgress.getShotNumber());
        vaccineCourseProgressDto.setStatus(vaccineCourseProgress.getStatus());
        vaccineCourseProgressDto.setDate(DateHelper.getStandardStringFromDate(vaccineCourseProgress.getDate()));
        vaccineCourseProgressDto.setLotNumber(vaccineCourseProgress.getLotNumber());
        vaccineCourseProgressDto.setLotCompany(vaccineCourseProgress.getLotCompany());
        vaccineCourseProgressDto.setBodyRegion(vaccineCourseProgress.getBodyRegion());
        vaccineCourseProgressDto.setSource(vaccineCourseProgress.getSource());
        vaccineCourseProgressDto.setTestByMitId(vaccineCourseProgress.getTestByMitId());
        vaccineCourseProgressDto.setLocationId(vaccineCourseProgress.getLocationId());
        return vaccineCourseProgressDto;
    }

    /**
     * Builds the domain status from a DTO. A failure on a date or on the appointments does not
     * stop the mapping: bad dates are logged and left unset, and the other fields are still
     * filled. The course-progress list and the booster DTO must be non-null.
     */
    public static VaccineStatus map(VaccineStatusDto vaccineStatusDto) {
        VaccineStatus vaccineStatus = new VaccineStatus();
        vaccineStatus.setEligible(vaccineStatusDto.isEligible());
        vaccineStatus.setCourseGuid(vaccineStatusDto.getCourseGuid());
        vaccineStatus.setNumberOfShots(vaccineStatusDto.getNumberOfShots());
        vaccineStatus.setShotDaysInterval(vaccineStatusDto.getShotDaysInterval());
        // The if governs the whole try statement, so a null or empty start date skips parsing and
        // setStartDate is never called.
        if (vaccineStatusDto.getStartDate() != null && !vaccineStatusDto.getStartDate().isEmpty())
            try {
                vaccineStatus.setStartDate(DateHelper.getStandardDateFromString(vaccineStatusDto.getStartDate()));
            } catch (ParseException e) {
                Log.e(TAG, "unable to parse date:"+vaccineStatusDto.getStartDate());
            }
        if (vaccineStatusDto.getEndDate() != null && !vaccineStatusDto.getEndDate().isEmpty())
            try {
                vaccineStatus.setEndDate(DateHelper.getStandardDateFromString(vaccineStatusDto.getEndDate()));
            } catch (ParseException e) {
                Log.e(TAG, "unable to parse date:"+vaccineStatusDto.getEndDate());
            }
        vaccineStatus.setStatus(vaccineStatusDto.getStatus());
        vaccineStatus.setCourseProgress(mapCourseProgressesDto(vaccineStatusDto.getCourseProgress()));
        vaccineStatus.setAppointment(vaccineStatusDto.isHasAppointment());
        vaccineStatus.setCanCheckin(vaccineStatusDto.isCanCheckin());
        vaccineStatus.setConsentDeclined(vaccineStatusDto.isConsentDeclined());
        vaccineStatus.setPrescreeningAnswered(vaccineStatusDto.isPreScreeningAnswered());
        vaccineStatus.setPreScreeningReceived(vaccineStatusDto.getPreScreeningReceived());
        vaccineStatus.setPreScreeningNoReason(vaccineStatusDto.getPreScreeningNoReason());
        vaccineStatus.setAppointmentToday(vaccineStatusDto.isAppointmentToday());
        vaccineStatus.setBooster(map(vaccineStatusDto.getBooster()));
        // Catches every Exception, not only parse errors. Any failure inside the appointment
        // mapper leaves appointments unset, while the fields already mapped are kept and returned.
        try {
            vaccineStatus.setAppointments(VaccineAppointmentMapper.mapAppointments(vaccineStatusDto.getAppointments()));
        }catch (Exception e){
            Log.e(TAG, "unable to map appointments");
        }
        return vaccineStatus;
    }


    /**
     * Uses the same stream pattern in the other direction. Here the method reference resolves to
     * the overload that takes a VaccineCourseProgressDto, because of the list's element type.
     */
    public static List<VaccineCourseProgress> mapCourseProgressesDto(List<VaccineCourseProgressDto> vaccineCourseProgresses) {
        return vaccineCourseProgresses.stream().map(VaccineStatusMapper::mapCourseProgress).collect(Collectors.toList());
    }

    public static VaccineCourseProgress mapCourseProgress(VaccineCourseProgressDto vaccineCourseProgressDto) {
        VaccineCourseProgress vaccineCourseProgress = new VaccineCourseProgress();
        vaccineCourseProgress.setShotNumber(vaccineCourseProgressDto.getShotNumber());
        vaccineCourseProgress.setStatus(vaccineCourseProgressDto.getStatus());
        // A null, empty or unparseable date leaves setDate uncalled, and the remaining fields are
        // still copied.
        if (vaccineCourseProgressDto.getDate() != null && !vaccineCourseProgressDto.getDate().isEmpty())
            try {
                vaccineCourseProgress.setDate(DateHelper.getStandardDateFromString(vaccineCourseProgressDto.getDate()));
            } catch (ParseException e) {
                Log.e(TAG, "unable to parse date:"+vaccineCourseProgressDto.getDate());
            }
        vaccineCourseProgress.setLotNumber(vaccineCourseProgressDto.getLotNumber());
        vaccineCourseProgress.setLotCompany(vaccineCourseProgressDto.getLotCompany());
        vaccineCourseProgress.setBodyRegion(vaccineCourseProgressDto.getBodyRegion());
        vaccineCourseProgress.setSource(vaccineCourseProgressDto.getSource());
        vaccineCourseProgress.setTestByMitId(vaccineCourseProgressDto.getTestByMitId());
        vaccineCourseProgress.setLocationId(vaccineCourseProgressDto.getLocationId());
        return vaccineCourseProgress;
    }

    /**
     * The due date is reset to null first and replaced only after a successful parse. That parse
     * uses the full date format, not the standard one used for start and end dates. So a due_date
     * of null, "" or an unparseable value all give a null due date. received_on is copied without
     * parsing.
     */
    public static Booster map(BoosterDto boosterDto) {
        Booster booster = new Booster();
        booster.setMessage(boosterDto.getMessage());
        booster.setReceived(boosterDto.isReceived());
        booster.setValid(boosterDto.isValid());

        booster.setReceived_on(boosterDto.getReceived_on());
        booster.setDueDate(null);
        booster.setExemption(boosterDto.isExemption());

        if (boosterDto.getDue_date() != null && !boosterDto.getDue_date().isEmpty()) {
            try {
                booster.setDueDate(DateHelper.getFullDateFromString(boosterDto.getDue_date()));
            } catch (ParseException e) {
                Log.e(TAG, "unable to parse date:" + boosterDto.getDue_date());
            }
        }
        booster.setGrace(boosterDto.isIn_grace());
        return booster;
    }

    /**
     * The booster must be non-null. A null due date becomes "" rather than null, and
     * map(BoosterDto) treats "" as absent. So a booster with no due date keeps a null due date
     * after a round trip.
     */
    public static BoosterDto map(Booster booster) {
        BoosterDto boosterDto = new BoosterDto();
        boosterDto.setMessage(booster.getMessage());
        boosterDto.setReceived(booster.isReceived());
        boosterDto.setValid(booster.isValid());
        boosterDto.setReceived_on(booster.getReceived_on());
        boosterDto.setDue_date(booster.getDueDate()!=null?DateHelper.getFullStringFromDate(booster.getDueDate()):"");
        boosterDto.setIn_grace(booster.isGrace());
        boosterDto.setExemption(booster.isExemption());
        return boosterDto;
    }
}
