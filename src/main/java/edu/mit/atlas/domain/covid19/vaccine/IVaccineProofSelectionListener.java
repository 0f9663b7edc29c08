/*
 * Callback raised when the user picks one vaccine proof.
 */
package edu.mit.atlas.domain.covid19.vaccine;

public interface IVaccineProofSelectionListener {
    void onVaccineProofSelected(VaccineProof vaccineProof);
}
