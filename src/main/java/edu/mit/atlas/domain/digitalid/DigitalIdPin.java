/*
 * Holds a PIN string and the text to show for it.
 */
package edu.mit.atlas.domain.digitalid;

public class DigitalIdPin {

    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * A null pin or the marker "no_pin", in any letter case, both show as "No pin"; any other
     * value shows unchanged.
     */
    public String getPinDisplay() {
        if (getPin() == null)
            return "No pin";
        if (getPin().equalsIgnoreCase("no_pin"))
            return "No pin";
        return getPin();
    }


    @Override
    public String toString() {
        return "DigitalIdPin{" +
                "pin='" + pin + '\'' +
                '}';
    }
}
