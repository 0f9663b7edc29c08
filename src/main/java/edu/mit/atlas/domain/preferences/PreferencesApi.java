/*
 * Declares one call that fetches states as a StatesResponse.
 */
package edu.mit.atlas.domain.preferences;

public interface PreferencesApi {
    StatesResponse getStates();
}
