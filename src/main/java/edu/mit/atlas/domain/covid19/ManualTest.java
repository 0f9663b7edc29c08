/*
 * Pairs a date with an integer test type id; the fields are package-private, so same-package code
 * can read them without the accessors.
 */
package edu.mit.atlas.domain.covid19;

import java.util.Date;

public class ManualTest {
    Date date;
    int testTypeId;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getTestTypeId() {
        return testTypeId;
    }

    public void setTestTypeId(int testTypeId) {
        this.testTypeId = testTypeId;
    }
}
