/*
 * Wraps a list of Covid19TrainingRequirement in the API response base. Unlike the lists in the
 * other response classes, this one starts uninitialised, so getTrainingRequirements returns null
 * until it is set.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class Covid19TrainingRequirementResponse extends ApiResponseBase {
    private List<Covid19TrainingRequirement> trainingRequirements;

    public List<Covid19TrainingRequirement> getTrainingRequirements() {
        return trainingRequirements;
    }

    public void setTrainingRequirements(List<Covid19TrainingRequirement> trainingRequirements) {
        this.trainingRequirements = trainingRequirements;
    }

    @Override
    public String toString() {
        return "Covid19TrainingRequirementResponse{" +
                "trainingRequirements=" + trainingRequirements +
                "} " + super.toString();
    }
}
