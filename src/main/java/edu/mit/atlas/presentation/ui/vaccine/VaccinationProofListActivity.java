/*
 * Shows the user's vaccination proofs and sends them to the upload screen to add or edit a proof.
 * Each time the screen resumes, loadData fetches proofs, vaccine types, products and rejection
 * reasons one after another on the background handler, reports each failure on the UI thread, and
 * then passes proofs and types to populateFields. populateFields either fills the RecyclerView
 * through VaccinationProofListAdapter or, when there are no proofs, opens the upload screen once.
 * A tapped row comes back through onVaccineProofSelected. The Add menu item and the empty-list
 * path both start from a new proof holding one shot numbered 1.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.IVaccineProofSelectionListener;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompanyResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineShot;
import edu.mit.atlas.domain.covid19.vaccine.VaccineType;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeResponse;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineProofMapper;

import java.util.List;

/**
 * Implements the selection listener so that the adapter can report a tapped row back to this
 * activity.
 */
public class VaccinationProofListActivity extends VaccineBase implements IVaccineProofSelectionListener {
    private static final String TAG = VaccinationProofListActivity.class.getName();

    private RecyclerView vaccinationList;
    /**
     * Set on the background thread, and only when the proof call succeeds.
     */
    private List<VaccineProof> vaccineProofs;
    /**
     * Filled by loadData when the product call succeeds and read by isAllShotsUploaded; it is null
     * until then.
     */
    private List<VaccineCompany> productList;
    private MenuItem miAdd;
    /**
     * Stays true for the life of this activity instance, so an empty list loaded again after the
     * upload screen closes does not reopen it.
     */
    private boolean uploadOpenedForEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResText("vaccine.pov.list.header", "Proof of Vaccination"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(edu.mit.atlas.R.color.colorDarkGreenVaccine)));
        setContentView(edu.mit.atlas.R.layout.activity_covid19_vaccination_proof_list);
        // The views are bound here, and the first loadData call comes later from onPostResume, so
        // vaccinationList exists before populateFields uses it.
        init();
        bindControls();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reloading on every resume means the list picks up proofs saved in the upload screen when
        // the user comes back.
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.vaccination_proof_menu_add, menu);
        // Kept as a reference to the Add item; clicks on it are handled in onOptionsItemSelected.
        miAdd = menu.findItem(R.id.action_add);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");
        if (item.getItemId() == R.id.action_add) {
            Log.d(TAG, "Clicked Add");
            handleAddClicked();
            return true;
        }
        Log.d(TAG, "Clicked Back");
        // Any other item, including the home/up arrow, goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void bindControls() {
        vaccinationList = (RecyclerView) findViewById(R.id.vaccinations_lst);
    }

    private void loadData() {
        // Stored in the inherited progressBar field so that the final UI post can dismiss it.
        progressBar = super.getProgressBarHelper().show(this, "Loading...", false, AtlasProgressBar.ProgressType.WHITE);
        // The four API calls run one after another on the same background task. Each failure posts
        // its own error message, so one load can show several errors.
        threadPostBackground.post(() -> {
            VaccineProofResponse resProofs = super.api.getVaccineApi().getVaccinationProofs();
            if (resProofs.getStatus() != ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    showError("Cannot get proof data: " + resProofs.getHttpCode() + " " + resProofs.getErrorMessage());
                });
            } else {
                vaccineProofs = resProofs.getVaccineProofList();
            }

            VaccineTypeResponse resVacType = super.api.getVaccineApi().getVaccinationTypes();
            if (resVacType.getStatus() != ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    showError("Cannot get type data: " + resVacType.getHttpCode() + " " + resVacType.getErrorMessage());
                });
            }

            VaccineCompanyResponse resProdTypes = super.api.getVaccineApi().getVaccinationProducts();

            if (resProdTypes.getStatus() != ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    showError("Cannot get product types: " + resProdTypes.getHttpCode() + " " + resProdTypes.getErrorMessage());
                });
            } else {
                productList = resProdTypes.getVaccineCompanyList();
            }

            super.api.getVaccineApi().getVaccinationRejectionReasons();
            if (resProdTypes.getStatus() != ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    showError("Cannot get product types: " + resProdTypes.getHttpCode() + " " + resProdTypes.getErrorMessage());
                });
            }

            // This always runs, whether or not the earlier calls succeeded. It dismisses the
            // progress bar and, when the proof call succeeded, passes the raw response lists on;
            // populateFields handles a null or empty proof list.
            threadPostUI.post(() -> {
                progressBar.dismiss();
                if (resProofs.getStatus() == ApiResponseStatus.SUCCESS) {
                    populateFields(resProofs.getVaccineProofList(), resVacType.getVaccineTypeList());
                }
            });
        });

    }

    /**
     * A null or empty proof list skips the list entirely and opens the upload screen with a new
     * proof. Although loadData runs on each resume, the upload screen opens this way only the
     * first time an empty list is loaded.
     */
    private void populateFields(List<VaccineProof> proofList, List<VaccineType> vaccineTypeList) {
        if ((null != proofList) && (proofList.size() > 0)) {
            VaccinationProofListAdapter listAdapter = new VaccinationProofListAdapter(proofList, vaccineTypeList, this, this, mapTexts);
            vaccinationList.setHasFixedSize(false);
            vaccinationList.setAdapter(listAdapter);
            vaccinationList.setLayoutManager(new LinearLayoutManager(this));


        } else if (!uploadOpenedForEmpty) {
            // Set before the upload screen starts, so the resume that follows its closing cannot
            // open it a second time.
            uploadOpenedForEmpty = true;
            VaccineProof prf = new VaccineProof();
            VaccineShot shot = new VaccineShot();
            shot.setShotNumber(1);
            prf.getShots().add(shot);
            Intent intent = new Intent(this, Covid19VaccinationUploadActivity.class);
            intent.putExtra("PROOF", prf);
            startActivity(intent);
        }
    }

    /**
     * Unlike the empty-list path, this is not limited by uploadOpenedForEmpty and opens a fresh
     * proof on every tap.
     */
    private void handleAddClicked() {
        VaccineProof prf = new VaccineProof();
        VaccineShot shot = new VaccineShot();
        shot.setShotNumber(1);
        prf.getShots().add(shot);

        Intent intent = new Intent(this, Covid19VaccinationUploadActivity.class);
        intent.putExtra("PROOF", prf);
        startActivity(intent);
    }

    /**
     * Returns true at the first product in productList whose getNumberOfShots() is zero or less,
     * and false if there is none. For example, products with 2 and then 0 shots return true at the
     * second product.
     */
    private boolean isAllShotsUploaded(List<VaccineProof> proofList) {
        for (VaccineCompany prod : productList) {
            for (VaccineProof proof : proofList) {
                for (VaccineShot sh : proof.getShots()) {

                }
            }

            if (prod.getNumberOfShots() <= 0) {
                Log.d(TAG, "All shots uploaded");
                return true;
            }
        }
        return false;
    }

    /**
     * The selected proof is sent under PROOF, which the upload screen reads; with no selected shot
     * there, every shot of the proof is open to editing.
     */
    @Override
    public void onVaccineProofSelected(VaccineProof vaccineProof) {
        Log.d(TAG, vaccineProof.toString());

        ObjectMapper mapper = new ObjectMapper();
        try {
            // The JSON string is not passed on. A JsonProcessingException here skips the
            // navigation below.
            String json = mapper.writeValueAsString(VaccineProofMapper.map(vaccineProof));
            Intent intent = new Intent(this, Covid19VaccinationUploadActivity.class);
            intent.putExtra(Covid19VaccinationUploadActivity.PROOF, vaccineProof);
            startActivity(intent);
        } catch (JsonProcessingException e) {
            // On a mapping failure the stack trace is printed and the user stays on the list.
            e.printStackTrace();
        }
    }
}
