/*
 * Asks a resident a yes-or-no confirmation and posts the answer to the pass API. Screen texts come
 * from getResText, with string resources as fallbacks. A tap on Yes or No shows a progress bar and
 * posts the answer on the background poster. Success opens the pass screen and closes this one;
 * failure dismisses the progress bar and shows the error message and detail.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Confirmation;
import edu.mit.atlas.presentation.AtlasProgressBar;

public class Covid19ResidentConfirmationActivity extends Covid19BaseActivity implements View.OnClickListener {
    private static final String TAG = Covid19ResidentConfirmationActivity.class.getCanonicalName();

    private Button btnNo;
    private Button btnYes;
    private TextView tvTitle;
    private TextView tvSub;
    private AtlasProgressBar atlasProgressBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The up button is handled in onOptionsItemSelected, which closes the activity for any
        // menu item.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(
                getResText("covid19.resident.confirm.actionbar", getString(R.string.covid19_title_confirmation)));
        setContentView(R.layout.activity_covid19_resident_confirmation);

        super.init();

        tvTitle = findViewById(R.id.covid19_resident_confirmation_title);
        tvSub = findViewById(R.id.covid19_resident_confirmation_sub);

        btnNo = findViewById(R.id.covid19_resident_confirmation_btn_no);
        btnYes = findViewById(R.id.covid19_resident_confirmation_btn_yes);

        // findViewById returns null when the layout has no view with that id, so a listener is
        // attached only to the buttons that exist.
        if(btnNo != null) {
            btnNo.setOnClickListener(this);
        }

        if(btnYes != null) {
            btnYes.setOnClickListener(this);
        }

        atlasProgressBarHelper = new AtlasProgressBar();

        updateUITexts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void updateUITexts() {
        // If any view is null, the NullPointerException is logged, and that text and every one
        // after it keep their layout values.
        try {
            tvTitle.setText(getResText("covid19.resident.confirm.title", getString(R.string.covid19_resident_confirmation_title)));
            tvSub.setText(getResText("covid19.resident.confirm.body", getString(R.string.covid19_resident_confirmation_sub)));
            btnNo.setText(getResText("covid19.resident.confirm.action.no", getString(R.string.covid19_resident_confirmation_btn_no)));
            btnYes.setText(getResText("covid19.resident.confirm.action.yes", getString(R.string.covid19_resident_confirmation_btn_yes)));
        } catch (NullPointerException e) {
            Log.e(TAG, "error on update texts", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches on view ids. Any view other than the two buttons falls through to the last
        // branch, which goes straight to the pass screen without posting anything.
        if(v.getId() == this.btnNo.getId()) {
            this.postConfirmation(false);
        } else if(v.getId() == this.btnYes.getId()) {
            this.postConfirmation(true);
        } else {
            startActivity(new Intent(this, Covid19Pass.class));
            finish();
        }
    }

    /**
     * Posts the answer as a confirmation object, with true for Yes and false for No. Only the
     * failure path dismisses the progress bar, because success closes the activity.
     */
    private void postConfirmation(boolean isPositive) {
        //shows a saving message while submitting
        super.progressBar = atlasProgressBarHelper.show(this, "Saving confirmation", false, true);
        threadPostBackground.post(() -> {
            Covid19Confirmation cConfirmation = new Covid19Confirmation(isPositive);
            ApiResponseBase response = api.getPassApi().postConfirmation(cConfirmation);
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    startActivity(new Intent(this, Covid19Pass.class));
                    finish();
                });
            } else {
                threadPostUI.post(() -> {
                    if(super.progressBar != null) {
                        super.progressBar.dismiss();
                    }
                    this.showError(String.format("Error occurred\n%s\nPlease try again later.", response.getErrorMessage()),response.getErrorDetail());
                });
            }
        });
    }
}
