/*
 * Entry screen for unobserved testing. It sets up the action bar, fills the title, caption,
 * instructions and three buttons with localized texts, and wires each button to navigation. The
 * main action opens the barcode scan screen, and the other two buttons open the drop-off and
 * pick-up location screens.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

public class Covid19MedicalUnobservedStartActivity extends Covid19BaseActivity {
   private Button btnAction;
   private Button btnDropOffLocations;
   private Button btnPickUpLocations;
   private TextView tvTitle;
   private TextView tvCaption;
   private TextView tvDetails;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
      super.init();
      this.getSupportActionBar().setTitle(this.getResText("covid19.medical.title", "Testing"));
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // The action bar gets the passSecondary color and an up arrow. This is done before
      // setContentView, as the calls here are ordered.
      this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));
      this.setContentView(R.layout.unobserved_testing_start);
      // Must run before the listeners below are attached, because it is the only place the button
      // fields are assigned.
      this.loadTexts();

      this.btnAction.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            navToClass(Covid19MedicalUnobservedScanActivity.class);
         }
      });

      // The location screens are opened with navToClass's extra false argument, while the scan
      // screen uses the one-argument form.
      this.btnDropOffLocations.setOnClickListener(view -> navToClass(Covid19MedicalDropoffActivity.class, false));
      this.btnPickUpLocations.setOnClickListener(view -> navToClass(Covid19MedicalLocationsActivity.class, false));
   }

   /**
    * Each getResText call falls back to the view, or to the button's layout text, when no
    * localized string is found.
    */
   private void loadTexts(){
      this.btnDropOffLocations = findViewById(R.id.btnDropOffLocations);
      this.btnPickUpLocations = findViewById(R.id.btnPickUpLocations);
      this.btnAction = findViewById(R.id.btnAction);
      this.tvTitle = findViewById(R.id.tvTitle);
      this.tvCaption = findViewById(R.id.tvCaption);
      this.tvDetails = findViewById(R.id.tvDetails);

      CharSequence s;
      s = this.getResText("covid19.medical.unobserved.title", tvTitle); tvTitle.setText(s);
      s = this.getResText("covid19.medical.unobserved.kit.subtitle", tvCaption); tvCaption.setText(s);
      s = this.getResText("covid19.medical.unobserved.kit.instructions", tvDetails); tvDetails.setText(s);

      s = this.getResText("covid19.medical.unobserved.kit.button", btnAction.getText().toString()); btnAction.setText(s);
      s = this.getResText("covid19.pass.medical.unobserved.drop_off.button", btnDropOffLocations.getText().toString()); btnDropOffLocations.setText(s);
      s = this.getResText("covid19.pass.medical.unobserved.pick_up.button", btnPickUpLocations.getText().toString()); btnPickUpLocations.setText(s);
   }

   @Override
   protected void onPostResume() {
      super.onPostResume();
   }
}
