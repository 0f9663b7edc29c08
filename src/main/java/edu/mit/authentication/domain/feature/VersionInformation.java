/*
 * Holds release notes and a release date for a version, and formats that date for display. Both
 * fields may be null; only the formatted getter guards against a null date.
 */
package edu.mit.authentication.domain.feature;

import edu.mit.authentication.domain.DateHelper;

import java.util.Date;

public class VersionInformation {
    private String releaseNotes;
    private Date releaseDate;

    /**
     * Leaves both fields null; the setters fill them in afterwards.
     */
    public VersionInformation() {
    }

    public VersionInformation(String releaseNotes, Date releaseDate) {
        this.releaseNotes = releaseNotes;
        this.releaseDate = releaseDate;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    /**
     * Formats with the shared SHORT_MONTH_DAY_YEAR formatter from DateHelper, and falls back to
     * "N/A" when no date is set rather than throwing.
     */
    public String getReleaseDateFormatted() {
        if (releaseDate != null) {
            return DateHelper.SHORT_MONTH_DAY_YEAR.format(releaseDate);
        }
        return "N/A";
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }
}
