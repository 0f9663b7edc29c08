package edu.mit.visitorAccess.core.domain;

/**
 * A reason a visitor gives for not being vaccinated (nothing reads its members here).
 */
public class VaccineNotEligibleReason {
}
