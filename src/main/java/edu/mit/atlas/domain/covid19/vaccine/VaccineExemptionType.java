/*
 * Bean for one exemption option: display text, an icon, two role strings, an ordering number and a
 * document-required flag. Its one derived value maps the id or name onto an ExemptionEnum constant
 * by prefix.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.presentation.dto.ExemptionEnum;

/**
 * A kind of exemption the user can ask for.
 */
public class VaccineExemptionType {
    private String id;
    private String name;
    private String description;
    private VaccineIcon icon;
    private String roleApprove;
    private String roleCreate;
    /**
     * Nothing here sorts by it, and it reads 0 when never set.
     */
    private int seq;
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

    /**
     * The exemption form this type opens: the ExemptionEnum whose name the type's id or name
     * starts with (case ignored), or null.
     */
    public ExemptionEnum getExemptionType() {
        // Constants are tried in declaration order and the first match wins. If one constant's
        // lowercased name is a prefix of another's, the one declared earlier shadows the other.
        for (ExemptionEnum e : ExemptionEnum.values()) {
            String key = e.name().toLowerCase();
            // The id is checked before the name for each constant, but a name match on an earlier
            // constant still beats an id match on a later one. For example, a constant ABC gives
            // the key "abc", which matches an id "abc_2" or a name "ABC form".
            if ((id != null && id.toLowerCase().startsWith(key)) || (name != null && name.toLowerCase().startsWith(key))) {
                return e;
            }
        }
        // Reached when id and name are both null, or when neither starts with any constant's name,
        // so callers must handle null.
        return null;
    }
}
