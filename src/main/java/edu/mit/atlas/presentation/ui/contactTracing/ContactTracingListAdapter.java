/*
 * A RecyclerView adapter that shows contacts as rows with a name and a date, with a divider under
 * every row except the last. Tapping a row passes the view and the contact bound to that row to an
 * optional listener. The list is stored as given, so a caller that changes it must notify the
 * adapter itself.
 */
package edu.mit.atlas.presentation.ui.contactTracing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingContact;

import java.util.HashMap;
import java.util.List;

public class ContactTracingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ContactTracingListAdapter.class.getName();
    private List<ContactTracingContact> contactPeople;

    private IContactTracingListEvents events;
    private Context ctx;
    /**
     * Label overrides used only through getResText, which returns the default when this map is
     * null or lacks the key.
     */
    private HashMap<String, String> texts;

    public ContactTracingListAdapter(List<ContactTracingContact> contactPeople, Context ctx, HashMap<String, String> texts) {
        this.contactPeople = contactPeople;
        this.ctx = ctx;
        this.texts = texts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attach leaves it to RecyclerView to add the row to the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_contact_tracing_list_item,parent, false);
        return new ContactListItemHolder(v);
    }



    protected String getResText(String key, String def) {
        if (texts != null && texts.containsKey(key)) {
            return texts.get(key);
        }
        return def;
    }


    public IContactTracingListEvents getEvents() {
        return events;
    }

    public void setEvents(IContactTracingListEvents events) {
        this.events = events;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContactListItemHolder) holder).updateContent(contactPeople.get(position));

        // Only the last position hides the divider; INVISIBLE keeps the row height the same as the
        // others.
        if (position == getItemCount() - 1) {
            ((ContactListItemHolder) holder).divider.setVisibility(View.INVISIBLE);
        } else {
            // recycled holders may still have the divider hidden
            ((ContactListItemHolder) holder).divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return contactPeople.size();
    }

    private class ContactListItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View divider;
        private TextView tvName, tvDate;
        /**
         * The contact currently bound to this row. The click listener reads it at click time, so a
         * recycled holder reports its current row.
         */
        private ContactTracingContact contactTracingContact;

        public ContactTracingContact getContactTracingContact() {
            return contactTracingContact;
        }

        public void setContactTracingContact(ContactTracingContact contactTracingContact) {
            this.contactTracingContact = contactTracingContact;
        }
        public ContactListItemHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            divider = rootView.findViewById(R.id.contact_list_divider);
            tvName = rootView.findViewById(R.id.tv_contact_line_title);

            tvDate = rootView.findViewById(R.id.tv_contact_line_date);

            // Attached once per holder. The listener is looked up on each click, so calling
            // setEvents after rows are bound still takes effect.
            this.rootView.setOnClickListener(v -> {
                if (getEvents() != null)
                    getEvents().rowClicked(v, getContactTracingContact());
            });
        }

        public void updateContent(ContactTracingContact contact) {
            setContactTracingContact(contact);
            // A null contact leaves the previous text on screen, while the stored contact becomes
            // null.
            if (contact != null) {
                tvName.setText(contact.getDisplayName());
                tvDate.setText(contact.getPrettyDate());

            }
        }
    }
}
