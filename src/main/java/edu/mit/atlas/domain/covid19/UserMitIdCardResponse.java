/*
 * Carries a UserMitIdCard in an API response type derived from ApiResponseBase; the card stays
 * null until setUserMitIdCard is called.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class UserMitIdCardResponse extends ApiResponseBase {

    private UserMitIdCard userMitIdCard;

    public UserMitIdCard getUserMitIdCard() {
        return userMitIdCard;
    }

    public void setUserMitIdCard(UserMitIdCard userMitIdCard) {
        this.userMitIdCard = userMitIdCard;
    }

    /**
     * Appends super.toString() with no space after the brace.
     */
    @Override
    public String toString() {
        return "UserMitIdCardResponse{" +
                "userMitIdCard=" + userMitIdCard +
                "}" + super.toString();
    }
}
