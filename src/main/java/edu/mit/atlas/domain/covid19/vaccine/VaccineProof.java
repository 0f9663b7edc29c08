/*
 * Models one proof of vaccination: an owner name, a company, a numeric type and an ordered list of
 * VaccineShot entries. Its status methods each scan that list and sort shots by their
 * single-letter status codes, with "A" counted as approved, "R" as rejected and "P" as pending.
 * Both constructors set type to 1 and start with an empty mutable list, and the two-argument
 * constructor fills that list with numbered blank shots.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class VaccineProof implements Serializable {
    private String proofGuid;
    private String krbName;
    private String company;
    private int type;
    private List<VaccineShot> shots;

    public VaccineProof() {
        this.proofGuid = null;
        this.krbName = "";
        this.company = "";
        this.type = 1;
        this.shots = new ArrayList<>();
    }

    /**
     * Adds one blank shot per count, numbered from 1, so a count of 3 gives shot numbers 1, 2 and
     * 3, and a count of 0 or less leaves the list empty. proofGuid and krbName are not assigned
     * here and stay null.
     */
    public VaccineProof(String company, int shots) {
        this.company = company;
        this.type = 1;
        this.shots = new ArrayList<>();

        for (int i=1; i<=shots; i++) {
            VaccineShot newShot = new VaccineShot();
            newShot.setShotNumber(i);
            this.shots.add(newShot);
        }
    }

    public String getProofGuid() {
        return proofGuid;
    }

    public void setProofGuid(String proofGuid) {
        this.proofGuid = proofGuid;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<VaccineShot> getShots() {
        return shots;
    }

    public void setShots(List<VaccineShot> shots) {
        this.shots = shots;
    }

    /**
     * A shot whose status is null is filtered out before the comparison, so it never counts as
     * approved.
     */
    public boolean hasApprovedShot() {
        return this.shots.stream()
                .filter( shot -> shot.getStatus() != null && shot.getStatus().equals("A"))
                .findFirst().isPresent();
    }

    public boolean hasRejectedShot() {
        return this.shots.stream()
                .filter( shot -> shot.getStatus().equals("R"))
                .findFirst().isPresent();
    }

    /**
     * Takes the approver message of the first shot in list order whose status is "R"; when no shot
     * is rejected the result is the empty string.
     */
    public String getRejectMessage() {
        Optional<VaccineShot> optional = this.shots.stream()
                .filter(shot -> shot.getStatus().equals("R"))
                .findFirst();

        return optional.isPresent() ? optional.get().getApproverMessage() : "";
    }

    /*
        Get list of submitted shots
    */
    public List<VaccineShot> getSubmittedShots() {
        // Any non-empty status counts as submitted, and the result is a new list, so changing it
        // leaves shots untouched.
        return this.shots.stream()
                .filter(shot -> !shot.getStatus().isEmpty())
                .collect(Collectors.toList());
    }

    /*
        All Shots approved?
    */
    public boolean allShotsApproved() {
        // Compares the approved count with the list size: 2 of 2 approved gives true, 1 of 2 gives
        // false, and an empty list gives 0 == 0, so true.
        List<VaccineShot> list = this.shots.stream()
                .filter(shot -> shot.getStatus().equals("A"))
                .collect(Collectors.toList());

        return (list.size() == this.shots.size());
    }

    /*
        At least one, but not every, shot approved?
    */
    public boolean someShotsApproved() {
        // With 3 shots, 1 or 2 approved gives true, while 0 or 3 gives false; an empty list always
        // gives false because the count must be above 0.
        List<VaccineShot> list = this.shots.stream()
                .filter(shot -> shot.getStatus().equals("A"))
                .collect(Collectors.toList());

        return (list.size() > 0 && list.size() != this.shots.size());
    }

    public boolean hasPendingShots() {
        return this.shots.stream()
                .filter( shot -> shot.getStatus().equals("P"))
                .findFirst().isPresent();
    }

    @Override
    public String toString() {
        return "VaccineProof{" +
                "proofGuid='" + proofGuid + '\'' +
                ", krbName='" + krbName + '\'' +
                ", company='" + company + '\'' +
                ", type=" + type +
                ", shots=" + shots +
                '}';
    }
}
