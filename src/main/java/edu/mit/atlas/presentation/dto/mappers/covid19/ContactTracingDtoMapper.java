/*
 * Converts contact-tracing data between DTOs and domain objects. Contacts go both ways, while
 * cases and their embedded person go only from DTO to domain. Contact dates travel as standard
 * date strings that DateHelper formats or parses, and every other field is copied as is.
 * mapCaseItems and mapContactItems apply the single-item mappers to each element in order, and
 * mapCase calls mapPerson for the case's person.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import android.util.Log;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingCase;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingCasePerson;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingContact;
import edu.mit.atlas.presentation.dto.covid19.contactTracing.ContactTracingCaseDto;
import edu.mit.atlas.presentation.dto.covid19.contactTracing.ContactTracingContactDto;
import edu.mit.atlas.presentation.dto.covid19.contactTracing.ContactTracingPersonDto;

import java.text.ParseException;
import java.util.List;
import java.util.stream.Collectors;

public class ContactTracingDtoMapper {
    /**
     * Log tag built from the class name. It is used when a contact date cannot be parsed.
     */
    private static final String TAG = ContactTracingDtoMapper.class.getName();
    public static ContactTracingContactDto map(ContactTracingContact contact){
        ContactTracingContactDto o = new ContactTracingContactDto();
        o.setCaseGuid(contact.getCaseGuid());
        o.setContactGuid(contact.getContactGuid());
        o.setExternal(contact.isExternal());
        // The domain Date becomes the standard string form that map(ContactTracingContactDto)
        // parses back.
        o.setContactDate( DateHelper.getStandardStringFromDate(contact.getContactDate()));
        o.setMitId(contact.getMitId());
        o.setExtGuid(contact.getExtGuid());
        o.setDisplayName(contact.getDisplayName());
        o.setEmailAddress(contact.getEmailAddress());
        o.setContactNumber(contact.getContactNumber());
        o.setDepartment(contact.getDepartment());
        return o;
    }

    /**
     * Maps each case DTO with mapCase. The result keeps the input order, and an empty list gives
     * an empty list.
     */
    public static List<ContactTracingCase> mapCaseItems(List<ContactTracingCaseDto> cases){
        return cases.stream().map(c -> mapCase(c)).collect(Collectors.toList());
    }

    public static List<ContactTracingContact> mapContactItems(List<ContactTracingContactDto> contactDtos){
        return contactDtos.stream().map(c -> map(c)).collect(Collectors.toList());
    }

    public static ContactTracingContact map(ContactTracingContactDto contact) {
        ContactTracingContact o = new ContactTracingContact();
        o.setCaseGuid(contact.getCaseGuid());
        o.setContactGuid(contact.getContactGuid());
        o.setExternal(contact.isExternal());
        // A null or empty date string skips parsing, so the domain contact's date stays at its
        // default instead of causing a failure.
        if (contact.getContactDate() != null && !contact.getContactDate().isEmpty()) {
            try {
                o.setContactDate(
                        DateHelper.getStandardDateFromString(contact.getContactDate()));
            } catch (ParseException e){
                Log.e(TAG, "unable to parse date:" + contact.getContactDate());
            }
        }
        o.setMitId(contact.getMitId());
        o.setExtGuid(contact.getExtGuid());
        o.setDisplayName(contact.getDisplayName());
        o.setEmailAddress(contact.getEmailAddress());
        o.setContactNumber(contact.getContactNumber());
        o.setDepartment(contact.getDepartment());
        return o;
    }

    public static ContactTracingCase mapCase(ContactTracingCaseDto contact) {
        ContactTracingCase o = new ContactTracingCase();
        o.setCaseGuid(contact.getCaseGuid());
        o.setCaseNumber(contact.getCaseNumber());
        // The case DTO must carry a person, because mapPerson calls getters on it directly.
        o.setPerson(mapPerson(contact.getPerson()));
        // Unlike contact dates, the case contact date and the created and updated values pass
        // through without DateHelper conversion.
        o.setContactDate(contact.getContactDate());
        o.setMedicalTestGuid(contact.getMedicalTestGuid());
        o.setStatusId(contact.getStatusId());
        o.setCaseStatus(contact.getStatus());
        o.setCaseTypeId(contact.getCaseTypeId());
        o.setCaseType(contact.getCaseType());
        o.setCreatedBy(contact.getCreatedBy());
        o.setCreatedOn(contact.getCreatedOn());
        o.setUpdatedBy(contact.getUpdatedBy());
        o.setUpdatedOn(contact.getUpdatedOn());
        return o;
    }

    /**
     * Copies the seven person fields one to one, including date of birth, with no parsing.
     */
    public static ContactTracingCasePerson mapPerson(ContactTracingPersonDto contactPersonDto) {
        ContactTracingCasePerson o = new ContactTracingCasePerson();
        o.setMitId(contactPersonDto.getMitId());
        o.setKerberos(contactPersonDto.getKerberos());
        o.setDisplayName(contactPersonDto.getDisplayName());
        o.setGender(contactPersonDto.getGender());
        o.setPhoneNumber(contactPersonDto.getPhoneNumber());
        o.setEmail(contactPersonDto.getEmail());
        o.setDateOfBirth(contactPersonDto.getDateOfBirth());
        return o;
    }
}
