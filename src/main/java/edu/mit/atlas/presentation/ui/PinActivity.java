/*
 * Shows the user's PIN and lets them request a new one. On creation it binds the views, builds the
 * API service and immediately fetches the current PIN; tapping the reset row asks the server for a
 * new PIN. Both network calls run on the inherited background poster and hand their result back
 * through the UI poster, because views may only be touched on the main thread. While a call is in
 * flight the reset row is hidden, and it is shown again whatever the outcome.
 */
package edu.mit.atlas.presentation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.digitalid.DigitalIdPinRequestResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdPinResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;

import java.util.HashMap;

public class PinActivity extends MenuBaseActivity implements View.OnClickListener {

    private TextView tvPin;
    private View resetPinView;
    private TextView pinResetMessage;

    protected Covid19SettingsService settingsService;
    private HashMap<String, String> texts;

    private DigitalIdApiService api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default handler, so uncaught exceptions on any thread,
        // including the background posts below, go to ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.pin_actionbar));

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        this.setContentView(R.layout.activity_pin);

        init();

        tvPin = findViewById(R.id.pin_tv_pin);
        resetPinView = findViewById(R.id.row_reset_pin);
        pinResetMessage = findViewById(R.id.pin_reset_message);

        settingsService = new Covid19SettingsService(this);
        texts = settingsService.getSettings().getTextsHM();
        resetPinView.setOnClickListener(this);
        api = new DigitalIdApiService(this);

        loadPin();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == resetPinView.getId()) {
            resetPin();
        }
    }

    private void resetPin() {
        tvPin.setText(getString(R.string.pin_request_busy));
        // Hiding the row stops a second reset request from starting while one is still pending.
        resetPinView.setVisibility(View.GONE);
        threadPostBackground.post(() -> {
            DigitalIdPinRequestResponse result = api.getDigitalIdApi().requestPin();
            threadPostUI.post(() -> {
                resetPinView.setVisibility(View.VISIBLE);
                if (result.getStatus() == ApiResponseStatus.SUCCESS) {

                    tvPin.setText(result.getPinDisplay());
                    // On success the message area gets the wait notice and the info text,
                    // separated by a blank line.
                    pinResetMessage.setText(String.format("%s\n\n%s",
                            getString(R.string.covid19_pin_reset_wait_message),
                            getString(R.string.covid19_pin_reset_info)));
                } else {
                    tvPin.setText("ERROR LOADING");
                }
            });

        });
    }

    private void loadPin() {
        tvPin.setText(getString(R.string.pin_label_mit_id_loading));
        resetPinView.setVisibility(View.GONE);
        threadPostBackground.post(() -> {
            // getPin wraps the PIN in an object, unlike requestPin, whose response exposes
            // getPinDisplay directly.
            DigitalIdPinResponse result = api.getDigitalIdApi().getPin();
            threadPostUI.post(() -> {
                resetPinView.setVisibility(View.VISIBLE);
                if (result.getStatus() == ApiResponseStatus.SUCCESS) {
                    tvPin.setText(result.getPin().getPinDisplay());
                } else {
                    tvPin.setText("ERROR LOADING");
                }
            });

        });

    }
}
