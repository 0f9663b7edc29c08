/*
 * Carries a list of KerbListItem entries inside the ApiResponseBase type. The list starts as an
 * empty ArrayList, so a response whose list is never set reports an empty list rather than null.
 */
package edu.mit.registration.core.domain.kerberos;

import edu.mit.registration.core.domain.api.ApiResponseBase;
import edu.mit.registration.core.domain.ui.KerbListItem;

import java.util.ArrayList;
import java.util.List;

public class KerbResponse extends ApiResponseBase {

    /**
     * The getter returns this same list, so changes made through it alter the response; setKerbs
     * swaps in the given reference, null included.
     */
    private List<KerbListItem> kerbs = new ArrayList<>();

    public List<KerbListItem> getKerbs() {
        return kerbs;
    }

    public void setKerbs(List<KerbListItem> kerbs) {
        this.kerbs = kerbs;
    }
}
