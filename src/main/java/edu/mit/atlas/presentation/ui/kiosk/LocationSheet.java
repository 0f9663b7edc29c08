/*
 * Fragment whose view is just the inflated kiosk location sheet layout; attachToRoot is false, so
 * the fragment manager adds the view to its container.
 */
package edu.mit.atlas.presentation.ui.kiosk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import edu.mit.atlas.R;

public class LocationSheet extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_kiosk_location_sheet, container, false);
    }
}
