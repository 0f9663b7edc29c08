/*
 * Declares no fields or methods, so its instances carry no data.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

public class VaccineProofCombinedDto {
}
