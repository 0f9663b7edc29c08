/*
 * Holds a scanned health-card record: a proof GUID, a name, a company, a type and a list of
 * VaccineShot entries. The query methods reduce the shots to yes-or-no answers by their one-letter
 * status, "A", "R" or "P", and getSubmittedShots keeps the shots whose status is non-empty. It
 * implements Serializable, so the whole record can go through Java serialization.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class VaccineHealthCardScan implements Serializable {
    private String proofGuid;
    private String krbName;
    private String company;
    private int type;
    private List<VaccineShot> shots;

    public VaccineHealthCardScan() {
        this.proofGuid = null;
        this.krbName = "";
        this.company = "";
        this.type = 1;
        this.shots = new ArrayList<>();
    }

    /**
     * Pre-fills one empty VaccineShot per expected dose, numbered from 1: numberOfShots 2 gives
     * shots 1 and 2, and zero or less gives an empty list. proofGuid and krbName stay null here,
     * unlike the empty name the no-argument constructor sets.
     */
    public VaccineHealthCardScan(String company, int numberOfShots) {
        this.company = company;
        this.type = 1;
        this.shots = new ArrayList<>();
        for (int i = 1; i <= numberOfShots; i++) {
            VaccineShot shot = new VaccineShot();
            shot.setShotNumber(i);
            this.shots.add(shot);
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

    public boolean hasApprovedShot() {
        // The only query here that checks status for null before comparing it. The other filters
        // call equals on the status directly, so they need every shot to carry a status.
        Optional<VaccineShot> shot = shots.stream().filter(x -> x.getStatus() != null && x.getStatus().equals("A")).findFirst();
        return shot.isPresent();
    }

    public boolean hasRejectedShot() {
        Optional<VaccineShot> shot = shots.stream().filter(x -> x.getStatus().equals("R")).findFirst();
        return shot.isPresent();
    }

    public String getRejectMessage() {
        // Takes the approver message of the first rejected shot in list order, or an empty string
        // when no shot is rejected.
        Optional<VaccineShot> shot = shots.stream().filter(x -> x.getStatus().equals("R")).findFirst();

        return shot.isPresent() ? shot.get().getApproverMessage() : "";
    }

    public List<VaccineShot> getSubmittedShots() {
        // Shots whose status is the empty string count as not yet submitted and are left out.
        return this.shots.stream().filter(x -> !x.getStatus().isEmpty()).collect(Collectors.toList());
    }

    public boolean allShotsApproved() {
        // Counts shots with status "A" against the whole list, so an empty list counts as all
        // approved, because 0 equals 0.
        return shots.stream().filter(x -> x.getStatus().equals("A")).collect(Collectors.toList()).size() == shots.size();
    }

    public boolean someShotsApproved() {
        List<VaccineShot> shotList = shots.stream().filter(x -> x.getStatus().equals("A")).collect(Collectors.toList());
        // True only for a partial approval: with 3 shots, 1 or 2 approved gives true, while 0 or 3
        // gives false.
        return shotList.size() > 0 && shotList.size() != shots.size();
    }

    public boolean hasPendingShots() {
        Optional<VaccineShot> shot = shots.stream().filter(x -> x.getStatus().equals("P")).findFirst();
        return shot.isPresent();
    }


    @Override
    public String toString() {
        return "VaccineHealthCardScan{" +
                "proofGuid='" + proofGuid + '\'' +
                ", krbName='" + krbName + '\'' +
                ", company='" + company + '\'' +
                ", type=" + type +
                ", shots=" + shots +
                '}';
    }
}
