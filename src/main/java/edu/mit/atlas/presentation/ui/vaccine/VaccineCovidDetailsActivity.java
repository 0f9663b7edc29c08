/*
 * Shows the user's COVID vaccine status screen. On creation it loads the vaccine company list and
 * the COVID status flow on a background thread, then fills in the heading, buttons, download menu
 * item and shot history on the UI thread. A second background request fetches a signed upload URL
 * and document key, which the gallery path needs later: a picked image is uploaded to that URL,
 * and the key is then sent through sendSmartCard. The add-shot button opens a bottom sheet whose
 * choice comes back through onHealthCardOptionPicked, and the download item fetches a proof PDF
 * and opens it through a FileProvider URI.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.vaccine.CovidVaccineProofPdfResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDisplayItem;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocumentSignedUrlResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeStatusFlow;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeStatusFlowResponse;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.HealthCardSubmitOption;
import edu.mit.atlas.presentation.ui.vaccine.adapters.VaccineShotListAdapter;
import edu.mit.atlas.presentation.ui.vaccine.fragments.CovidVaccineHealthCardSheet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class VaccineCovidDetailsActivity extends VaccineBase implements HealthCardSubmitOption, View.OnClickListener {
  /**
   * Request code given to startActivityForResult for the gallery chooser and matched again in
   * onActivityResult.
   */
  private final static int PICK_IMAGE = 100;

  private RecyclerView rvListShots;
  private Button btnAddShot;
  private Button btnRequestExemption;

  /**
   * Null until onCreateOptionsMenu runs, which can happen before or after the flow loads, so
   * populate checks it before use.
   */
  private MenuItem miDownload;

  private String TAG = VaccineCovidDetailsActivity.class.getName();
  private CovidVaccineHealthCardSheet bottomSheet;

  /**
   * imageData holds the whole picked image in memory; mUrl and mFileKey are set on the UI thread
   * from the signed-URL response and stay null if that request fails, which blocks gallery
   * uploads.
   */
  private Uri imageUri;
  private byte[] imageData = null;
  private String mUrl;
  private String mFileKey;

  private VaccineProof vaccineProof = new VaccineProof();
  private VaccineProof boosterProof = new VaccineProof();
  private List<VaccineDisplayItem> displayItems;
  private List<VaccineCompany> productList;

  /**
   * Null until the COVID flow request succeeds; populate and the menu both test it before reading
   * it.
   */
  private VaccineTypeStatusFlow typeStatusFlow = null;

  private Covid19Settings covid19Settings;
  private TextView tvHealthSubheading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vaccine_covid_details);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Covid-19 Vaccine");
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorKeppelGreen)));
    this.init();

    // Built before loadData because loadData's background task reads the vaccine companies from
    // these settings.
    covid19Settings = new Covid19SettingsImpl(getApplicationContext());

    bindControls();
    loadData();

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu){
    getMenuInflater().inflate(R.menu.health_menu_download, menu);
    miDownload = menu.findItem(R.id.action_health_download);
    // The item stays hidden until the flow has loaded; populate decides again when it loads later.
    miDownload.setVisible(typeStatusFlow != null && isDownloadOffered());
    return super.onCreateOptionsMenu(menu);
  }

  // A non-empty history also offers the download, even when the flow itself does not allow
  // downloading.
  private boolean isDownloadOffered() {
    return typeStatusFlow.isCanDownload() || (displayItems != null && displayItems.size() > 0);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item){
    // The download item is handled first and consumed; home navigates to the landing screen and
    // then still falls through to the superclass.
    switch(item.getItemId()){
      case R.id.action_health_download:
        this.downloadPdfClicked();
        return true;
    }
    switch (item.getItemId()) {
      case android.R.id.home:
        navTo(VaccineLandingActivity.class);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  private void loadData(){
    // Either branch of the flow task dismisses this dialog; the signed-URL task never touches it.
    progressBar = this.getProgressBarHelper().show(this, "Loading...", true, AtlasProgressBar.ProgressType.WHITE);

    // History and flow are assigned on the background thread before populate is posted, so
    // populate sees both values together.
    threadPostBackground.post(() -> {
      productList = covid19Settings.getVaccineCompanies();
        VaccineTypeStatusFlowResponse r = api.getVaccineApi().getVaccineTypeStatusFlow("COVID");
        if (r.getStatus() == ApiResponseStatus.SUCCESS) {
          displayItems = r.getFlow().getHistory();
          typeStatusFlow = r.getFlow();
          threadPostUI.post(() ->{
            this.populate();
            progressBar.dismiss();
          });
        } else {
          threadPostUI.post(() -> progressBar.dismiss());
          // On failure only the dialog is dismissed, so the screen keeps its onCreate defaults and
          // the download item stays hidden.
          System.out.println("FLOW FAILED "+r.getErrorMessage()+" "+r.getErrorDetail());
        }
    });

    threadPostBackground.post(() -> {
      // Fetches the signed URL and document key that a later gallery upload depends on.
      VaccineDocumentSignedUrlResponse r = api.getVaccineV2Api().getDocumentSignedUrl("");
      if (r.getStatus() != ApiResponseStatus.SUCCESS) {
        threadPostUI.post(() -> {
          System.out.println("FAILED HEALTHCARD FIND");
        });
      } else {
        System.out.println("SUCCESS HEALTHCARD FIND");
        threadPostUI.post(() -> {

          // Assigned on the UI thread, the same thread that runs handleGalleryResult when it
          // checks these values.
          this.mUrl = r.getSignedUrl().getSignedUrl();
          this.mFileKey = r.getSignedUrl().getDocKey();
        });
      }
    });
  }

  private void bindControls(){
    btnAddShot = (Button) findViewById(R.id.btnAddShot);
    btnAddShot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        displayBottomSheet();
      }
    });
    btnRequestExemption = findViewById(R.id.btnRequestExemption);
    btnRequestExemption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Puts the exemption screen into create mode before navigating to it.
        VaccineUtil.setCrud(VaccineUtil.eCRUDMode.CREATE);
        navTo(CovidVaccineExemptionActivity.class);
      }
    });
    LinearLayoutManager layoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvListShots = (RecyclerView) findViewById(R.id.rvListShots);
    rvListShots.setLayoutManager(layoutManager);

    tvHealthSubheading = findViewById(R.id.tvHealthSubheading);
  }

  private void populate(){
    if(typeStatusFlow != null) {

      this.getSupportActionBar().setTitle(this.typeStatusFlow.getHeading());

      tvHealthSubheading.setText(this.typeStatusFlow.getSubheading());
      // The subheading is shown only when its text is not blank, so a value of "  " hides it.
      if (tvHealthSubheading.getText().toString().trim().length() > 0) {
        tvHealthSubheading.setVisibility(View.VISIBLE);
      } else {
        tvHealthSubheading.setVisibility(View.GONE);
      }

      if (this.typeStatusFlow.isCanRequestExcemption()) {
        btnRequestExemption.setVisibility(View.VISIBLE);
      } else {
        btnRequestExemption.setVisibility(View.GONE);
      }

      // The flow's button config supplies the label, the background colour and the enabled flag;
      // without a config, the add-shot button is hidden.
      if (this.typeStatusFlow.getButton() != null) {

        btnAddShot.setText(this.typeStatusFlow.getButton().getText());
        GradientDrawable shape =  new GradientDrawable();
        shape.setCornerRadius(10);
        // The style must be a colour string that Color.parseColor accepts, such as "#RRGGBB".
        shape.setColor(Color.parseColor(this.typeStatusFlow.getButton().getStyle()));
        btnAddShot.setBackground(shape);

        if (this.typeStatusFlow.getButton().getEnabled()) {
          btnAddShot.setVisibility(View.VISIBLE);
        } else {
          btnAddShot.setVisibility(View.GONE);
        }
      } else {
        btnAddShot.setVisibility(View.GONE);
      }

      // Covers a menu that was created before the flow loaded; onCreateOptionsMenu covers the
      // opposite order.
      if (miDownload != null) {
        this.miDownload.setVisible(isDownloadOffered());
      }

      // The adapter is attached only when there is history, so an empty history leaves the list
      // without an adapter.
      if (displayItems != null && displayItems.size() > 0) {
        RecyclerView.Adapter shotListAdapter = new VaccineShotListAdapter(displayItems, this, api.getVaccineV2Api());
        rvListShots.setAdapter(shotListAdapter);
      }
    }
  }

  private void displayBottomSheet() {
    // A new sheet is created on each tap; the picked option comes back through
    // onHealthCardOptionPicked.
    bottomSheet = new CovidVaccineHealthCardSheet();
    bottomSheet.show(getSupportFragmentManager(),"HealthCardOptionBottomSheet");
  }

  private void handleGetPhotoFromGallery() {
    Log.d(TAG, "Getting photo from gallery...");

    Intent openGalleryIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
    openGalleryIntent.setType("image/*");
    startActivityForResult(Intent.createChooser(openGalleryIntent,"Select Picture"),PICK_IMAGE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled results are ignored without a message.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case PICK_IMAGE:
          handleGalleryResult(data);
          break;
        default:
            Log.e(TAG,"Unknown request code");
          break;
      }
    }
  }

  private void handleGalleryResult(Intent data) {
    imageUri = data.getData();
    imageData = null;
    // The upload needs both signed-URL values; if that fetch failed or has not finished, an error
    // is shown before any image bytes are read.
    if (mUrl == null || mFileKey == null) {
      showError("Unable to upload the selected image");
      return;
    }
    try {
      // try-with-resources closes the stream, and any failure while opening or reading it lands in
      // the outer catch.
      try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
        imageData = getBytes(imageStream);
      }
      Log.d(TAG, "Image size (bytes) = " + imageData.length);
      progressBar = this.getProgressBarHelper().show(this, "Processing Card", true, AtlasProgressBar.ProgressType.WHITE);

      // Runs a two-step chain: upload the bytes to the signed URL, then on success post a second
      // task that sends the file key. Only when both steps succeed does it navigate to the landing
      // screen.
      threadPostBackground.post(() -> {
        ApiResponseBase resp = api.getVaccineApi().uploadHealthCardPicture(mUrl, imageData);

        if (resp.getStatus() != ApiResponseStatus.SUCCESS) {
          threadPostUI.post(() -> {
            // A failed picture upload only dismisses the dialog and shows no message.
            if (progressBar.isShowing()) progressBar.dismiss();
          });

        } else {

          threadPostBackground.post(() -> {
            ApiResponseBase r = api.getVaccineApi().sendSmartCard(mFileKey);
            if (r.getStatus() != ApiResponseStatus.SUCCESS) {

              System.out.println("HEALTHCARD Smart Card Failed "+r.getErrorMessage()+" "+r.getErrorDetail());
              threadPostUI.post(() -> {
                // The alert appears only if the progress dialog is still showing when this runs.
                if (progressBar.isShowing()) {
                  progressBar.dismiss();
                  AlertDialog alertDialog = new AlertDialog.Builder(this)
                      .setTitle("Uploading Health Card Failed")
                      .setMessage(r.getErrorMessage())
                      .setCancelable(true)
                      .setPositiveButton("Close", null)
                      .create();
                  alertDialog.show();
                }
              });
            } else {
              threadPostUI.post(() -> {
                if (progressBar.isShowing()) progressBar.dismiss();
                VaccineUtil.showSuccessToast(this,"Health Card Processed Successfully");
                navTo(VaccineLandingActivity.class);
              });
            }
          });
        }
      });
    } catch (Exception ex) {
      // Catches only failures raised on the UI thread before the background work is posted;
      // failures inside the posted tasks never reach this handler.
      Log.e(TAG, "Unable to get selected image", ex);
      showError("Unable to load the selected image");
    }
  }

  /**
   * Reads the stream to its end in 1024-byte chunks; for example, a 2500-byte image takes reads of
   * 1024, 1024 and 452 bytes, then -1, giving a 2500-byte array.
   */
  private byte[] getBytes(InputStream inputStream) throws IOException {
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];

    for (int len = inputStream.read(buffer); len != -1; len = inputStream.read(buffer)) {
      byteBuffer.write(buffer, 0, len);
    }

    return byteBuffer.toByteArray();
  }

  private void downloadPdfClicked() {
    progressBar = this.getProgressBarHelper().show(this, "Downloading...", true, AtlasProgressBar.ProgressType.VACCINE);
    // Authority passed to FileProvider.getUriForFile, built as the package name plus ".provider".
    String host = getPackageName() + ".provider";

    threadPostBackground.post(() -> {
      CovidVaccineProofPdfResponse response = api.getVaccineApi().downloadPdf();

      if (response.getStatus() == ApiResponseStatus.SUCCESS) {
        // saveToFiles can return null, and that case is reported with a toast on the UI thread.
        File file = response.saveToFiles(this, "vaccine_proof_2022-02-22.pdf");
        threadPostUI.post(() -> {
          if (progressBar.isShowing()) progressBar.dismiss();

          if (file == null) {
            Toast.makeText(this, "Unable to load vaccine proof file.", Toast.LENGTH_LONG).show();
          } else {
            try {
              System.out.println("SUCCESS DOWNLOADING PDF");

              Uri uri = FileProvider.getUriForFile(this, host, file);

              Intent target = new Intent(Intent.ACTION_VIEW);
              target.setDataAndType(uri, "application/pdf");
              // The read grant lets the chosen viewer app open the content URI.
              target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

              startActivity(target);
            } catch (Exception ex) {
              Log.e(TAG, "error", ex);
              Toast.makeText(this, "No application available to view PDF file", Toast.LENGTH_LONG).show();
            }
          }
        });
      } else if (response.getHttpCode() == 404) {

        // For a 404, text after message": is cut out by splitting: {"message":"No proof found"}
        // splits into {" and "No proof found"}, and removing braces and quotes leaves No proof
        // found. Without the marker the whole message is shown, and a null message becomes empty.
        String s = response.getMessage();
        String detail = s != null ? s : "";
        if (detail.contains("message\":")) {
          String[] result = detail.split("message\":");
          detail = result.length > 1 ? result[1].replace("}", "").replace("\"", "").trim() : "";
        }
        // An effectively final copy that the UI lambda can capture.
        String shown = detail;

        threadPostUI.post(() -> {
          if (progressBar.isShowing()) progressBar.dismiss();

          VaccineUtil.showErrorToast(this, "Could not download pdf. " + shown);
        });
      } else {

        threadPostUI.post(() -> {
          if (progressBar.isShowing()) progressBar.dismiss();

          // Any other failure shows the response message as it is.
          VaccineUtil.showErrorToast(this,"Could not download pdf. "+response.getMessage());
        });
      }
    });

  }


  @Override
  public void onHealthCardOptionPicked(CovidVaccineHealthCardSheet.HealthCardOption option) {
    if (option == CovidVaccineHealthCardSheet.HealthCardOption.image) {
      handleGetPhotoFromGallery();
    } else if (option == CovidVaccineHealthCardSheet.HealthCardOption.scan) {
      navToClass(HealthCardScanActivity.class);
    } else if (option == CovidVaccineHealthCardSheet.HealthCardOption.manual) {

      // Counts history items whose type is "booster"; any booster routes to the booster manual
      // upload, otherwise the first-shot upload, and a null history counts as 0.
      long number = displayItems == null ? 0 : displayItems.stream().filter(f -> f.getType().equals("booster")).count();

      if (number > 0) {
        navTo(VaccineManualBoosterUploadActivity.class);

      } else {
        navTo(VaccineManualUploadActivity.class);
      }

    }
  }

  @Override
  public void onClick(View v) {
  }
}
