/*
 * Mutable record of one uploaded proof: an id, a company string, an int type and a list of
 * VaccineProofUploadShotsItem doses, with no checks.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.util.List;

/**
 * An uploaded vaccine proof with its doses.
 */
public class VaccineProofUpload {
    private String id;
    private String company;
    /**
     * The setter keeps the caller's list reference and the getter returns it, so changes made
     * through either side are shared. It is null until set.
     */
    private List<VaccineProofUploadShotsItem> shots;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<VaccineProofUploadShotsItem> getShots() {
        return shots;
    }

    public void setShots(List<VaccineProofUploadShotsItem> shots) {
        this.shots = shots;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
