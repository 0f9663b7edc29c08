package edu.mit.atlas.domain;

/**
 * The symptoms report a user sends to the pass.
 */
public class Covid19ReportSymptomsPost {
    private boolean hasSymptoms;

    public Covid19ReportSymptomsPost() {
    }

    public Covid19ReportSymptomsPost(boolean hasSymptoms) {
        this.hasSymptoms = hasSymptoms;
    }

    public boolean isHasSymptoms() {
        return hasSymptoms;
    }

    public void setHasSymptoms(boolean hasSymptoms) {
        this.hasSymptoms = hasSymptoms;
    }
}
