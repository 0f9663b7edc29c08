/*
 * Gathers a person's travel profile for JSON exchange through Jackson. It holds an id, citizenship
 * fields, an active flag and audit fields, plus two lists: one of passports and one of visas.
 * Deserializing the profile builds the nested passport objects from the passport array in the same
 * pass. Getters hand back the very list instance stored, so code that adds to or removes from a
 * returned list changes this profile.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Unknown keys are skipped during reading instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelProfileDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("mitId")
    private String mitId;
    /**
     * citizenship and citizenshipCountry are separate strings, and no rule here links them.
     */
    @JsonProperty("citizenship")
    private String citizenship;
    @JsonProperty("citizenshipCountry")
    private String citizenshipCountry;
    /**
     * Primitive boolean, so a missing active key reads as false.
     */
    @JsonProperty("active")
    private boolean active;
    @JsonProperty("createdBy")
    private String createdBy;
    @JsonProperty("createdOn")
    private String createdOn;
    @JsonProperty("updatedBy")
    private String updatedBy;
    @JsonProperty("updatedOn")
    private String updatedOn;
    /**
     * The key is singular but holds an array. When the key is absent the list stays null rather
     * than empty, so iterate it only after a null check.
     */
    @JsonProperty("passport")
    private List<TravelPassportDto> passport;
    @JsonProperty("visas")
    private List<TravelVisaDto> visas;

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

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public String getCitizenshipCountry() {
        return citizenshipCountry;
    }

    public void setCitizenshipCountry(String citizenshipCountry) {
        this.citizenshipCountry = citizenshipCountry;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public List<TravelPassportDto> getPassport() {
        return passport;
    }

    public void setPassport(List<TravelPassportDto> passport) {
        this.passport = passport;
    }

    public List<TravelVisaDto> getVisas() {
        return visas;
    }

    public void setVisas(List<TravelVisaDto> visas) {
        this.visas = visas;
    }
}
