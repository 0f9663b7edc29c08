/*
 * Holds a list of training requirements alongside the ApiResponseBase fields. toString prints the
 * list and then the base text.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

import java.util.List;

public class Covid19TrainingRequirementResponse extends ApiResponseBase
{
    /**
     * Has no initializer, so this stays null until setTrainingRequirements runs, and callers must
     * check it before iterating.
     */
    private List<Covid19TrainingRequirement> trainingRequirements;

    public List<Covid19TrainingRequirement> getTrainingRequirements()
    {
        return trainingRequirements;
    }

    public void setTrainingRequirements(List<Covid19TrainingRequirement> trainingRequirements)
    {
        this.trainingRequirements = trainingRequirements;
    }

    @Override
    public String toString()
    {
        return "Covid19TrainingRequirementResponse{" +
                "trainingRequirements=" + trainingRequirements +
                "} " + super.toString();
    }
}
