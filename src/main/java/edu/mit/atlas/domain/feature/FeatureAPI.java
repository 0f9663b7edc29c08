package edu.mit.atlas.domain.feature;

/**
 * Two overloads: one takes no arguments, the other names the version to read.
 */
public interface FeatureAPI {
    VersionInformationResponse getVersionInformation();
    VersionInformationResponse getVersionInformation(String version);
}
