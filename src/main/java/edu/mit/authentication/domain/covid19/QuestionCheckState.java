package edu.mit.authentication.domain.covid19;

/**
 * NONE is the starting state given to both Question and VaccineQuestion.
 */
public enum QuestionCheckState
{
    NONE, //user has not checked the Yes or No box
    YES, //user has checked the Yes box
    NO //user has checked the No box
}
