/*
 * Holds a single boxed Boolean for card validity, so it has three values: true, false, and null
 * after the no-argument constructor until a value is set.
 */
package edu.mit.atlas.domain.covid19;

/*
    Whether user has given us a valid Mit ID card
 */
public class UserMitIdCard {
    private Boolean isCardValid;

    public UserMitIdCard() {
    }

    public UserMitIdCard(Boolean isCardValid) {
        this.isCardValid = isCardValid;
    }

    public Boolean getCardValid() {
        return isCardValid;
    }

    public void setCardValid(Boolean cardValid) {
        isCardValid = cardValid;
    }

    @Override
    public String toString() {
        return "UserMitIdCard{" +
                "isCardValid=" + isCardValid +
                '}';
    }
}
