/*
 * Shows the user's digital ID screen with a thanks button that closes the hosting activity. Once
 * the view exists, it loads the profile through ProfileView and queues two independent background
 * requests: the current photo and the account status. A successful photo is decoded and shown, and
 * a failure shows a toast and clears the waiting state. A successful status is persisted through
 * settings, then the profile is refreshed and the Kerberos name is added to the button text. The
 * two requests can finish in either order.
 */
package edu.mit.registration.core.presentation;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import edu.mit.registration.core.R;
import edu.mit.registration.core.application.AppContext;
import edu.mit.registration.core.domain.Status;
import edu.mit.registration.core.domain.api.ApiResponseStatus;
import edu.mit.registration.core.domain.photo.PhotoResponse;

public class DigitalIdFragment extends ProfileView implements View.OnClickListener {

    private Button btnThanks;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_digital_id, container, false);

        // Kept as a field because `onClick` compares against its id and `setKerbReminder` rewrites
        // its text later.
        btnThanks = view.findViewById(R.id.thanks);
        btnThanks.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBaseView(view);

        loadProfile(view);

        // Only queues work; results reach the views later through `postUI`.
        getCurrentStatus();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == btnThanks.getId()) {
            // Finishes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
    }

    private void getCurrentStatus() {
        // The waiting indicator is switched on first and cleared either on failure or once a
        // non-null photo is shown.
        enableWaitingForPhoto(true);
        postBackground.post(() -> {
            PhotoResponse photoResponse = this.apiService.getAccountApi().getCurrentPhoto();
            if(photoResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                postUI.post(() -> {
                    Toast.makeText(AppContext.getInstance().getContext(),
                            photoResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
                    enableWaitingForPhoto(false);
                });
            }
            else {
                // Bitmap decoding and display run in the task posted through `postUI`.
                postUI.post(() -> populatePhoto(photoResponse.getPhoto()));
            }
        });

        // A separate posted task with no dependency on the photo request.
        postBackground.post(() -> {
            Status accountStatus = this.apiService.getAccountApi().getAccountStatus();

            if(accountStatus.getStatus() != ApiResponseStatus.SUCCESS) {
                postUI.post(() -> {
                    Toast.makeText(AppContext.getInstance().getContext(),
                            "Unable to get account status", Toast.LENGTH_LONG).show();
                });
                // Stops here without saving, so the stored status and the button text stay
                // unchanged.
                return;
            }

            // Persisted before the UI task is posted, so the saved copy is updated even if the
            // view is gone by then.
            this.settings.saveAccountStatus(accountStatus);

            postUI.post(() -> {
                // `setKerbReminder` reads the inherited status field, so it runs after
                // `refreshProfile` in the same posted task.
                refreshProfile(accountStatus);
                setKerbReminder();
            });

        });
    }

    private void populatePhoto(byte[] photo) {
        // A null photo leaves the waiting indicator on.
        if(photo != null) {
            setSmallProfilePicture(BitmapFactory.decodeByteArray(photo, 0, photo.length));
            enableWaitingForPhoto(false);
        }
    }

    private void setKerbReminder() {

        // Applies only when a non-empty Kerberos name is present.
        if(status != null && status.getKerbName() != null && status.getKerbName().length() > 0) {
            String tmp = btnThanks.getText().toString();
            // Runs only if the label contains "Kerberos ID". For example, "your Kerberos ID" with
            // name jdoe becomes "your Kerberos ID (jdoe)", which is then passed to `buildBold`
            // with the name.
            if(tmp.indexOf("Kerberos ID") > -1) {
                tmp = tmp.replaceAll("Kerberos ID", "Kerberos ID (" + status.getKerbName() + ")");
                btnThanks.setText(buildBold(tmp, status.getKerbName()));
            }
        }
    }

}
