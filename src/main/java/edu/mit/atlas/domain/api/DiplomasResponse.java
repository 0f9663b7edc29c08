/*
 * Base response fields plus a list of diplomas, stored and returned as the same list reference
 * with no copy or null check.
 */
package edu.mit.atlas.domain.api;

import edu.mit.atlas.domain.Diploma;
import java.util.List;

public class DiplomasResponse extends ApiResponseBase {
    private List<Diploma> diplomas;

    public List<Diploma> getDiplomas() {
        return diplomas;
    }

    public void setDiplomas(List<Diploma> diplomas) {
        this.diplomas = diplomas;
    }

}
