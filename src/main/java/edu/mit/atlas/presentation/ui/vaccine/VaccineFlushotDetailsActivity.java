/*
 * Shows the flu-shot status screen. onCreate binds the buttons with this activity as their shared
 * click listener, posts the FLU status-flow load to a background thread and builds the barcode
 * dialog. When the flow arrives, populate on the UI thread sets the title and renders the
 * subheading as Markdown. It also shows or hides the exemption and check-in buttons and attaches
 * the shot history list. onClick matches the view id and opens the barcode dialog, the external
 * flu-shot upload screen or the exemption screen.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDisplayItem;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeStatusFlow;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeStatusFlowResponse;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.vaccine.adapters.VaccineShotListAdapter;

import io.noties.markwon.Markwon;

import java.util.List;

public class VaccineFlushotDetailsActivity extends VaccineBase implements View.OnClickListener {
  private RecyclerView rvListShots;
  private TextView tvFlushotDetailsSubheading;
  private Button btnCheckInMedical;
  private Button btnAddExternalFluShot;
  private Button btnRequestExemption;
  private String TAG = VaccineFlushotDetailsActivity.class.getName();
  private List<VaccineDisplayItem> displayItems;

  /**
   * Created at the end of onCreate, after loadData has only posted its task; it is shown when
   * check-in is tapped.
   */
  private BarcodeDialog mBarcode;

  /**
   * Set on the background thread together with the history, before populate is posted to the UI
   * thread.
   */
  private VaccineTypeStatusFlow typeStatusFlow = null;

  @Override
  public void setVisible(boolean s){
    super.setVisible(s);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_flu_shot_upload);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Flu shot");
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorKeppelGreen)));
    this.init();
    bindControls();
    loadData();
    mBarcode = new BarcodeDialog(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case android.R.id.home:
        navTo(VaccineLandingActivity.class);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed(){
    super.onBackPressed();
  }

  private void loadData(){
    progressBar = this.getProgressBarHelper().show(this, "Loading...", true, AtlasProgressBar.ProgressType.WHITE);
    threadPostBackground.post(() -> {
      // Requests the FLU flow; on success the history and flow are stored and populate runs on the
      // UI thread.
      VaccineTypeStatusFlowResponse r = api.getVaccineApi().getVaccineTypeStatusFlow("FLU");
      if (r.getStatus() == ApiResponseStatus.SUCCESS) {
        displayItems = r.getFlow().getHistory();
        typeStatusFlow = r.getFlow();
        threadPostUI.post(() -> {
          this.populate();
          progressBar.dismiss();
        });
      } else progressBar.dismiss();
    });
  }

  private void bindControls(){
    LinearLayoutManager layoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvListShots = (RecyclerView) findViewById(R.id.rvListShots);
    rvListShots.setLayoutManager(layoutManager);

    tvFlushotDetailsSubheading = (TextView) findViewById(R.id.tvFlushotDetailsSubheading);

    btnCheckInMedical = (Button) findViewById(R.id.btnCheckInMedical);
    // Initial rounded green background; populate replaces it with a flat colour from the flow's
    // button style when a button config exists.
    GradientDrawable shape =  new GradientDrawable();
    shape.setCornerRadius(10);
    shape.setColor(getColor(R.color.colorKeppelGreen));
    btnCheckInMedical.setBackground(shape);
    // All three buttons share this activity's onClick, which tells them apart by view id.
    btnCheckInMedical.setOnClickListener(this);

    btnAddExternalFluShot = (Button) findViewById(R.id.btnAddExternalFluShot);
    btnAddExternalFluShot.setOnClickListener(this);

    btnRequestExemption = (Button) findViewById(R.id.btnRequestExemption);
    btnRequestExemption.setOnClickListener(this);
  }

  private void populate(){
    if (typeStatusFlow != null) {

      this.getSupportActionBar().setTitle(this.typeStatusFlow.getHeading());

      if (this.typeStatusFlow.getSubheading() != null) {

        // The subheading is passed as both arguments to getResText, and Markwon renders the result
        // as Markdown only when it is non-null.
        String md = getResText(this.typeStatusFlow.getSubheading(),this.typeStatusFlow.getSubheading());
        if (md != null) {
          Markwon.create(this).setMarkdown(this.tvFlushotDetailsSubheading, md);
        }

        // Visibility depends on the rendered text, so Markdown that renders to blank text hides
        // the view; a null subheading leaves the layout's visibility unchanged.
        if (tvFlushotDetailsSubheading.getText().toString().trim().length() > 0) {
          tvFlushotDetailsSubheading.setVisibility(View.VISIBLE);
        } else {
          tvFlushotDetailsSubheading.setVisibility(View.GONE);
        }
      }

      if (this.typeStatusFlow.isCanRequestExcemption()) {
        btnRequestExemption.setVisibility(View.VISIBLE);
      } else {
        btnRequestExemption.setVisibility(View.GONE);
      }

      // The adapter is attached only when the history has at least one item.
      if (displayItems.size() > 0) {
        RecyclerView.Adapter shotListAdapter = new VaccineShotListAdapter(displayItems,this, api.getVaccineV2Api());
        rvListShots.setAdapter(shotListAdapter);
      }
    }

    if (this.typeStatusFlow.getButton() != null) {
      btnCheckInMedical.setText(this.typeStatusFlow.getButton().getText());
      // setBackgroundColor replaces the rounded shape from bindControls with a flat colour parsed
      // from the style string.
      btnCheckInMedical.setBackgroundColor(Color.parseColor(this.typeStatusFlow.getButton().getStyle()));

      if (this.typeStatusFlow.getButton().getEnabled()) {
        btnCheckInMedical.setVisibility(View.VISIBLE);
      } else {
        btnCheckInMedical.setVisibility(View.GONE);
      }
    } else {
      btnCheckInMedical.setVisibility(View.GONE);
    }
  }
  @Override
  public void onClick(View v) {
    // The view id decides the action: check-in opens the barcode dialog, and the other two buttons
    // navigate to another screen.
    if (v.getId() == btnCheckInMedical.getId()) {
      mBarcode.show();
    } else if (v.getId() == btnAddExternalFluShot.getId()) {
      navTo(VaccineFlushotUploadActivity.class);
    } else if (v.getId() == btnRequestExemption.getId()) {
      // Puts the exemption screen into create mode before navigating, the same as the COVID
      // screen's exemption button.
      VaccineUtil.setCrud(VaccineUtil.eCRUDMode.CREATE);
      navTo(CovidVaccineExemptionActivity.class);
    }
  }
}
