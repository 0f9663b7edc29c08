/*
 * Groups a list of TravelVisaDetails entries and, unlike the response types here, extends no API
 * response base.
 */
package edu.mit.atlas.domain.travel;

import java.util.List;

public class TravelVisa {
    private List<TravelVisaDetails> visas;

    public List<TravelVisaDetails> getVisas() {
        return visas;
    }

    public void setVisas(List<TravelVisaDetails> visas) {
        this.visas = visas;
    }
}
