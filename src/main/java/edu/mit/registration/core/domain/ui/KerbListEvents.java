/*
 * Callback contract that receives the KerbListItem that was chosen.
 */
package edu.mit.registration.core.domain.ui;

public interface KerbListEvents {

    void kerbItemSelected(KerbListItem item);

}
