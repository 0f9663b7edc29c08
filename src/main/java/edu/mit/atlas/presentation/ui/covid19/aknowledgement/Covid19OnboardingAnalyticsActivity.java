/*
 * Shows the analytics-consent onboarding step and saves the user's choice on the waiver passed in
 * from the previous step. onCreate reads a step index and a waiver JSON from the intent, sets up
 * three buttons, applies server texts and starts a background fetch of the acknowledgement list;
 * the fetch's UI callback sets the title and progress dots for that index. Opt-out and continue
 * both set the waiver's analytics flag and post it off the UI thread, then open the pass screen on
 * success or show an error on failure. Back and up navigation reopen the previous onboarding step
 * with the index lowered by one.
 */
package edu.mit.atlas.presentation.ui.covid19.aknowledgement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Acknowledge;
import edu.mit.atlas.domain.covid19.AcknowledgeResponse;
import edu.mit.atlas.domain.covid19.Covid19Waiver;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.covid19.Covid19WaiverDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19WaiverDtoMapper;
import edu.mit.atlas.presentation.ui.component.ProgressDots;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;

import java.util.List;

public class Covid19OnboardingAnalyticsActivity extends Covid19BaseActivity implements View.OnClickListener
{
    private static final String TAG = Covid19OnboardingAnalyticsActivity.class.getName();

    private Button btnFAQ;
    private Button btnOptOut;
    private Button btnCont;
    private ProgressDots progressDots;
    /**
     * Stays null until loadAcknowledgement's UI callback assigns it, so setDots can only run after
     * that callback.
     */
    private List<Acknowledge> acknowledgeList;
    /**
     * Position of this step in acknowledgeList, taken from the "INDEX" extra; defaults to 0.
     */
    private int acknowledgeIndex = 0;
    private AtlasProgressBar atlasProgressBarHelper;
    /**
     * Remains null if the waiver JSON fails to parse in onCreate.
     */
    private Covid19Waiver waiver;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, so it covers uncaught exceptions on every
        // thread, not just this activity's.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.covid19_title_onboarding2));
        setContentView(R.layout.activity_covid19_onboarding_analytics);
        super.init();
        this.setTitle("Campus Access Requirements");
        acknowledgeIndex = getIntent().getIntExtra("INDEX", 0);
        String waiverJson = getIntent().getStringExtra("WAIVER");
        ObjectMapper mapper = new ObjectMapper();
        try
        {
            // Two steps: Jackson turns the JSON into a DTO, and the mapper then builds the domain
            // waiver from it.
            waiver = Covid19WaiverDtoMapper.map(mapper.readValue(waiverJson, Covid19WaiverDto.class));
        } catch (JsonProcessingException e)
        {
            // Only the message is logged; the screen still loads with waiver left unset.
            Log.e(TAG, e.getMessage());
        }

        btnFAQ = findViewById(R.id.covid19_analytics_faq);
        btnOptOut = findViewById(R.id.covid19_analytics_optout);
        btnCont = findViewById(R.id.covid19_analytics_cont);
        tvContent = findViewById(R.id.covid19_onboard_tv_content);
        progressDots = findViewById(R.id.covid19_progress_dots);
        btnFAQ.setOnClickListener(this);
        btnOptOut.setOnClickListener(this);
        btnCont.setOnClickListener(this);
        atlasProgressBarHelper = new AtlasProgressBar();
        // Must come after the findViewById calls above, because updateText reads the buttons'
        // current text.
        updateText();
        loadAcknowledgement();
    }

    private void loadAcknowledgement()
    {
        // The API call blocks, so it runs on the background handler; views are touched only inside
        // the threadPostUI block.
        threadPostBackground.post(() -> {
            AcknowledgeResponse acknowledgeResponse = api.getPassApi().getAcknowledgeSetup();
            // On any non-success status nothing is posted, so the title and dots keep their layout
            // defaults.
            if (acknowledgeResponse.getStatus() == ApiResponseStatus.SUCCESS)
            {
                threadPostUI.post(() -> {
                    acknowledgeList = acknowledgeResponse.getAcknowledgeList();
                    // get(acknowledgeIndex) assumes the index is below the list size; the size
                    // check only rules out an empty list.
                    if (acknowledgeList.size()>0)
                    {
                        Acknowledge acknowledge = acknowledgeList.get(acknowledgeIndex);
                        Log.v(TAG, acknowledge.getText());
                        getSupportActionBar().setTitle(acknowledge.getTitle());
                    }
                    // Runs even for an empty list: a count of 0 is not 1, so the dots become
                    // visible with zero total.
                    setDots();
                });
            }
        });
    }

    private void setDots()
    {
        int count = acknowledgeList.size();
        // A single step hides the dots. For example, 3 steps with index 0 show 3 dots with
        // setActiveIndex(1).
        if (count == 1)
        {
            progressDots.setVisibility(View.INVISIBLE);
        }
        else
        {
            progressDots.setVisibility(View.VISIBLE);
            progressDots.setTotalDots(count);
            progressDots.setActiveIndex(acknowledgeIndex+1);
        }
    }

    private void updateText()
    {
        // Each button passes its key together with its current layout text, and gets back the text
        // to display.
        btnCont.setText(getResText("covid19.onboard.analytics.continue", btnCont.getText().toString()));
        btnOptOut.setText(getResText("covid19.onboard.analytics.optout", btnOptOut.getText().toString()));
        btnFAQ.setText(getResText("covid19.onboard.analytics.faq", btnFAQ.getText().toString()));
        // The content view is passed as the view itself rather than as its text, so a different
        // getResText overload handles it.
        tvContent.setText(getResText("covid19.onboard.analytics.text", tvContent));
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == btnFAQ.getId())
        {
            // The FAQ link comes from the server text map when the key is present, otherwise from
            // the built-in address.
            String url = mapTexts.containsKey("covid19.onboard.analytics.url")?mapTexts.get("covid19.onboard.analytics.url"):"https://portal-dev.example/data-faq.pdf";
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        }
        else if (v.getId() == btnOptOut.getId())
        {
            // Opt-out and continue differ only in this flag; both go through the same postWaiver
            // path.
            waiver.setAnalyticsOptOut(true);
            postWaiver();
        }
        else if (v.getId() == btnCont.getId())
        {
            waiver.setAnalyticsOptOut(false);
            postWaiver();
        }
    }

    private void postWaiver()
    {
        // The dialog is stored in the base class's progressBar field, so the failure branch below
        // can cancel it.
        progressBar = atlasProgressBarHelper.show(this, "Saving waiver response", false, true);
        threadPostBackground.post(() -> {
            ApiResponseBase response = api.getPassApi().postWaiver(waiver);
            if (response.getStatus() == ApiResponseStatus.SUCCESS)
            {
                threadPostUI.post(() -> {
                    // Finishing after opening the pass screen keeps back navigation from returning
                    // to this step.
                    startActivity(new Intent(this, Covid19Pass.class));
                    finish();
                });
            }
            else
            {
                threadPostUI.post(() -> {
                    // The dialog is cancelled only on failure; on success the activity finishes
                    // instead.
                    progressBar.cancel();
                    showError(String.format("Error occurred\n%s\nPlease try again later.", response.getErrorMessage()), response.getErrorDetail());
                });
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Only an index above 1 reopens the previous step, and this activity is not finished.
        // Indexes 0 and 1 fall back to the default back behaviour.
        if (acknowledgeIndex > 1)
        {
            Intent intent = new Intent(this,Covid19OnboardingActivity.class);
            intent.putExtra("INDEX", acknowledgeIndex-1);
            startActivity(intent);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike back, index 1 already counts here. For example, index 1 opens the onboarding step
        // with INDEX 0 and finishes; index 0 opens the pass screen instead.
        if (acknowledgeIndex >= 1)
        {
            Intent intent = new Intent(this, Covid19OnboardingActivity.class);
            intent.putExtra("INDEX", acknowledgeIndex-1);
            startActivity(intent);
            finish();
        }
        else
        {
            navToClass(Covid19Pass.class);
        }
        return super.onOptionsItemSelected(item);
    }

}
