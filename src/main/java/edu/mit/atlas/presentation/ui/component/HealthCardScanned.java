/*
 * Callback that receives the data read from a scanned health card.
 */
package edu.mit.atlas.presentation.ui.component;

public interface HealthCardScanned {
    void onHealthCardScanned(String scannedData);
}
