/*
 * Shows the kiosk step that asks for a profile picture before a card can be printed, and moves on
 * to PrintMITCardActivity once the account has one. onCreate binds the views and builds both API
 * services. It then loads the kiosk texts on the background thread and posts populateData to the
 * UI thread. Every onResume, including the first, shows a progress bar and asks the account API
 * for the profile image. As a result, coming back from ProfileImageActivity after an upload moves
 * straight on.
 */
package edu.mit.atlas.presentation.ui.kiosk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.AccountApiService;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.digitalid.ProfilePictureResponse;
import edu.mit.atlas.domain.texts.TextsResponse;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.ProfileImageActivity;
import edu.mit.hui.button.IconButton;

public class PrintUploadProfileActivity extends MenuBaseActivity implements View.OnClickListener {

    private ApiService service;
    private AccountApiService accountApiService;
    private IconButton ibProfileUpload;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.kiosk_print_mit_card_actionbar));
        setContentView(R.layout.activity_kiosk_print_upload_profile);

        init();

        bindControls();
        // The services must exist before loadData, whose background task calls service.
        // bindControls has already run, so populateData has views to write into.
        service = new ApiService(this);
        accountApiService = new AccountApiService(this);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreate and again each time the user returns from the upload screen, so the
        // picture is rechecked every time this screen is shown.
        checkProfileImage();
    }

    private void bindControls() {
        ibProfileUpload = findViewById(R.id.ibProfileUpload);
        tvContent = findViewById(R.id.tv_kiosk_content);

        ibProfileUpload.setOnClickListener(this);
    }

    private void loadData() {
        threadPostBackground.post(() -> {
            TextsResponse texts = service.getTextApi().getTexts("kiosk", "en", true);

            // On a failed request mapTexts keeps whatever it held before; each getResText call is
            // also given a bundled string resource.
            if (texts.getStatus() == ApiResponseStatus.SUCCESS) {
                mapTexts = texts.getTextsAsHashMap();
            }

            // Posted whatever the status, so the labels are set even when the text request failed.
            threadPostUI.post(() -> {
               populateData();
            });
        });
    }

    private void populateData() {
        getSupportActionBar().setTitle(getResText("kiosk.picture.title", getString(R.string.kiosk_print_mit_card_actionbar)));
        ibProfileUpload.setText(getResText("kiosk.picture.action.upload", getString(R.string.kiosk_print_upload_label_profile)));
        tvContent.setText(getResText("kiosk.picture.description", getString(R.string.kiosk_print_upload_label_profile_text)));
    }

    private void checkProfileImage() {
        progressBar = getProgressBarHelper().show(this, getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);
        // Refresh profile picture, then proceed to next step
        threadPostBackground.post(() -> {
            ProfilePictureResponse response = accountApiService.getAccountApi().getProfileImage();
            // Only HTTP 200 with a non-null picture whose hasPicture flag is true navigates on.
            // Any other code, a null picture or a false flag only dismisses the progress bar,
            // leaving the user here.
            if (response.getHttpCode() == 200) {
                if (response.getProfilePicture() != null && response.getProfilePicture().getHasPicture()) {
                    threadPostUI.post(() -> navToClass(PrintMITCardActivity.class));
                } else {
                    threadPostUI.post(() -> progressBar.dismiss());
                }
            } else {
                threadPostUI.post(() -> progressBar.dismiss());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ibProfileUpload.getId()) {
            // The upload itself happens in ProfileImageActivity; onResume rechecks when the user
            // comes back.
            navToClass(ProfileImageActivity.class, false);
        }
    }
}
