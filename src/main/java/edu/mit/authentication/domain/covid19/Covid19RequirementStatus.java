package edu.mit.authentication.domain.covid19;

import java.util.Locale;

public enum Covid19RequirementStatus {
  COMPLETE, // Completed
  INCOMPLETE, // Not started
  PENDING, // Started but not yet finished
  RETEST_DUE_SOON, // Retest due soon
  DUE_SOON, // Due soon
  OVERDUE_GRACE   // Overdue but in grace period
  ;


  /**
   * The constant name lowercased in the root locale, e.g. OVERDUE_GRACE gives "overdue_grace".
   */
  public String toDtoString() {
    return this.toString().toLowerCase(Locale.ROOT);
  }
}
