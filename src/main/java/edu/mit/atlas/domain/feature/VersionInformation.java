/*
 * Holds one app version's release notes, release date, maintMode flag and list of FeatureValue
 * entries, with getters and setters and a helper that turns the date into display text. The
 * no-argument constructor leaves every field at its default, which suits frameworks that fill
 * fields through setters.
 */
package edu.mit.atlas.domain.feature;

import edu.mit.atlas.domain.DateHelper;

import java.util.Date;
import java.util.List;

public class VersionInformation {

  private String releaseNotes;
  private Date releaseDate;
  /**
   * Primitive, so it defaults to false; the two-argument constructor also leaves it false and
   * leaves featureValue null.
   */
  private boolean maintMode;
  private List<FeatureValue> featureValue;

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
   * Formats with DateHelper.SHORT_MONTH_DAY_YEAR when a date is set; a null date returns the
   * literal "N/A" instead of throwing.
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

  public boolean isMaintMode() {
    return maintMode;
  }

  public void setMaintMode(boolean maintMode) {
    this.maintMode = maintMode;
  }

  public List<FeatureValue> getFeatureValue() {
    return featureValue;
  }

  public void setFeatureValue(List<FeatureValue> featureValue) {
    this.featureValue = featureValue;
  }

  @Override
  public String toString() {
    return "VersionInformation{" +
            "releaseNotes='" + releaseNotes + '\'' +
            ", releaseDate=" + releaseDate +
            ", maintMode=" + maintMode +
            ", featureValue=" + featureValue +
            '}';
  }
}
