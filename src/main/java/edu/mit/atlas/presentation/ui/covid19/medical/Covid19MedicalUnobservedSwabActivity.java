/*
 * Shows the saved barcode with swab instructions and handles submitting the unobserved test before
 * the drop-off step. On creation it reads the auto-submit feature flag and sends the stored
 * barcode to the medical API on the background thread. With auto-submit on, the main button only
 * moves on to the drop-off screen. Otherwise, it saves the test itself and moves on only after a
 * successful response. Network calls run through threadPostBackground, and any view work they
 * cause is posted back through threadPostUI.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.medical.UnobservedTest;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

import java.util.List;
import java.util.Optional;

public class Covid19MedicalUnobservedSwabActivity extends Covid19BaseActivity {

   private static final String TAG = Covid19MedicalUnobservedSwabActivity.class.getCanonicalName();
   private Button btnAction;
   private TextView tvCode;
   private TextView tvTitle;
   private TextView tvCaption;
   private TextView tvDetails;
   private ImageButton btnClose;
   private TextView tvInstructions;
   private DigitalIdApiService digitalIdApiService;

   private List<Covid19Feature> features = null;
   /**
    * Defaults to false, so when the feature list has no auto-submit entry, the button submits the
    * test itself.
    */
   private boolean autoSubmitFeatureFlag = false;
   private SettingService settingService;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
      super.init();
      this.getSupportActionBar().setTitle(this.getResText("covid19.medical.title", "Testing"));
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));
      this.setContentView(R.layout.unobserved_testing_swab);
      this.api = new ApiService(this);
      this.digitalIdApiService = new DigitalIdApiService(this);
      this.settingService = new SettingService(this);
      // Features come from the inherited settingsService, while the barcode is read from the
      // settingService created on the line above.
      this.features = settingsService.getSettings().getFeatures();

      // Only the first feature with this id is used; if none exists, the flag keeps its default.
      Optional<Covid19Feature> f = this.features.stream()
              .filter(feature -> feature.getId().equals("covid19.pass.unobserved_test.auto_submit"))
              .findFirst();

      if(f.isPresent()) {
         this.autoSubmitFeatureFlag = f.get().isValue();
      }
      this.bindControls();
      // Called after bindControls, so the screen is fully set up before the background submission
      // starts.
      this.sendUnobservedTestPending();
   }

   private void sendUnobservedTestPending() {
      // even if auto-submit is not enabled, send the pending one out
      threadPostBackground.post(() -> {
         String barcode = settingService.getSettings().getBarcode();
         UnobservedTest u = new UnobservedTest(barcode);
         // This call passes true as the second argument, unlike the one-argument save on the main
         // button. The response is logged either way.
         ApiResponseBase resp = api.getMedicalApi().saveUnobservedTest(u, true);
         Log.e(TAG, resp.toString());
         // Only failures are reported, through a toast posted to the UI thread; a success shows
         // nothing.
         if(resp.getStatus() != ApiResponseStatus.SUCCESS) {
            threadPostUI.post(() -> {
               Toast.makeText(this, resp.getErrorMessage(), Toast.LENGTH_LONG).show();
            });
         }
      });
   }

   private void bindControls() {
      CharSequence s;

      this.tvTitle = findViewById(R.id.tvTitle);
      this.tvCaption = findViewById(R.id.tvCaption);
      this.tvInstructions = findViewById(R.id.tvInstructions);
      this.tvDetails = findViewById(R.id.tvDetails);
      this.btnAction = findViewById(R.id.btnAction);

      s = this.getResText("covid19.medical.unobserved.title", tvTitle); tvTitle.setText(s);
      s = this.getResText("covid19.medical.unobserved.swab.subtitle", tvCaption); tvCaption.setText(s);
      s = this.getResText("covid19.medical.unobserved.swab.details.button", tvInstructions); tvInstructions.setText(s);
      s = this.getResText("covid19.medical.unobserved.swab.instructions", tvDetails); tvDetails.setText(s);
      s = this.getResText("covid19.medical.unobserved.swab.button", btnAction.getText().toString()); btnAction.setText(s);

      tvCode = findViewById(R.id.tvCode);
      tvCode.setText(this.settingService.getSettings().getBarcode());
      btnClose = findViewById(R.id.btnClose);
      // Looks up the same view that was assigned a few lines above.
      btnAction = findViewById(R.id.btnAction);
      btnAction.setEnabled(true);
      btnAction.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // With auto-submit on, the test was already sent in onCreate, so the button only moves
            // on.
            if (autoSubmitFeatureFlag) {
               navToClass(Covid19MedicalUnobservedDropActivity.class);
            } else {
               // The button is disabled while the request is in flight, so repeated taps cannot
               // start parallel submissions.
               btnAction.setEnabled(false);
               threadPostBackground.post(() -> {
                  String barcode = settingService.getSettings().getBarcode();
                  UnobservedTest u = new UnobservedTest(barcode);
                  ApiResponseBase resp = api.getMedicalApi().saveUnobservedTest(u);
                  Log.e(TAG, resp.toString());
                  // Navigation happens only on SUCCESS; any other status shows the API's error
                  // message and keeps the user here.
                  if(resp.getStatus() == ApiResponseStatus.SUCCESS) {
                     threadPostUI.post(() -> {
                        navToClass(Covid19MedicalUnobservedDropActivity.class);
                     });
                  } else {
                     threadPostUI.post(() -> {
                        Toast.makeText(Covid19MedicalUnobservedSwabActivity.this, resp.getErrorMessage(), Toast.LENGTH_LONG).show();
                     });
                  }
                  // Posted after the success or failure post, so it runs after that post on the UI
                  // queue and re-enables the button in both cases.
                  threadPostUI.post(() -> {
                     btnAction.setEnabled(true);
                  });
               });
            }
         }
      });

      // With auto-submit the test is already sent, so there is no close button back to scanning.
      // Otherwise close returns to the scan screen to capture the barcode again.
      if(autoSubmitFeatureFlag){
         btnClose.setVisibility(View.GONE);
      } else {
         btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               navToClass(Covid19MedicalUnobservedScanActivity.class);
            }
         });
      }
      this.tvInstructions = findViewById(R.id.tvInstructions);
      // Tapping the instructions text opens the instructions PDF through an ACTION_VIEW intent,
      // which Android hands to an app that can show it.
      this.tvInstructions.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://assets.example/instructions.pdf"));
            startActivity(browserIntent);
         }
      });
   }


   @Override
   protected void onPostResume() {
      super.onPostResume();
   }
}
