/*
 * Declares the one call that fetches version information wrapped in a response object.
 */
package edu.mit.authentication.domain.feature;

public interface FeatureAPI {
    VersionInformationResponse getVersionInformation();
}
