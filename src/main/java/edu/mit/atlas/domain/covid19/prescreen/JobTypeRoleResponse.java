/*
 * Carries a list of JobTypeRole entries on top of the ApiResponseBase fields; the list stays null
 * until setJobTypeRoles is called, and toString prints it through the list.
 */
package edu.mit.atlas.domain.covid19.prescreen;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class JobTypeRoleResponse extends ApiResponseBase {
    private List<JobTypeRole> jobTypeRoles;

    public List<JobTypeRole> getJobTypeRoles() {
        return jobTypeRoles;
    }

    public void setJobTypeRoles(List<JobTypeRole> jobTypeRoles) {
        this.jobTypeRoles = jobTypeRoles;
    }

    @Override
    public String toString() {
        return "JobTypeRoleResponse{" +
                "jobTypeRoles=" + jobTypeRoles +
                '}';
    }
}
