/*
 * Adds one VersionInformation field, with a getter and setter, to what ApiResponseBase holds; the
 * field stays null until it is set.
 */
package edu.mit.authentication.domain.feature;

import edu.mit.authentication.domain.api.ApiResponseBase;

public class VersionInformationResponse extends ApiResponseBase {
    private VersionInformation versionInformation;

    public VersionInformation getVersionInformation() {
        return versionInformation;
    }

    public void setVersionInformation(VersionInformation versionInformation) {
        this.versionInformation = versionInformation;
    }

}
