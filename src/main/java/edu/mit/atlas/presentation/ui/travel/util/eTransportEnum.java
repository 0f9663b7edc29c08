/*
 * Kinds of transport for a travel segment; TravelUtil's location lookups handle only Plane, Train
 * and Bus.
 */
package edu.mit.atlas.presentation.ui.travel.util;

import org.jetbrains.annotations.NotNull;

public enum eTransportEnum {

    Plane, Train, Car, Bus, Other;

    /**
     * Returns the constant's declared name, such as "Plane", and is marked as never null.
     */
    @NotNull
    public String toString() {
        return super.toString();
    }
}
