/*
 * Lists meeting invitees in a RecyclerView. External invitees show their email and an "External"
 * label, and others show their name and department, with an avatar fetched from the server on a
 * background thread. The first entry in the list cannot be removed and shows a locally saved
 * profile picture when one exists. Removal uses one confirmation dialog built in the constructor:
 * the remove button stores a runnable in removeRunnable and shows the dialog, and Yes runs it.
 * That runnable calls deleteAction, removes the invitee from the list passed in and refreshes
 * every row. The adaptor keeps the caller's list reference, so both sides see the same changes.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.IndividualPicture;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.IndividualTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.InviteeModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class InviteeListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = InviteeListAdaptor.class.getName();

    /**
     * A non-static inner class, so it can reach the adaptor's context, invitees and deleteAction.
     */
    private class InviteeHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private InviteeModel invitee;
        private TextView tvName;
        private TextView tvDepartment;
        private ImageButton btnRemove;
        private ImageView ivAvatar;
        /**
         * The button's original tint, kept so that a recycled holder can get it back after it was
         * grayed out while bound to the first invitee.
         */
        private ColorStateList removeTint;
        /**
         * True while the first row shows the local picture; the background load checks it so a
         * server picture never replaces the local one.
         */
        private boolean localPictureShown;

        public InviteeHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            this.tvName = rootView.findViewById(R.id.tvName);
            this.tvDepartment = rootView.findViewById(R.id.tvDepartment);
            this.btnRemove = rootView.findViewById(R.id.btnRemove);
            this.ivAvatar = rootView.findViewById(R.id.ivAvatar);
            this.removeTint = this.btnRemove.getImageTintList();
            LinearLayout llDotControl = rootView.findViewById(R.id.llDotControl);
            llDotControl.setVisibility(View.GONE);

            IconTextView itvRightChevron = rootView.findViewById(R.id.ivRightChevron);
            itvRightChevron.setVisibility(View.GONE);

            // setup view listeners
            this.btnRemove.setOnClickListener(view-> {
                // The runnable reads this.invitee when Yes is tapped, so it removes whichever
                // invitee the holder has bound at that moment.
                removeInvitee(() -> {
                    deleteAction.accept(this.invitee);
                    // remove(Object) drops the first element equal to the invitee, and the full
                    // refresh rebinds every row because positions shift.
                    invitees.remove(this.invitee);
                    notifyDataSetChanged();
                });
            });
        }

        public InviteeModel getInvitee() {
            return invitee;
        }

        public void setInvitee(InviteeModel invitee) {
            this.invitee = invitee;
            // getIndividualTypeId must not be null here, because compareTo is called on it.
            if (invitee.getIndividualTypeId().compareTo(IndividualTypeName.EXTERNAL.getTypeId()) == 0) {
                tvName.setText(invitee.getEmailAddress());
                tvDepartment.setVisibility(View.VISIBLE);
                tvDepartment.setText("External");
                ivAvatar.setImageResource(R.drawable.ic_spaces2_user_circle);
            } else {
                // A missing part becomes empty, so a null first name with last name "Lee" shows "
                // Lee" with a leading space.
                String firstName = invitee.getFirstName() != null ? invitee.getFirstName() : "";
                String lastName = invitee.getLastName() != null ? invitee.getLastName() : "";
                tvName.setText(firstName + " " + lastName);
                // The department is hidden when it is null or is the literal text "null".
                tvDepartment.setVisibility("null".equals(invitee.getDlcName()) || invitee.getDlcName() == null ? View.GONE : View.VISIBLE);
                tvDepartment.setText(invitee.getDlcName());
                // The placeholder is set first, so a recycled row never keeps the previous
                // invitee's picture while the new one loads.
                ivAvatar.setImageResource(R.drawable.ic_spaces2_user_circle);
                if (invitee.getId() != null) {
                    Runnable runnable = () -> {
                        // This is a blocking request, so it runs inside the async runnable and not
                        // on the UI thread.
                        ApiResponse<IndividualPicture> resPicture = reqProfilePicture(invitee.getId());
                        if (resPicture.getStatus() == ApiResponseStatus.SUCCESS) {
                            Bitmap bmp = null;
                            IndividualPicture picture = resPicture.getResponseObject();
                            try {
                                URL url = new URL(picture.getUrl());
                                // try-with-resources closes the stream even when decoding throws.
                                try (InputStream in = url.openConnection().getInputStream()) {
                                    bmp = BitmapFactory.decodeStream(in);
                                }

                                Bitmap finalBmp = bmp;
                                ThreadPostUI.getInstance().post(() -> {
                                    // Three checks: decoding must have given a bitmap, the holder
                                    // must still be bound to this same invitee object (it may have
                                    // been recycled meanwhile), and no local picture may be shown.
                                    if (finalBmp != null && InviteeHolder.this.invitee == invitee && !localPictureShown) {
                                        ivAvatar.setImageBitmap(finalBmp);
                                    }
                                });
                            } catch (Exception e) {
                                // ToDo: handle error
                            }
                        }
                    };
                    // With no executor given, runAsync uses the ForkJoinPool common pool.
                    CompletableFuture.runAsync(runnable);
                }
            }

            // The list is not empty here because a row from it is being bound; the test uses
            // equals, so any invitee equal to the first is treated as the first.
            if (invitees.get(0).equals(invitee)) {
                this.btnRemove.setEnabled(false);
                this.btnRemove.setImageTintList(ContextCompat.getColorStateList(context, R.color.colorLightGray));
                // first invitee: override picture with the locally saved profile picture
                Bitmap profileBmp = loadProfilePictureAsset();
                // Set during binding, before any network result can be posted, so a later server
                // picture sees it and is skipped.
                localPictureShown = profileBmp != null;
                if (profileBmp != null) {
                    ThreadPostUI.getInstance().post(() -> ivAvatar.setImageBitmap(profileBmp));
                }
            } else {
                this.btnRemove.setEnabled(true);
                this.btnRemove.setImageTintList(removeTint);
                // Cleared so that a holder recycled from the first row lets server pictures show
                // again.
                localPictureShown = false;
            }
        }

        private Bitmap loadProfilePictureAsset() {
            // Reads profile.jpg from the app's internal files directory, synchronously while the
            // row is bound.
            File file = new File( context.getFilesDir() + "/profile.jpg");

            Bitmap bmp = null;
            try {
                if (file.exists()) {
                    try (FileInputStream in = new FileInputStream(file)) {
                        bmp = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (IOException e) {
                // ToDo: handle appropriately
                Log.e(TAG, "load profile picture asset", e);
            }

            // This is null when the file is missing, cannot be read, or does not decode as an
            // image.
            return bmp;
        }
    }

    /**
     * Requests the low-resolution picture record for the individual id; context must be a
     * MenuBaseActivity for the cast to succeed.
     */
    private ApiResponse<IndividualPicture> reqProfilePicture(String id) {
        return ((MenuBaseActivity)context).api.getSpaces2Api().sendApiRequest("GET",
                "individual/" + id + "/picture", null, IndividualPicture.class, null, "?resolution=low");
    }

    private Context context;

    private List<InviteeModel> invitees;
    private Consumer<InviteeModel> deleteAction;

    /**
     * Holds the pending removal; each tap on a remove button replaces it, so Yes acts on the most
     * recent tap.
     */
    private Runnable removeRunnable;

    private AlertDialog removeConfirmationDialog;

    public InviteeListAdaptor(Context context, List<InviteeModel> invitees, Consumer<InviteeModel> deleteAction) {
        this.context = context;
        this.invitees = invitees;
        this.deleteAction = deleteAction;

        // With a null context no dialog is built; the adaptor can still list invitees.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder
                    .setTitle("Confirm Remove Invitee")
                    .setMessage("Are you sure you wish to remove this invitee from this reservation?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        if (removeRunnable != null) {
                            removeRunnable.run();
                        }
                    })
                    .setNegativeButton("No", null);

             // One dialog is created here and reused for every row.
             removeConfirmationDialog = builder.create();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.spaces2_individual_item, parent, false);

        return new InviteeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InviteeModel invitee = invitees.get(position);
        InviteeHolder inviteeHolder = (InviteeHolder)holder;
        inviteeHolder.setInvitee(invitee);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return invitees == null ? 0 : invitees.size();
    }

    private void removeInvitee(Runnable runnable) {
        this.removeRunnable = runnable;
        // The runnable runs only if Yes is pressed; No leaves it stored until the next tap
        // replaces it.
        removeConfirmationDialog.show();
    }
}
