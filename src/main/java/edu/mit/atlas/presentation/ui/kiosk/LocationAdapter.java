/*
 * Backs a list from a stored list of Location objects. getView reuses convertView when one is
 * given and inflates row_kiosk_location otherwise, and the item id is simply the position.
 */
package edu.mit.atlas.presentation.ui.kiosk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.kiosk.Location;

import java.util.List;

/**
 * Rows of the kiosk location list, numbered from 1 in list order like the map's markers.
 */
public class LocationAdapter extends BaseAdapter {
    private final Context context;
    private final List<Location> locations;

    public LocationAdapter(Context context, List<Location> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a position in
        // it.
        return locations == null ? 0 : locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_kiosk_location, parent, false);
        }
        // The number shown is the position plus one, so the third entry reads "3. " followed by
        // its description.
        Location location = locations.get(position);
        ((TextView) convertView.findViewById(R.id.tv_kiosk_location_name))
                .setText((position + 1) + ". " + location.getDescription());
        return convertView;
    }
}
