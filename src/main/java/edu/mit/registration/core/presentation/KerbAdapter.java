/*
 * Binds a list of KerbListItem to row_kerb rows, each with a title and a checkbox. A tap on either
 * the row or the checkbox passes the row's item to `KerbListEvents.kerbItemSelected`. The adapter
 * never changes selection itself: each bind sets the checkbox from the item's `getSelected`, so
 * the list owner must update the items and refresh the list.
 */
package edu.mit.registration.core.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;

import edu.mit.registration.core.R;
import edu.mit.registration.core.domain.ui.KerbListEvents;
import edu.mit.registration.core.domain.ui.KerbListItem;

import java.util.List;

public class KerbAdapter extends BaseAdapter {
    private List<KerbListItem> kerbs;
    private Context c;
    private KerbListEvents events;

    public KerbAdapter(Context c, List<KerbListItem> kerbs, KerbListEvents events) {
        this.c = c;
        // The list is held by reference, so changes the caller makes to it appear on the next
        // refresh.
        this.kerbs = kerbs;
        this.events = events;
    }

    @Override
    public int getCount() {
        return this.kerbs.size();
    }

    @Override
    public KerbListItem getItem(int i) {
        return kerbs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        // Inflates only when no recycled row is supplied.
        if(v == null) {
            LayoutInflater inflater = LayoutInflater.from(c);
            v = inflater.inflate(R.layout.row_kerb, viewGroup, false);
        }

        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);

        MaterialCheckBox cb = (MaterialCheckBox)v.findViewById(R.id.cbChoice);

        tvTitle.setText(getItem(i).getKerbName());
        cb.setChecked(getItem(i).getSelected());

        // Listeners are reassigned on every bind so that a recycled row reports its current
        // position.
        v.setOnClickListener((View clicked) -> {
                events.kerbItemSelected(getItem(i));
        });

        // A checkbox click also toggles the box visually on its own; the item's `getSelected`
        // value wins again on the next bind.
        cb.setOnClickListener((View clicked) -> {
                events.kerbItemSelected(getItem(i));

        });

        return v;
    }
}
