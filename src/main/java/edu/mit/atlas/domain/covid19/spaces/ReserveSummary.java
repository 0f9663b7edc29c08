/*
 * Carries a single reservation count, which is zero until set.
 */
package edu.mit.atlas.domain.covid19.spaces;

public class ReserveSummary {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
