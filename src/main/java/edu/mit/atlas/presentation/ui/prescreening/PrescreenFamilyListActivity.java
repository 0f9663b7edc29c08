/*
 * Lists the user's immediate family members for vaccine prescreening and routes to the add screen.
 * Each time the activity resumes, loadFamilyMembers shows a progress bar and, on the background
 * handler, makes sure a digital ID profile with an MIT ID is cached before fetching the people
 * list. Results are posted back to the UI handler, where populateFamilyMembers builds a fresh
 * adapter. Selecting a row or pressing the add button opens PrescreenFamilyAddActivity and
 * finishes this one. The Done menu item shows a confirmation dialog that leads to the vaccine
 * landing screen.
 */
package edu.mit.atlas.presentation.ui.prescreening;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.prescreen.IFamilyMemberSelectionListener;
import edu.mit.atlas.domain.covid19.prescreen.Person;
import edu.mit.atlas.domain.covid19.prescreen.PersonResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdProfileResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.mappers.covid19.PrescreeningMapper;
import edu.mit.atlas.presentation.ui.vaccine.VaccineBase;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;

import java.util.List;
import java.util.stream.Collectors;

public class PrescreenFamilyListActivity extends VaccineBase implements MenuItem.OnMenuItemClickListener,
		IFamilyMemberSelectionListener, View.OnClickListener {

	private static final String TAG = PrescreenFamilyListActivity.class.getCanonicalName();

	private RecyclerView listContents;
	private TextView tvImmediateFamily;
	private Button btnAddMember;

	/**
	 * Set only in onCreateOptionsMenu, and it stays null when the menu has no action_done item.
	 */
	private MenuItem itemDone;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorDarkGreenVaccine)));
		setContentView(R.layout.activity_prescreen_family_list);

		init();

		// Set toolbar text
		getSupportActionBar().setTitle(getResText("vaccine.members_list.header", getString(R.string.prescreen_family_add_header)));

		bindControls();
	}


	private void bindControls() {
		listContents = findViewById(R.id.listView);

		tvImmediateFamily = findViewById(R.id.immediate_family_lbl);
		tvImmediateFamily.setText(getResText("vaccine.members_list.info", tvImmediateFamily));

		btnAddMember = findViewById(R.id.add_family_button);
		btnAddMember.setText(getResText("vaccine.members_list.action", btnAddMember));
		btnAddMember.setOnClickListener(this);
	}

	@Override
	protected void onPostResume() {
		// Loading from here rather than from onCreate refetches the list every time the activity
		// resumes.
		super.onPostResume();

		// Load the list of immediate family members associated with user
		loadFamilyMembers();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.support_menu_done, menu);
		itemDone = menu.findItem(R.id.action_done);
		if ( itemDone != null ) {
			itemDone.setOnMenuItemClickListener(this);
		}
		return true;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {

		Log.d(TAG,"Next clicked");

		final PrescreenFamilyListActivity activity = this;
		// This activity only displays popup indicating form was completed, then go back
		threadPostUI.post(() -> new AlertDialog.Builder(activity, R.style.CustomDialogTheme)
				.setTitle(getResText("covid19.vaccine.eligform.popup.title", "Vaccine Eligibility Form"))
				.setMessage(getResText("covid19.vaccine.eligform.popup.message","Thank you for submitting the vaccine eligibility form"))
				.setPositiveButton(R.string.covid19_general_dlg_close, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						// Only the dialog's close button moves on to VaccineLandingActivity; the
						// Done click itself just shows the popup and returns true to mark the
						// click handled.
						navToClass(VaccineLandingActivity.class, true);
					}
				})
				.show());

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();

		// android.R.id.home is the up arrow enabled in onCreate; it goes to
		// PrescreenLandingActivity explicitly, and every other item falls through to the
		// superclass.
		if (id == android.R.id.home) {
			// Back button was pressed
			navToClass(PrescreenLandingActivity.class, true);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	private void loadFamilyMembers() {

		Log.d(TAG, "Loading family members...");
		progressBar = getProgressBarHelper().show(this,
				getString(R.string.prescreen_loading),
				true, AtlasProgressBar.ProgressType.VACCINE);

		// Both API calls return their results directly, so they run on the background handler, and
		// every UI update, errors included, is posted back through threadPostUI.
		threadPostBackground.post(()-> {

			// First, check if we have fetched the MIT ID for the digital ID profile.
			// Since family members are associated by MIT ID, we need to have this
			if ( (settingService.getSettings().getDigitalProfile() == null) ||
					(settingService.getSettings().getDigitalProfile().getMitId() == null) ) {
				// A failed profile fetch shows an error but does not stop the work: the family
				// member request below still runs, and the cached profile stays as it was.
				DigitalIdProfileResponse response = digitalIdApiService.getDigitalIdApi().getProfile();
				// If we have digital profile info, store it, else display error
				if ( response.getStatus() != ApiResponseStatus.SUCCESS ) {
					threadPostUI.post(() -> {
						showError(response.getErrorMessage(), response.getErrorDetail());
					});
				} else {
					// Store profile in cache
					settingService.getSettings().saveDigitalProfile(response.getProfile());
				}
			}

			// The people list is posted to the UI thread because the RecyclerView may only be
			// touched there.
			final PersonResponse response = api.getApiCovid19().getFamilyMembers();
			if ( response.getStatus() == ApiResponseStatus.SUCCESS ) {
				threadPostUI.post(() -> {
					populateFamilyMembers(response.getPersonList());
					progressBar.dismiss();
				});
			} else {
				threadPostUI.post(() -> {
					showError(response.getErrorMessage(), response.getErrorDetail());
				});
			}

		});
	}

	private void populateFamilyMembers(final List<Person> lstPeople) {
		// A null list leaves the RecyclerView untouched, so an earlier adapter, if any, stays on
		// screen.
		if ( lstPeople != null ) {

			// Make sure to filter "main person" out since that person is pulled from
			// digital ID profile
			List<Person> lstFamily = lstPeople.stream()
					.filter(p -> p.isMainPerson() == false)
					.collect(Collectors.toList());

			// lstFamily drops anyone flagged isMainPerson; for example, a response holding the
			// user plus two relatives gives two rows. A new adapter and layout manager are set on
			// each load, replacing the previous ones rather than updating them.
			PrescreenFamilyListAdapter listAdapter = new PrescreenFamilyListAdapter(lstFamily, this);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
			listContents.setLayoutManager(linearLayoutManager);
			listContents.setHasFixedSize(false);
			listContents.setAdapter(listAdapter);
		}
	}

	@Override
	public void onFamilyMemberSelected(final Person person) {
		Log.d(TAG, "Selected family member: " + person.toString());

		// Go to detail activity
		ObjectMapper mapper = new ObjectMapper();
		// The try covers both the JSON mapping and the cached profile lookup, so a failure in
		// either shows one generic error instead of crashing.
		try {
			// The person reaches the add screen as JSON text in the FAMILY_DETAILS extra, together
			// with the main person's MIT ID and the person's GUID; the add-button path sends only
			// the MIT ID.
			String sJson = mapper.writeValueAsString(PrescreeningMapper.mapToDto(person));
			Intent intent = new Intent(this, PrescreenFamilyAddActivity.class);
			intent.putExtra("MAIN_PERSON_MIT_ID", settingService.getSettings().getDigitalProfile().getMitId());
			intent.putExtra("PERSON_GUID", person.getPersonGuid());
			intent.putExtra("FAMILY_DETAILS", sJson);
			startActivity(intent);
			finish();
		} catch ( Exception ex ) {
			Log.e(TAG, "Unable to map selected family member to object", ex);
			showError("Error with selected family member");
		}
	}

	@Override
	public void onClick(final View v) {
		// Add family member button clicked
		if ( v.getId() == btnAddMember.getId() ) {
			Intent intent = new Intent(this, PrescreenFamilyAddActivity.class);
			// Relies on loadFamilyMembers having cached a profile with an MIT ID.
			intent.putExtra("MAIN_PERSON_MIT_ID", settingService.getSettings().getDigitalProfile().getMitId());
			startActivity(intent);
			finish();
		}
	}
}
