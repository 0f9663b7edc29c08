package edu.mit.atlas.domain.covid19;

/**
 * Question and VaccineQuestion both start in NONE; reordering the constants changes their ordinal
 * values.
 */
public enum QuestionCheckState {
    NONE, //initial state, nothing yet is checked
    YES,
    NO,
    THIRD
}
