/*
 * Shows a form for adding an external invitee by contact number and email, and switches screens by
 * setting a state on a NewMeetingViewModel shared with the host activity. onCreateView inflates
 * the layout, takes the view model from the activity and then calls bindControls to wire the
 * buttons. Back returns to the new-meeting state and the switch button moves to the member-search
 * state. Save builds an InviteeModel of the EXTERNAL type from the two fields, adds it to the view
 * model and then returns to the new-meeting state.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.IndividualTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.InviteeModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingViewModel;

public class InviteeFragment extends Fragment {
    private final static String TAG = InviteeFragment.class.getName();

    private ViewGroup viewGroup;

    private NewMeetingViewModel newMeetingViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is not attached here (false), because the fragment returns it and the container
        // attaches it.
        viewGroup = (ViewGroup)inflater.inflate(R.layout.spaces2_invitee, container, false);

        // Scoped to the activity, so an invitee added here is seen by other fragments of the same
        // activity; it is set before bindControls so no listener can read a null field.
        newMeetingViewModel = new ViewModelProvider(getActivity()).get(NewMeetingViewModel.class);

        bindControls();

        return viewGroup;
    }

    private void bindControls() {
        Button btnBack = viewGroup.findViewById(R.id.btnBack);
        TextView tvTitle = viewGroup.findViewById(R.id.tvTitle);
        Button btnApply = viewGroup.findViewById(R.id.btnApply);

        Button btnSwitchToSearch = viewGroup.findViewById(R.id.btnSwitchToSearch);
        btnSwitchToSearch.setOnClickListener(view -> {
            this.newMeetingViewModel.setCurrentState(NewMeetingActivity.SEARCH_MEMBER);
        });

        btnBack.setOnClickListener(view -> {
            this.newMeetingViewModel.setCurrentState(NewMeetingActivity.NEW_MEETING_STATE);
        });

        EditText etContactNumber = (EditText)viewGroup.findViewById(R.id.etContactNumberSelect);
        EditText etEmailAddress = (EditText)viewGroup.findViewById(R.id.etEmailAddressSelect);

        tvTitle.setText("External Invitee");
        btnApply.setText("Save");
        // Both fields are read when Save is tapped, and empty text is passed on as empty strings.
        btnApply.setOnClickListener(view-> {
            InviteeModel inviteeModel = new InviteeModel();
            inviteeModel.setIndividualTypeId(IndividualTypeName.EXTERNAL.getTypeId());
            inviteeModel.setContactNumber(etContactNumber.getText().toString());
            inviteeModel.setEmailAddress(etEmailAddress.getText().toString());
            newMeetingViewModel.addInvitee(inviteeModel);

            // The invitee is added before the state changes, so the screen shown next already has
            // it in the view model.
            this.newMeetingViewModel.setCurrentState(NewMeetingActivity.NEW_MEETING_STATE);
        });    }
}
