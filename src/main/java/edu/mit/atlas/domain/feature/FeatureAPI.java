package edu.mit.atlas.domain.feature;

/**
 * Two overloads: one takes no arguments, the other is scoped to a named application.
 */
public interface FeatureAPI {
    VersionInformationResponse getVersionInformation();
    VersionInformationResponse getVersionInformation(String application);
}
