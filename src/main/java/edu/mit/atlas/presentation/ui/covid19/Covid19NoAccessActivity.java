/*
 * Shows a full-screen no-access notice with the action bar and action button hidden, and routes
 * uncaught exceptions on every thread to ExceptionHandlerUnknown. The layout's own title and text
 * stay in place unless the cached COVID settings hold replacements.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;

import java.util.HashMap;

public class Covid19NoAccessActivity  extends AppCompatActivity {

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

        tvText = findViewById(R.id.covid19_noaccess_text);
        tvTitle = findViewById(R.id.covid19_noaccess_title);
        btn = findViewById(R.id.covid19_noaccess_btn);
        // The shared layout includes an action button, but this screen offers no action, so it is
        // hidden while still keeping its space in the layout.
        btn.setVisibility(View.INVISIBLE);

        covid19SettingsService = new Covid19SettingsService(this);

        updateUITexts();
    }
    /**
     * Each key is replaced only when the settings map has it, so a missing key leaves the layout's
     * default text rather than blanking the view.
     */
    private void updateUITexts() {
        HashMap<String, String> texts = covid19SettingsService.getSettings().getTextsHM();
        if (texts.containsKey("covid19.noaccess.title"))
            tvTitle.setText(texts.get("covid19.noaccess.title"));
        if (texts.containsKey("covid19.noaccess.text"))
            tvText.setText(texts.get("covid19.noaccess.text"));
    }
}
