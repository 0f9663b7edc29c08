package edu.mit.onboarding.core.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An entry of a sync job's answers map as the server sends it (no member of it is read here).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswersMap {
}
