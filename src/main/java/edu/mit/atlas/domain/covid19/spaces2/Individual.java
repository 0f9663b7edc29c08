/*
 * Holds one person's identity and contact details as fifteen string fields and copies them to and
 * from IndividualDto. setFromDto overwrites every field from the DTO and returns this. toDto
 * builds a new DTO from the current fields, so the two methods mirror each other field for field.
 * The class is also Serializable, so instances can go through Java object serialization as well as
 * the DTO path.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.IndividualDto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding or
 * removing a field changes that value, and earlier serialized forms then fail to deserialize.
 */
public class Individual implements Mappable<IndividualDto>, Serializable {

    /**
     * All fields are Strings with no defaults, so any field that is never set stays null and
     * appears as 'null' in toString.
     */
    private String id;
    private String mitId;
    /**
     * individualTypeId and individualTypeName are copied as received, and nothing here checks that
     * the name matches the id.
     */
    private String individualTypeId;
    private String individualTypeName;
    private String lastName;
    private String firstName;
    private String middleName;
    private String emailAddress;
    /**
     * cadenceTypeId is kept as a plain id string, and no CadenceType object is looked up from it
     * here.
     */
    private String cadenceTypeId;
    private String contactNumber;
    private String personType;
    private String krbName;
    /**
     * This field is stored separately from krbName. setKrbName does not update it, so code that
     * changes one must set the other itself.
     */
    private String krbNameUpperCase;
    /**
     * dlcKey and dlcName are independent fields. setFromDto fills both from the DTO, and nothing
     * here keeps them consistent with each other.
     */
    private String dlcKey;
    private String dlcName;


    /**
     * Copies the fields in the same order as toDto. A new field must be added here, in toDto and
     * in toString to keep the round trip complete. A null individualDto throws
     * NullPointerException at getId.
     */
    @Override
    public Individual setFromDto(IndividualDto individualDto) {
        setId(individualDto.getId());
        setMitId(individualDto.getMitId());
        setIndividualTypeId(individualDto.getIndividualTypeId());
        setIndividualTypeName(individualDto.getIndividualTypeName());
        setLastName(individualDto.getLastName());
        setFirstName(individualDto.getFirstName());
        setMiddleName(individualDto.getMiddleName());
        setEmailAddress(individualDto.getEmailAddress());
        setCadenceTypeId(individualDto.getCadenceTypeId());
        setContactNumber(individualDto.getContactNumber());
        setPersonType(individualDto.getPersonType());
        setKrbName(individualDto.getKrbName());
        setKrbNameUpperCase(individualDto.getKrbNameUpperCase());
        setDlcKey(individualDto.getDlcKey());
        setDlcName(individualDto.getDlcName());
        return this;
    }

    /**
     * Returns a new IndividualDto on each call. The String values are shared with it, which has no
     * effect on this object because String is immutable.
     */
    @Override
    public IndividualDto toDto() {
        IndividualDto individualDto = new IndividualDto();
        individualDto.setId(getId());
        individualDto.setMitId(getMitId());
        individualDto.setIndividualTypeId(getIndividualTypeId());
        individualDto.setIndividualTypeName(getIndividualTypeName());
        individualDto.setLastName(getLastName());
        individualDto.setFirstName(getFirstName());
        individualDto.setMiddleName(getMiddleName());
        individualDto.setEmailAddress(getEmailAddress());
        individualDto.setCadenceTypeId(getCadenceTypeId());
        individualDto.setContactNumber(getContactNumber());
        individualDto.setPersonType(getPersonType());
        individualDto.setKrbName(getKrbName());
        individualDto.setKrbNameUpperCase(getKrbNameUpperCase());
        individualDto.setDlcKey(getDlcKey());
        individualDto.setDlcName(getDlcName());
        return individualDto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getIndividualTypeId() {
        return individualTypeId;
    }

    public void setIndividualTypeId(String individualTypeId) {
        this.individualTypeId = individualTypeId;
    }

    public String getIndividualTypeName() {
        return individualTypeName;
    }

    public void setIndividualTypeName(String individualTypeName) {
        this.individualTypeName = individualTypeName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getCadenceTypeId() {
        return cadenceTypeId;
    }

    public void setCadenceTypeId(String cadenceTypeId) {
        this.cadenceTypeId = cadenceTypeId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getKrbNameUpperCase() {
        return krbNameUpperCase;
    }

    public void setKrbNameUpperCase(String krbNameUpperCase) {
        this.krbNameUpperCase = krbNameUpperCase;
    }

    public String getDlcKey() {
        return dlcKey;
    }

    public void setDlcKey(String dlcKey) {
        this.dlcKey = dlcKey;
    }

    public String getDlcName() {
        return dlcName;
    }

    public void setDlcName(String dlcName) {
        this.dlcName = dlcName;
    }

    /**
     * Prints every field, including emailAddress and contactNumber, so any log of this string
     * carries them.
     */
    @Override
    public String toString() {
        return "Individual{" +
                "id='" + id + '\'' +
                ", mitId='" + mitId + '\'' +
                ", individualTypeId='" + individualTypeId + '\'' +
                ", individualTypeName='" + individualTypeName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", cadenceTypeId='" + cadenceTypeId + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", personType='" + personType + '\'' +
                ", krbName='" + krbName + '\'' +
                ", krbNameUpperCase='" + krbNameUpperCase + '\'' +
                ", dlcKey='" + dlcKey + '\'' +
                ", dlcName='" + dlcName + '\'' +
                '}';
    }
}
