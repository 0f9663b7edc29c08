/*
 * Dialog fragment that shows the leg search-and-add layout. Callers go through newInstance, which
 * stores the given title and country strings in the arguments under "text" and "country", so they
 * stay with the fragment when the system recreates it through the empty constructor.
 */
package edu.mit.atlas.presentation.ui.travel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.DialogFragment;

import edu.mit.atlas.R;

public class TravelLocationLegSearchAddFragment extends DialogFragment {

    private AutoCompleteTextView mEditText;

    /**
     * Kept empty because the system calls it when recreating the dialog; inputs travel through the
     * arguments instead.
     */
    public TravelLocationLegSearchAddFragment() {
    }

    public static TravelLocationLegSearchAddFragment newInstance(String countryTitle, String country) {
        TravelLocationLegSearchAddFragment frag = new TravelLocationLegSearchAddFragment();
        Bundle args = new Bundle();
        args.putString("text", countryTitle);
        args.putString("country", country);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_location_leg_search_add, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
