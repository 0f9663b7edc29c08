/*
 * Declares no fields or methods, so its instances carry no state.
 */
package edu.mit.atlas.domain.covid19.vaccine;

public class VaccineProofCombined {
}
