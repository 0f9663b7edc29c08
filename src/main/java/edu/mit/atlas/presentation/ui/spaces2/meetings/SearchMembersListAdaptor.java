/*
 * Shows search results as rows. Tapping a row copies that individual into an InviteeModel, adds it
 * to the shared view model and returns the flow to the meeting details step. Holders are reused:
 * onBindViewHolder points a holder at a new individual, and the click handler set once in the
 * constructor reads whichever individual the holder holds at that time.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.spaces2.Individual;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.InviteeModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingViewModel;

import java.util.List;

public class SearchMembersListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = SearchMembersListAdaptor.class.getName();

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<Individual> individuals;
    private NewMeetingViewModel newMeetingViewModel;

    public SearchMembersListAdaptor(Context context, List<Individual> individuals, NewMeetingViewModel newMeetingViewModel) {
        this.context = context;
        this.individuals = individuals;

        this.newMeetingViewModel = newMeetingViewModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spaces2_individual_item, parent, false);
        return new SearchMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Individual individual = individuals.get(position);
        ((SearchMemberHolder) holder).setIndividual(individual);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding is never asked for a row that does not exist.
        return individuals == null ? 0 : individuals.size();
    }


    /**
     * Not static, so the row's click handler can reach the adapter's view model.
     */
    private class SearchMemberHolder extends RecyclerView.ViewHolder {
        public View rootView;

        private TextView tvName;
        private TextView tvDepartment;
        private ImageButton btnRemove;
        private Individual individual;


        public SearchMemberHolder(@NonNull View view) {
            super(view);
            rootView = view;

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
            btnRemove = view.findViewById(R.id.btnRemove);
            // Delete, the dot menu and the chevron are hidden because these rows only select a
            // person.
            btnRemove.setVisibility(View.GONE);

            LinearLayout llDotControl = view.findViewById(R.id.llDotControl);
            llDotControl.setVisibility(View.GONE);

            IconTextView ivRightChevron = view.findViewById(R.id.ivRightChevron);
            ivRightChevron.setVisibility(View.GONE);

            // Add the individual as an invitee when the row is tapped
            rootView.setOnClickListener(v -> {
                // Each tap builds a new invitee from the holder's current individual, copying its
                // id, type, names and department.
                InviteeModel inviteeModel = new InviteeModel();
                inviteeModel.setId(individual.getId());
                inviteeModel.setIndividualTypeId(individual.getIndividualTypeId());
                inviteeModel.setFirstName(individual.getFirstName());
                inviteeModel.setLastName(individual.getLastName());
                inviteeModel.setDlcName(individual.getDlcName());

                newMeetingViewModel.addInvitee(inviteeModel);
                // Moving to this state replaces the search fragment with the meeting details.
                newMeetingViewModel.setCurrentState(NewMeetingActivity.NEW_MEETING_STATE);
            });
        }

        public Individual getIndividual() {
            return individual;
        }

        public void setIndividual(Individual individual) {
            this.individual = individual;
            // Null names become empty strings so the row never shows "null"; for example, first
            // name "Ann" with a null last name shows "Ann ".
            String firstName = individual.getFirstName() != null ? individual.getFirstName() : "";
            String lastName = individual.getLastName() != null ? individual.getLastName() : "";

            tvName.setText(firstName + " " + lastName);
            tvDepartment.setText(individual.getDlcName());
        }
    }
}
