/*
 * Describes one kind of exemption as JSON: display text, an icon, the role strings for creating
 * and approving, a sequence number and whether a document is needed. Unlike VaccineDisplayItemDto,
 * the icon is the domain type VaccineIcon rather than VaccineIconDto, so its JSON shape follows
 * however that domain class is mapped.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import edu.mit.atlas.domain.covid19.vaccine.VaccineIcon;

/**
 * JSON form of a kind of exemption.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineExemptionTypeDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("icon")
    private VaccineIcon icon;
    /**
     * Role names are free strings; this class performs no permission check with them.
     */
    @JsonProperty("roleApprove")
    private String roleApprove;
    @JsonProperty("roleCreate")
    private String roleCreate;
    /**
     * Primitive seq defaults to 0 when missing, so such entries sort together at the start of any
     * ascending ordering by it.
     */
    @JsonProperty("seq")
    private int seq;
    /**
     * A missing documentRequired key reads as false.
     */
    @JsonProperty("documentRequired")
    private boolean documentRequired;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public VaccineIcon getIcon() {
        return icon;
    }

    public void setIcon(VaccineIcon icon) {
        this.icon = icon;
    }

    public String getRoleApprove() {
        return roleApprove;
    }

    public void setRoleApprove(String roleApprove) {
        this.roleApprove = roleApprove;
    }

    public String getRoleCreate() {
        return roleCreate;
    }

    public void setRoleCreate(String roleCreate) {
        this.roleCreate = roleCreate;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public boolean isDocumentRequired() {
        return documentRequired;
    }

    public void setDocumentRequired(boolean documentRequired) {
        this.documentRequired = documentRequired;
    }
}
