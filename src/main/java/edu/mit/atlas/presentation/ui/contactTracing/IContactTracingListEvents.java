/*
 * Callback the contact list adapter fires when a row is tapped, passing the clicked view and that
 * row's contact.
 */
package edu.mit.atlas.presentation.ui.contactTracing;

import android.view.View;

import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingContact;

public interface IContactTracingListEvents {

    public void rowClicked(View view, ContactTracingContact covidContactPerson);
}
