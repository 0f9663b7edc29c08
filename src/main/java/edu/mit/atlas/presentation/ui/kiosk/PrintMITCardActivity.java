/*
 * Screen that shows the QR code for printing a card at a kiosk and how long it stays valid.
 * onResume removes a stale local 30-minute stamp through CredentialHelper, then asks the server
 * for the card credential on the background thread. A credential whose expiry is later than now
 * has its QR image rendered and its remaining time shown; otherwise the screen moves to
 * QRCodeExpired. Texts from the kiosk text map replace the default labels once loaded, and the
 * how-to sheet gets the same map.
 */
package edu.mit.atlas.presentation.ui.kiosk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.kiosk.CardCredential;
import edu.mit.atlas.domain.kiosk.RenderCredential;
import edu.mit.atlas.domain.kiosk.RenderCredentialResponse;
import edu.mit.atlas.domain.texts.TextsResponse;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.ProfileActivity;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PrintMITCardActivity extends MenuBaseActivity implements View.OnClickListener{

    private TextView tvPrintExpiry;
    private TextView tvNote;
    private TextView tvQrCode;
    private TextView tvHowTo;
    private TextView tvTitle;
    private ImageView ivQrCode;
    private IconTextView icHowTo;
    private RelativeLayout cl;
    private ApiService service;
    private CardCredential credential;
    private TextView tvLocations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.kiosk_print_mit_card_actionbar));

        setContentView(R.layout.activity_kiosk_print_mit_card);

        init();
        bindControls();
        service = new ApiService(this);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A bar left from an earlier resume is dismissed before checkCredentials shows a new one.
        if(progressBar != null) {
            progressBar.dismiss();
        }

        CredentialHelper helper = new CredentialHelper(this);
        // Only removes an expired local stamp; what is shown is decided by the server check that
        // follows.
        helper.updateCredentials();

        checkCredentials();
    }

    @Override
    public void onBackPressed()
    {
        // Back always goes to ProfileActivity rather than the previous screen.
        navToClass(ProfileActivity.class);
    }

    private void checkCredentials() {
        progressBar = getProgressBarHelper().show(this,
                getString(R.string.prescreen_loading),
                true, AtlasProgressBar.ProgressType.WHITE);

        threadPostBackground.post(() -> {

            credential = service.getKioskApi().checkCredential().getCardCredential();

            // The flag starts true and is cleared only for a credential that expires after now;
            // true leads to QRCodeExpired, which also covers a missing credential.
            Boolean hasValidCredentials = true;

            if(credential != null) {
                Date date = new Date();
                if (credential.getExpiresAt().after(date)) {
                    hasValidCredentials = false;
                    // setQrCode runs here on the background thread, because it makes a second
                    // network call before posting its UI work.
                    setQrCode(credential);
                }
            }

            if(hasValidCredentials) {
                threadPostUI.post(() -> {
                    navToClass(QRCodeExpired.class);
                });
            }
            else{
                threadPostUI.post(() -> {
                    progressBar.dismiss();
                });
            }
        });
    }

    private void bindControls() {
        cl = findViewById(R.id.cl_kiosk_location);
        tvPrintExpiry = findViewById(R.id.tv_kiosk_print_expiry);
        tvHowTo = findViewById(R.id.tv_kiosk_print_howto_text);
        ivQrCode = findViewById(R.id.iv_kiosk_print_qr_code);
        tvQrCode = findViewById(R.id.tv_kiosk_print_qr_code);
        icHowTo = findViewById(R.id.ic_kiosk_print_howto);
        tvTitle = findViewById(R.id.tv_kiosk_print_title);
        tvNote = findViewById(R.id.tv_kiosk_print_note);
        tvLocations = findViewById(R.id.tv_kiosk_locations);

        // All three views send their clicks to onClick.
        cl.setOnClickListener(this);
        tvHowTo.setOnClickListener(this);
        icHowTo.setOnClickListener(this);
    }

    private void loadData() {
        threadPostBackground.post(() -> {
            TextsResponse response = service.getTextApi().getTexts("kiosk", "en", true);

            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                // On any status other than SUCCESS, mapTexts keeps its previous value.
                this.mapTexts = response.getTextsAsHashMap();
            }

            threadPostUI.post(() -> {
                populateData();
            });
        });
    }

    private void populateData() {
        getSupportActionBar().setTitle(getResText("kiosk.card.title", this.getString(R.string.kiosk_print_mit_card_actionbar)));
        // Each label falls back to its string resource when the key is absent.
        tvTitle.setText(getResText("kiosk.card.qrcode.description", this.getString(R.string.kiosk_print_mit_card_label_title)));
        tvNote.setText(getResText("kiosk.card.note", this.getString(R.string.kiosk_print_mit_card_label_note)));
        tvLocations.setText(getResText("kiosk.card.action.locations", this.getString(R.string.kiosk_location_sheet_title)));
        tvHowTo.setText(getResText("kiosk.card.howto", this.getString(R.string.kiosk_print_howto_text)));
    }

    private void showHowToSheet() {
        // The sheet gets mapTexts as it stands at the moment of the click, so texts not yet loaded
        // are not shown.
        HowToScanSheet modalBottomSheet = new HowToScanSheet(this, mapTexts);
        modalBottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
    }

    private void setQrCode(CardCredential credential) {

        // The time is taken before the render call, so the remaining time is counted from when
        // setQrCode started.
        Date date = new Date();

        RenderCredential req = new RenderCredential();
        req.setEmail(false);
        req.setImage(true);

        // The request asks only for the image, not for an email.
        RenderCredentialResponse resp =  service.getKioskApi().renderCredential(req);

        threadPostUI.post(() -> {
            if(resp.getImage() != null) {
                // An image that is null or empty is not decoded, so tvQrCode stays visible in
                // place of the QR image.
                if (resp.getImage().length > 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(resp.getImage() , 0, resp.getImage() .length);
                    ivQrCode.setImageBitmap(bitmap);
                    ivQrCode.setVisibility(View.VISIBLE);
                    tvQrCode.setVisibility(View.GONE);
                }
            }

            // Example: an expiry 95 minutes away gives 5,700,000 ms, which is 95 minutes, so hours
            // 1 and mins 35 and the text "1h 35m"; 40 minutes gives "40m". TimeUnit.convert
            // truncates, so 59.9 minutes counts as 59.
            long diff = Math.abs(credential.getExpiresAt().getTime() - date.getTime());

            long timeInMinutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);

            long mins = (int) timeInMinutes % 60;
            long hours = timeInMinutes / 60;

            // If the text from the server has no "{param: time}" placeholder, replace leaves it
            // unchanged.
            String template = this.getResText("kiosk.card.expiring", "QR code expires in {param: time}");

            if(hours == 0)
                tvPrintExpiry.setText(template.replace("{param: time}", mins + "m"));
            else
                tvPrintExpiry.setText(template.replace("{param: time}", hours + "h " + mins + "m"));
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id; the how-to text and its icon both open the sheet.
        if(view.getId() == cl.getId()){
            navToClass(LocationActivity.class, false);
        } else if (view.getId() == tvHowTo.getId()) {
            showHowToSheet();
        } else if(view.getId() == icHowTo.getId()) {
            showHowToSheet();
        }
    }
}
