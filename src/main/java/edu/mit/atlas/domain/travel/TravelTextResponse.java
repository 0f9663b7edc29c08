/*
 * Declares a private list of TravelTexts entries that only the class itself can reach.
 */
package edu.mit.atlas.domain.travel;

import java.util.List;

public class TravelTextResponse {

    private List<TravelTexts> texts;
}
