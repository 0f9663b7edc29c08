/*
 * Handles an expired kiosk QR credential in one of two states. In the first it offers a button to
 * generate a new credential. In the second, used when CredentialHelper reports credentials already
 * exist, it shows a loading animation and polls the kiosk API until a card credential appears,
 * then opens PrintMITCardActivity. setState, onPause and checkCredentials share the one poller
 * Timer, and a cancelled Timer cannot schedule again, so setState always replaces it before
 * polling. A successful refresh click calls createCredential on the background thread and then
 * enters the polling state.
 */
package edu.mit.atlas.presentation.ui.kiosk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.texts.TextsResponse;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;

import java.util.Timer;
import java.util.TimerTask;

public class QRCodeExpired extends MenuBaseActivity implements View.OnClickListener {

    /**
     * 15 * 1000 ms = 15 s, used as both the first delay and the period, so checks run 15 s, 30 s,
     * 45 s… after polling starts.
     */
    private static final long POLLING_INTERVAL = 15 * 1000;

    private ApiService service;
    private CredentialHelper credentialHelper;

    private ConstraintLayout clRefreshQRCode;
    private ConstraintLayout clKioskLocations;
    private TextView tvExpiredTitle;
    private TextView tvExpiredText;
    private LottieAnimationView lavLoading;
    private IconTextView ivQrCode;
    /**
     * java.util.Timer throws IllegalStateException if scheduled after cancel(), which is why
     * setState builds a fresh one each time.
     */
    private Timer poller = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kiosk_qr_code_expired);

        init();

        bindControls();
        service = new ApiService(this);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressBar != null) {
            progressBar.dismiss();
        }

        // Rebuilt on every resume so hasCredentials is asked again after the user returns.
        credentialHelper = new CredentialHelper(this);
        if (credentialHelper.hasCredentials()) {
            // false: a credential is already being generated, so only poll for it without creating
            // another.
            setState(false);
        } else {
            setOriginalState();
        }
    }

    @Override
    public void onPause() {
        // After this the Timer is dead; the next onResume goes through setState, which makes a new
        // one, or setOriginalState, which schedules nothing.
        super.onPause();

        // Stop checking on the new credential
        poller.cancel();
    }

    private void bindControls() {
        clRefreshQRCode = findViewById(R.id.cl_kiosk_qr_code_expired_refresh);
        clKioskLocations = findViewById(R.id.cl_kiosk_qr_code_expired_locations);
        tvExpiredTitle = findViewById(R.id.tv_kiosk_qr_code_expired_title);
        tvExpiredText = findViewById(R.id.tv_kiosk_qr_code_expired_text);
        lavLoading = findViewById(R.id.lav_kiosk_qr_code_polling);
        ivQrCode = findViewById(R.id.iv_kiosk_qr_code_icon);

        clRefreshQRCode.setOnClickListener(this);
        clKioskLocations.setOnClickListener(this);
    }

    private void startPolling() {
        // The TimerTask runs on the Timer's own thread. checkCredentials therefore moves the
        // network call to threadPostBackground and the UI work to threadPostUI.
        poller.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                checkCredentials();
            }
        }, POLLING_INTERVAL, POLLING_INTERVAL);
    }

    /**
     * In the shown flow this runs from onResume, after onPause has cancelled any polling, so it
     * does not touch poller.
     */
    public void setOriginalState() {
        tvExpiredTitle.setText(getResText("kiosk.card.info.title", getString(R.string.kiosk_qr_code_expired_label_title)));
        tvExpiredText.setText(getResText("kiosk.card.info.description", getString(R.string.kiosk_qr_code_expired_text)));
        clRefreshQRCode.setVisibility(View.VISIBLE);
        lavLoading.setVisibility(View.GONE);
        ivQrCode.setVisibility(View.VISIBLE);
    }

    /**
     * createNew is a boxed Boolean; passing null would throw on unboxing at the if below.
     */
    public void setState(Boolean createNew) {
        tvExpiredTitle.setText(getResText("kiosk.card.generating.title", getString(R.string.kiosk_qr_code_expired_label_title_already_generated)));
        tvExpiredText.setText(getResText("kiosk.card.generating.description", getString(R.string.kiosk_qr_code_expired_text_already_generated)));
        clRefreshQRCode.setVisibility(View.GONE);
        lavLoading.setVisibility(View.VISIBLE);
        ivQrCode.setVisibility(View.GONE);

        // Cancel first so that calling setState twice never leaves two timers polling at once.
        poller.cancel();
        poller = new Timer();
        startPolling();

        // Only the refresh click passes true, and only after the kiosk API's createCredential
        // returned without error.
        if (createNew) {
            credentialHelper.createCredentials();
        }
    }

    private void checkCredentials() {
        threadPostBackground.post(() -> {
            // A null card credential means not ready yet; the timer simply fires again 15 s later.
            if (service.getKioskApi().checkCredential().getCardCredential() != null) {
                threadPostUI.post(() -> {
                    // Cancelled on the UI thread before navigating, so no further checks are
                    // scheduled.
                    poller.cancel();
                    navToClass(PrintMITCardActivity.class, true);
                });
            }
        });
    }

    private void loadData() {
        threadPostBackground.post(() -> {
            TextsResponse texts = service.getTextApi().getTexts("kiosk", "en", true);

            if (texts.getStatus() == ApiResponseStatus.SUCCESS) {
                mapTexts = texts.getTextsAsHashMap();
            }

            threadPostUI.post(this::populateData);
        });
    }

    private void populateData() {
        getSupportActionBar().setTitle(getResText("kiosk.card.title", getString(R.string.kiosk_print_mit_card_actionbar)));
    }

    @Override
    public void onClick(View view) {
        // The bar is shown for every click. The refresh branch dismisses it on both outcomes, and
        // onResume dismisses any bar still showing when the screen returns.
        progressBar = getProgressBarHelper().show(this, getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);
        if (view.getId() == clRefreshQRCode.getId()) {
            threadPostBackground.post(() -> {
               if (service.getKioskApi().createCredential().isError()) {
                   threadPostUI.post(() -> {
                       showError("Could not generate QR Code");
                       progressBar.dismiss();
                   });
               } else {
                   threadPostUI.post(() -> {
                      setState(true);
                      progressBar.dismiss();
                   });
               }
            });
        } else if (view.getId() == clKioskLocations.getId()) {
            navToClass(LocationActivity.class, false);
        }
    }
}
