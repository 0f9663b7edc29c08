/*
 * Shows the no-access screen for touchdown spaces, where the only action takes the user back to
 * the reservation list.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListActivity;

public class NoAccessFragment extends Fragment {
    private ViewGroup viewGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_no_access, container, false);

        Button btnApply = viewGroup.findViewById(R.id.btnApply);
        // Hidden because there is nothing to confirm on this screen.
        btnApply.setVisibility(View.GONE);

        Button btnBack = viewGroup.findViewById(R.id.btnBack);
        TextView tvTitle = viewGroup.findViewById(R.id.tvTitle);
        tvTitle.setText("Touchdown Space");
        // The host must be a MenuBaseActivity for this cast to work; FLAG_ACTIVITY_CLEAR_TOP
        // brings an existing reservation list to the front and removes the activities above it.
        btnBack.setOnClickListener(v -> {
            // Nav to Reservation List Activity
            ((MenuBaseActivity) getActivity()).navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        });
        return viewGroup;
    }
}
