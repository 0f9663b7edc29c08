/*
 * Binds a list of family members to RecyclerView rows that show name, MIT ID and relationship,
 * plus an indicator for incomplete records. The adapter keeps the list and the listener passed in
 * by the activity. onCreateViewHolder inflates the single row type, onBindViewHolder copies the
 * person at each position into its InfoHolder, and a tap on a row reports that holder's bound
 * person to the listener.
 */
package edu.mit.atlas.presentation.ui.prescreening;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.prescreen.IFamilyMemberSelectionListener;
import edu.mit.atlas.domain.covid19.prescreen.Person;

import java.util.List;

public class PrescreenFamilyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private IFamilyMemberSelectionListener selectionListener;
	/**
	 * Held by reference, and getItemCount needs it to be non-null.
	 */
	private List<Person> lstFamilyMembers;



	public PrescreenFamilyListAdapter(final List<Person> lstInfo, final IFamilyMemberSelectionListener listener) {
		lstFamilyMembers = lstInfo;
		selectionListener = listener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_prescreen_family_content, parent, false);

		return new InfoHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int pos) {

		// The divider step below hides the divider on the last row and restores it on the others;
		// with three people, position 2 hides it. INVISIBLE keeps the space the divider takes, and
		// the else branch resets recycled rows.
		if ( holder instanceof InfoHolder) {
			Person person = lstFamilyMembers.get(pos);
			// A null entry skips setDetails, so a recycled holder keeps showing the person it was
			// last bound to and reports that person on a tap.
			if (person != null) {
				((InfoHolder)holder).setDetails(person);
			}

			// If this is last item in list, don't display divider
			if ( pos == getItemCount()-1) {
				((InfoHolder) holder).divider.setVisibility(View.INVISIBLE);
			} else {
				((InfoHolder) holder).divider.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public int getItemCount() {
		return lstFamilyMembers.size();
	}

	/*
	 * Inner classes for view holders
	 */
	private class InfoHolder extends RecyclerView.ViewHolder {

		public TextView tvName;
		public TextView tvMitId;
		public ImageView ivIncompleteIndicator;
		/**
		 * Captured in the constructor, before setDetails ever changes the indicator, so it keeps
		 * the layout's own value even after the holder is recycled.
		 */
		private int indicatorLayoutVisibility;
		public View divider;
		public TextView tvRelationship;

		public View rootView;

		public Person details;

		public InfoHolder(@NonNull final View itemView) {
			super(itemView);

			tvName = itemView.findViewById(R.id.name_lbl);

			tvMitId = itemView.findViewById(R.id.mit_id);
			ivIncompleteIndicator = itemView.findViewById(R.id.incomplete_indicator);
			indicatorLayoutVisibility = ivIncompleteIndicator.getVisibility();
			divider = itemView.findViewById(R.id.divider_line);
			tvRelationship = itemView.findViewById(R.id.relationship_lbl);

			rootView = itemView;
			// The listener reads the details field at tap time, so it reports the person bound
			// most recently rather than one fixed when the holder was created.
			rootView.setOnClickListener(v -> selectionListener.onFamilyMemberSelected(details));


		}

		public void setDetails(final Person details) {
			this.details = details;
			tvName.setText(details.getFirstName() + " " + details.getLastName());
			tvMitId.setText(details.getMitId());
			tvRelationship.setText(details.getRelationshipTypeName());

			// Rows with complete details get the indicator visibility the layout declared.
			if ( details.isIncomplete() ) {
				ivIncompleteIndicator.setVisibility(View.VISIBLE);
			} else {
				ivIncompleteIndicator.setVisibility(indicatorLayoutVisibility);
			}
		}
	}
}
