/*
 * Converts vaccine prescreening data between domain objects and DTOs: the person record, the
 * prescreening record, and seven kinds of named type entries (interest, location, availability,
 * job role, relationship, comorbidity and received). The person and each type kind have one
 * single-object method per direction plus two list methods, which stream the input and apply the
 * single-object method to each element. The methods share no state, and every call builds fresh
 * objects by calling getters on the source and setters on the target. The methods named toDto and
 * fromDto are overloads that differ only in their parameter type, so each lambda in the list
 * methods binds to an overload by its element type.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.prescreen.AvailabilityType;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityType;
import edu.mit.atlas.domain.covid19.prescreen.InterestType;
import edu.mit.atlas.domain.covid19.prescreen.JobTypeRole;
import edu.mit.atlas.domain.covid19.prescreen.LocationType;
import edu.mit.atlas.domain.covid19.prescreen.Person;
import edu.mit.atlas.domain.covid19.prescreen.Prescreening;
import edu.mit.atlas.domain.covid19.prescreen.ReceivedType;
import edu.mit.atlas.domain.covid19.prescreen.RelationshipType;
import edu.mit.atlas.presentation.dto.covid19.prescreen.AvailabilityTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.ComorbidityDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.InterestTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.JobRoleTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.LocationTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.PersonDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.PrescreeningDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.ReceivedTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.RelationshipTypeDto;

import java.util.List;
import java.util.stream.Collectors;

public class PrescreeningMapper {

    //person
    public static Person mapFromDto(PersonDto personDto) {
        // Copies 25 fields from the DTO, and mapToDto copies the same 25 back, so a field added to
        // Person must be added to both methods to survive a round trip.
        Person person = new Person();

        person.setAddress1(personDto.getAddress1());
        person.setAddress2(personDto.getAddress2());
        person.setBestPhone(personDto.getBestPhone());
        person.setCity(personDto.getCity());
        person.setCountry(personDto.getCountry());
        person.setDataUpdateInProgress(personDto.isDataUpdateInProgress());
        person.setDateOfBirth(personDto.getDateOfBirth());
        person.setEmailAddress(personDto.getEmailAddress());
        person.setFirstName(personDto.getFirstName());
        // The name differs between the two sides: the DTO's checkedIn flag becomes the person's
        // housingCheckedIn flag.
        person.setHousingCheckedIn(personDto.isCheckedIn());
        person.setKerbName(personDto.getKerbName());
        person.setLastName(personDto.getLastName());
        person.setMainPerson(personDto.isMainPerson());
        person.setLastTest(personDto.getLastTest());
        person.setMainPersonGuid(personDto.getMainPersonGuid());
        person.setMiddleName(personDto.getMiddleName());
        person.setPersonGuid(personDto.getPersonGuid());
        person.setPostalCode(personDto.getPostalCode());
        person.setRelationshipTypeId(personDto.getRelationshipTypeId());
        person.setRelationshipTypeName(personDto.getRelationshipTypeName());
        person.setState(personDto.getState());
        person.setMitId(personDto.getMitId());
        person.setMainPersonMitId(personDto.getMainPersonMitId());
        person.setJobRoleTypeName(personDto.getJobRoleTypeName());
        person.setJobRoleTypeId(personDto.getJobRoleTypeId());

        return person;
    }

    public static PersonDto mapToDto(Person person) {
        PersonDto dto = new PersonDto();
        dto.setAddress1(person.getAddress1());
        dto.setAddress2(person.getAddress2());
        dto.setBestPhone(person.getBestPhone());
        dto.setCity(person.getCity());
        dto.setCountry(person.getCountry());
        dto.setDataUpdateInProgress(person.isDataUpdateInProgress());
        dto.setDateOfBirth(person.getDateOfBirth());
        dto.setEmailAddress(person.getEmailAddress());
        dto.setFirstName(person.getFirstName());
        // housingCheckedIn is written back to the DTO's checkedIn flag, the reverse of the rename
        // in mapFromDto.
        dto.setCheckedIn(person.isHousingCheckedIn());
        dto.setKerbName(person.getKerbName());
        dto.setLastName(person.getLastName());
        dto.setMainPerson(person.isMainPerson());
        dto.setLastTest(person.getLastTest());
        dto.setMainPersonGuid(person.getMainPersonGuid());
        dto.setMiddleName(person.getMiddleName());
        dto.setPersonGuid(person.getPersonGuid());
        dto.setPostalCode(person.getPostalCode());
        dto.setRelationshipTypeId(person.getRelationshipTypeId());
        dto.setRelationshipTypeName(person.getRelationshipTypeName());
        dto.setState(person.getState());
        dto.setMitId(person.getMitId());
        dto.setMainPersonMitId(person.getMainPersonMitId());
        dto.setJobRoleTypeId(person.getJobRoleTypeId());
        dto.setJobRoleTypeName(person.getJobRoleTypeName());

        return dto;
    }

    public static List<Person> mapFromPersonDtos(List<PersonDto> personDtos){
        // Streams the list through mapFromDto and returns a new list in the same order; a null
        // list throws NullPointerException, and an empty one gives an empty list.
        return personDtos.stream().map(personDto -> mapFromDto(personDto)).collect(Collectors.toList());
    }
    public static List<PersonDto> mapToPersonDtos(List<Person> persons){
        // Works like mapFromPersonDtos in the other direction, with each element going through
        // mapToDto.
        return persons.stream().map(person -> mapToDto(person)).collect(Collectors.toList());
    }

    //prescreening
    public static Prescreening fromDto(PrescreeningDto prescreeningDto) {

        // Only the prescreening's 13 scalar fields are copied here; the type entry lists handled
        // further down are not attached by this method.
        Prescreening prescreening = new Prescreening();
        prescreening.setCreatedBy(prescreeningDto.getCreatedBy());
        prescreening.setCreatedOn(prescreeningDto.getCreatedOn());
        prescreening.setHasFamilyMembers(prescreeningDto.isHasFamilyMembers());
        prescreening.setMitId(prescreeningDto.getMitId());
        prescreening.setMitMedicalPatient(prescreeningDto.isMitMedicalPatient());
        // The count changes name between the sides: the DTO's nrComorbidities goes into the
        // domain's nrOfComorbidities, and toDto maps it back.
        prescreening.setNrOfComorbidities(prescreeningDto.getNrComorbidities());
        prescreening.setVaccineAvailability(prescreeningDto.getVaccineAvailability());
        prescreening.setVaccineLocationId(prescreeningDto.getVaccineLocationId());
        prescreening.setVaccineInterest(prescreeningDto.getVaccineInterest());
        prescreening.setVaccinePrescreeningGuid(prescreeningDto.getVaccinePrescreeningGuid());
        prescreening.setPersonGuid(prescreeningDto.getPersonGuid());
        prescreening.setStandby(prescreeningDto.isStandby());
        prescreening.setReceived(prescreeningDto.getReceived());

        return prescreening;
    }

    public static PrescreeningDto toDto(Prescreening prescreening) {

        // Reverse of fromDto: writes the same 13 fields from the domain object into a new DTO.
        PrescreeningDto prescreeningDto = new PrescreeningDto();
        prescreeningDto.setCreatedBy(prescreening.getCreatedBy());
        prescreeningDto.setCreatedOn(prescreening.getCreatedOn());
        prescreeningDto.setHasFamilyMembers(prescreening.isHasFamilyMembers());
        prescreeningDto.setMitId(prescreening.getMitId());
        prescreeningDto.setMitMedicalPatient(prescreening.isMitMedicalPatient());
        prescreeningDto.setNrComorbidities(prescreening.getNrOfComorbidities());
        prescreeningDto.setVaccineAvailability(prescreening.getVaccineAvailability());
        prescreeningDto.setVaccineLocationId(prescreening.getVaccineLocationId());
        prescreeningDto.setVaccineInterest(prescreening.getVaccineInterest());
        prescreeningDto.setVaccinePrescreeningGuid(prescreening.getVaccinePrescreeningGuid());
        prescreeningDto.setPersonGuid(prescreening.getPersonGuid());
        prescreeningDto.setStandby(prescreening.isStandby());
        prescreeningDto.setReceived(prescreening.getReceived());

        return prescreeningDto;
    }

    //interest type
    public static InterestTypeDto toDto(InterestType interestType) {
        // Copies name and typeId. The location, availability, job role, comorbidity and received
        // mappers follow the same two-field pattern; relationships differ in their id field.
        InterestTypeDto dto = new InterestTypeDto();
        dto.setName(interestType.getName());
        dto.setTypeId(interestType.getTypeId());

        return dto;
    }

    public static InterestType fromDto(InterestTypeDto interestTypeDto) {
        InterestType it = new InterestType();
        it.setName(interestTypeDto.getName());
        it.setTypeId(interestTypeDto.getTypeId());

        return it;
    }

    public static List<InterestType> mapFromInterestTypeDtoList(List<InterestTypeDto> dtos){
        // Each element has the static type InterestTypeDto, so fromDto here resolves to the
        // InterestType overload; the result follows the input order, and a null list throws
        // NullPointerException.
        return dtos.stream().map(dto -> fromDto(dto)).collect(Collectors.toList());
    }

    public static List<InterestTypeDto> mapToInterestTypeDtoList(List<InterestType> interestTypeList){
        // Each element goes through toDto(InterestType) into a new list; an empty input yields an
        // empty list.
        return interestTypeList.stream().map(interestType -> toDto(interestType)).collect(Collectors.toList());
    }

    //location
    public static LocationTypeDto toDto(LocationType locationType){
        // Copies only name and typeId into a fresh LocationTypeDto.
        LocationTypeDto ltd = new LocationTypeDto();
        ltd.setName(locationType.getName());
        ltd.setTypeId(locationType.getTypeId());
        return ltd;
    }

    public static LocationType fromDto(LocationTypeDto locationTypeDto) {
        LocationType locationType = new LocationType();
        locationType.setName(locationTypeDto.getName());
        locationType.setTypeId(locationTypeDto.getTypeId());
        return locationType;
    }

    public static List<LocationType> mapFromLocationTypeDtoList(List<LocationTypeDto> dtos){
        // The element type alone decides which fromDto overload runs, so this parameter type and
        // the intended overload must change together.
        return dtos.stream().map(dto -> fromDto(dto)).collect(Collectors.toList());
    }

    public static List<LocationTypeDto> mapToLocationTypeDtoList(List<LocationType> locationTypes){
        return locationTypes.stream().map(locationType -> toDto(locationType)).collect(Collectors.toList());
    }

    //availability
    public static AvailabilityTypeDto toDto(AvailabilityType availability){
        // Copies the name and typeId of one availability entry into a fresh DTO.
        AvailabilityTypeDto availabilityTypeDto = new AvailabilityTypeDto();
        availabilityTypeDto.setName(availability.getName());
        availabilityTypeDto.setTypeId(availability.getTypeId());
        return availabilityTypeDto;
    }

    public static AvailabilityType fromDto(AvailabilityTypeDto availabilityTypeDto) {
        AvailabilityType availabilityType = new AvailabilityType();
        availabilityType.setName(availabilityTypeDto.getName());
        availabilityType.setTypeId(availabilityTypeDto.getTypeId());
        return availabilityType;
    }

    public static List<AvailabilityType> mapFromAvailabilityDtoList(List<AvailabilityTypeDto> dtos){
        // Maps one availability entry per DTO, in order, into a new list; a null element throws
        // NullPointerException when fromDto calls its getters.
        return dtos.stream().map(dto -> fromDto(dto)).collect(Collectors.toList());
    }

    public static List<AvailabilityTypeDto> mapToAvailabilityDtoList(List<AvailabilityType> availabilityTypes){
        return availabilityTypes.stream().map(availabilityType -> toDto(availabilityType)).collect(Collectors.toList());
    }


    //job role type
    public static JobRoleTypeDto toDto(JobTypeRole jobTypeRole){
        // The domain class and the DTO put the words in a different order, JobTypeRole and
        // JobRoleTypeDto; both carry name and typeId.
        JobRoleTypeDto jobRoleTypeDto = new JobRoleTypeDto();
        jobRoleTypeDto.setName(jobTypeRole.getName());
        jobRoleTypeDto.setTypeId(jobTypeRole.getTypeId());
        return jobRoleTypeDto;
    }

    public static JobTypeRole fromDto(JobRoleTypeDto jobRoleTypeDto) {
        JobTypeRole jobTypeRole = new JobTypeRole();
        jobTypeRole.setName(jobRoleTypeDto.getName());
        jobTypeRole.setTypeId(jobRoleTypeDto.getTypeId());
        return jobTypeRole;
    }

    public static List<JobTypeRole> mapFromJobTypeRoleDtoList(List<JobRoleTypeDto> dtos){
        // Elements typed JobRoleTypeDto resolve to fromDto(JobRoleTypeDto), which produces
        // JobTypeRole objects in input order.
        return dtos.stream().map(dto -> fromDto(dto)).collect(Collectors.toList());
    }

    public static List<JobRoleTypeDto> mapToJobTypeRoleDtoList(List<JobTypeRole> jobTypeRoles){
        return jobTypeRoles.stream().map(jobTypeRole -> toDto(jobTypeRole)).collect(Collectors.toList());
    }

    //relationship
    public static RelationshipTypeDto toDto(RelationshipType relationshipType){
        // Unlike the other type entries, relationships carry personRelationshipTypeId instead of
        // typeId, and it is copied together with the name.
        RelationshipTypeDto relationshipTypeDto = new RelationshipTypeDto();
        relationshipTypeDto.setName(relationshipType.getName());
        relationshipTypeDto.setPersonRelationshipTypeId(relationshipType.getPersonRelationshipTypeId());
        return relationshipTypeDto;
    }

    public static RelationshipType fromDto(RelationshipTypeDto relationshipTypeDto) {
        RelationshipType relationshipType = new RelationshipType();
        relationshipType.setName(relationshipTypeDto.getName());
        relationshipType.setPersonRelationshipTypeId(relationshipTypeDto.getPersonRelationshipTypeId());
        return relationshipType;
    }

    public static List<RelationshipType> mapFromRelationshipTypeDtoList(List<RelationshipTypeDto> dtos){
        // Maps each relationship DTO through fromDto(RelationshipTypeDto); an empty input gives an
        // empty list.
        return dtos.stream().map(dto -> fromDto(dto)).collect(Collectors.toList());
    }

    public static List<RelationshipTypeDto> mapToRelationshipTypeDtoList(List<RelationshipType> relationshipTypes){
        return relationshipTypes.stream().map(relationshipType -> toDto(relationshipType)).collect(Collectors.toList());
    }

    //comorbidity
    public static ComorbidityDto toDto(ComorbidityType comorbidity){
        // The DTO class is ComorbidityDto while the domain class is ComorbidityType; name and
        // typeId are copied.
        ComorbidityDto comorbidityDto = new ComorbidityDto();
        comorbidityDto.setName(comorbidity.getName());
        comorbidityDto.setTypeId(comorbidity.getTypeId());
        return comorbidityDto;
    }

    public static ComorbidityType fromDto(ComorbidityDto comorbidityDto) {
        ComorbidityType comorbidityType = new ComorbidityType();
        comorbidityType.setName(comorbidityDto.getName());
        comorbidityType.setTypeId(comorbidityDto.getTypeId());
        return comorbidityType;
    }

    public static List<ComorbidityType> mapFromComorbidityTypeDtoList(List<ComorbidityDto> dtos){
        // Same streaming pattern as the other lists: a new list in input order, with each element
        // sent through fromDto(ComorbidityDto).
        return dtos.stream().map(dto -> fromDto(dto)).collect(Collectors.toList());
    }

    public static List<ComorbidityDto> mapToComorbidityTypeDtoList(List<ComorbidityType> comorbidityType){
        return comorbidityType.stream().map(comorbidity -> toDto(comorbidity)).collect(Collectors.toList());
    }

    //received type
    public static ReceivedType fromDto(ReceivedTypeDto receivedTypeDto) {
        // Copies name and typeId from the DTO into a new ReceivedType.
        ReceivedType receivedType = new ReceivedType();
        receivedType.setName(receivedTypeDto.getName());
        receivedType.setTypeId(receivedTypeDto.getTypeId());
        return receivedType;
    }

    public static ReceivedTypeDto toDto(ReceivedType receivedType){
        ReceivedTypeDto receivedTypeDto = new ReceivedTypeDto();
        receivedTypeDto.setName(receivedType.getName());
        receivedTypeDto.setTypeId(receivedType.getTypeId());
        return receivedTypeDto;
    }

    public static List<ReceivedType> mapFromReceivedTypeDtoList(List<ReceivedTypeDto> dtoList){
        // Maps each received DTO in order; a null list throws NullPointerException from stream().
        return dtoList.stream().map(dto->fromDto(dto)).collect(Collectors.toList());
    }

    public static List<ReceivedTypeDto> mapToReceivedTypeDtoList(List<ReceivedType> list){
        return list.stream().map(receivedType -> toDto(receivedType)).collect(Collectors.toList());
    }

}
