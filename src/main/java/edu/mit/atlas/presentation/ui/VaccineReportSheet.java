/*
 * Shows a bottom sheet where the user types vaccine side effects and submits them through the
 * vaccine API. Labels come from an optional texts map, falling back to the layout's text or to the
 * key itself. A submit click disables the button, sends the text on threadPostBackground, then
 * posts a result toast and a dismiss on threadPostUI. Either constructor can build the sheet; the
 * no-argument path recovers the texts from the arguments and creates its own ApiService in
 * onCreateView.
 */
package edu.mit.atlas.presentation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;

import java.util.HashMap;

public class VaccineReportSheet extends SimpleInitiallyExpandedBottomSheetFragment {
    private Button submit;
    private EditText sideEffects;
    /**
     * Maps a text key to its display string; when null, every getResText call returns its
     * fallback.
     */
    private HashMap<String, String> texts;
    private ThreadPostBackground threadPostBackground;
    protected ThreadPostUI threadPostUI;
    protected ApiService api;

    /**
     * Bundle key for the texts map, so a sheet rebuilt through the no-argument constructor can
     * read the map back.
     */
    private static final String TEXTS = "TEXTS";

    /**
     * Used by the system to recreate a shown sheet: the texts come back from the arguments and the
     * API service is built from the sheet's context in onCreateView.
     */
    public VaccineReportSheet() {
        this.threadPostBackground = new ThreadPostBackground();
        this.threadPostUI = new ThreadPostUI();
    }

    /**
     * The texts also go into the arguments because fields set here are lost when the system
     * recreates the sheet through the no-argument constructor.
     */
    public VaccineReportSheet(HashMap<String, String> texts, ThreadPostBackground threadPostBackground, ThreadPostUI threadPostUI, ApiService api) {
        this.texts = texts;
        this.threadPostBackground = threadPostBackground;
        this.threadPostUI = threadPostUI;
        this.api = api;
        Bundle args = new Bundle();
        args.putSerializable(TEXTS, texts);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sheet_vaccine_report, container, false);
        // A null api marks the no-argument path, so the texts and the service are rebuilt here
        // before the click handler or getResText uses them.
        if (this.api == null) {
            this.texts = getArguments() == null ? null : (HashMap<String, String>) getArguments().getSerializable(TEXTS);
            this.api = new ApiService(requireContext());
        }

        this.submit = rootView.findViewById(R.id.btn_report_side_effect);
        this.sideEffects = rootView.findViewById(R.id.editTextTextMultiLine);

        this.submit.setOnClickListener(view -> {
            // Empty text does nothing: no call is sent and the button stays enabled.
            if (!this.sideEffects.getText().toString().equals("")) {
                // Disabled before the call so further taps cannot send a second report while one
                // is pending.
                this.submit.setEnabled(false);
                this.submit.setBackgroundColor(getContext().getColor(R.color.disabledGreenVaccine));
                // Kept for the toasts: getContext() is null once the sheet is dismissed or its
                // screen destroyed while the call runs.
                Context context = getContext().getApplicationContext();
                // The API call runs through threadPostBackground. Toasts and dismiss are posted
                // back through threadPostUI; a sheet no longer added (dismissed, or its screen
                // destroyed) is not dismissed again, and one whose screen is stopped (state saved)
                // is still dismissed.
                threadPostBackground.post(() -> {
                    // Only a SUCCESS status counts as reported; any other status gets the failure
                    // toast.
                    if (api.getVaccineApi().reportVaccineSideEffect(this.sideEffects.getText().toString()).getStatus()
                            == ApiResponseStatus.SUCCESS) {
                        threadPostUI.post(() -> {
                            Toast.makeText(context, "Side Effect Reported", Toast.LENGTH_SHORT).show();
                            if (isAdded()) dismissAllowingStateLoss();
                        });

                    } else {
                        threadPostUI.post(() -> {
                            Toast.makeText(context, "Side Effect Could not be reported", Toast.LENGTH_SHORT).show();
                            if (isAdded()) dismissAllowingStateLoss();
                        });
                    }
                });
            }
        });

        // Uses the mapped label when present, otherwise keeps the text the layout already gave the
        // button.
        this.submit.setText(getResText("covid19.vaccine.completed.report.action", this.submit));


        return rootView;
    }

    protected String getResText(String textKey, String defaultText) {
        if (this.texts != null && this.texts.containsKey(textKey)) {
            return this.texts.get(textKey);
        }
        return defaultText;
    }

    /**
     * Falls back to the key itself: with texts {a: Hi}, getResText("a") gives Hi and
     * getResText("b") gives b.
     */
    protected String getResText(String textKey) {

        if (this.texts != null && this.texts.containsKey(textKey)) {
            return this.texts.get(textKey);
        }
        return textKey;
    }

    /**
     * Falls back to the view's current text, so a label set in the layout stays unless the map
     * overrides it.
     */
    protected CharSequence getResText(String textKey, TextView text) {

        if (this.texts != null && this.texts.containsKey(textKey)) {
            return this.texts.get(textKey);
        }
        return text.getText();
    }
}
