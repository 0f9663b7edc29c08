/*
 * Holds one Date in a package-visible field, so same-package code can skip the accessors.
 */
package edu.mit.atlas.domain.covid19;

import java.util.Date;

public class CloseContact {
    Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
