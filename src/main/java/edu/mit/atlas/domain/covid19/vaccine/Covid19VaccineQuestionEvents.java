/*
 * Callbacks raised by a vaccine questionnaire: one when a question's state changes and one when
 * submit is pressed.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.covid19.VaccineQuestion;

public interface Covid19VaccineQuestionEvents {
    void questStateChange(VaccineQuestion question);
    /**
     * The flag tells the handler whether the submit should also sync with the server.
     */
    void submitClick(boolean syncWithServerServer);
}
