package edu.mit.visitorAccess.core.domain.attestation;

/**
 * A visitor's vaccine attestation as it would be posted (posting is not implemented here).
 */
public class Covid19AttestVaccineQuestionPost {
}
