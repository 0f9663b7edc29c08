/*
 * Tells the user that no agreement is on file and offers a button that leads to onboarding. It
 * reuses the no-access layout and first fills it from bundled string resources. It then overlays
 * server texts stored under covid19.noagreement.* keys, so server wording wins wherever a key
 * exists. The base status activity supplies the gray background, its updateUI pass and the
 * disabling of its controls.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.aknowledgement.Covid19OnboardingActivity;

import java.util.HashMap;

public class Covid19NoAgreementActivity extends  Covid19StatusBaseAcvitiy implements  View.OnClickListener{

    private TextView tvTitle;
    private TextView tvText;
    private Button btn;

    private Covid19SettingsService covid19SettingsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().hide();

        setContentView(R.layout.activity_covid19_no_access);

        init();

        tvText = findViewById(R.id.covid19_noaccess_text);
        tvTitle = findViewById(R.id.covid19_noaccess_title);
        btn = findViewById(R.id.covid19_noaccess_btn);
        // Unlike the no-access screen, which shares this layout, this one keeps the button visible
        // and clickable because it is the way forward.
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        covid19SettingsService = new Covid19SettingsService(this);

        // The bundled strings are set first so every view has text even when the settings cache
        // lacks the matching keys. updateUITexts runs last so that it can overwrite them.
        tvTitle.setText(getString(R.string.covid19_nowaiver_title));
        tvText.setText(getString(R.string.covid19_nowaiver_text));
        btn.setText(getString(R.string.covid19_nowaiver_action));

        super.setBackground(R.color.grayDark);
        super.updateUI();
        super.disableAll();

        updateUITexts();
    }

    /**
     * Each view changes only if its key is present. For example, a map holding only
     * covid19.noagreement.title changes the title and leaves the bundled text and button label as
     * they were.
     */
    private void updateUITexts() {
        HashMap<String, String> texts = covid19SettingsService.getSettings().getTextsHM();
        if (texts.containsKey("covid19.noagreement.title"))
            tvTitle.setText(texts.get("covid19.noagreement.title"));
        if (texts.containsKey("covid19.noagreement.text"))
            tvText.setText(texts.get("covid19.noagreement.text"));
        if (texts.containsKey("covid19.noagreement.action"))
            btn.setText(texts.get("covid19.noagreement.action"));
    }

    @Override
    public void onClick(View v) {
        // finish() removes this screen from the back stack, so pressing back in onboarding does
        // not return here.
        startActivity(new Intent(this, Covid19OnboardingActivity.class));
        finish();
    }
}
