/*
 * Lists seat reservations as rows that show the person's name, the reservation date and an avatar,
 * and hands the tapped row's reservation to a consumer. Each holder shows a placeholder avatar at
 * once, then fetches a low-resolution picture URL from the spaces2 API on a CompletableFuture
 * worker, downloads and decodes it, and posts the bitmap to the UI thread. The bitmap is applied
 * only if the holder is still bound to the same reservation, because RecyclerView reuses holders.
 * The context must be a MenuBaseActivity, since the picture request reaches the API through it.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.IndividualPicture;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatReservationModel;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class AdminRequestsListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AdminRequestsListAdaptor.class.getCanonicalName();

    private Context context;
    private List<SeatReservationModel> reservations;
    /**
     * Receives the reservation of whichever row is tapped.
     */
    private Consumer<SeatReservationModel> consumer;


    public AdminRequestsListAdaptor(Context context, List<SeatReservationModel> reservations, Consumer<SeatReservationModel> consumer) {

        this.context = context;
        this.reservations = reservations;
        this.consumer = consumer;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the shared spaces2_individual_item row layout; the holder hides the parts this list
        // does not use.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spaces2_individual_item, parent, false);
        return new AdminRequestHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SeatReservationModel reservation = reservations.get(position);
        ((AdminRequestHolder)holder).setReservation(reservation);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return reservations == null ? 0 : reservations.size();
    }

    private ApiResponse<IndividualPicture> reqProfilePicture(String individualId){
        // The response is returned directly to the caller, so this is called only from the
        // runAsync worker below, off the UI thread.
        return ((MenuBaseActivity)context).api.getSpaces2Api().sendApiRequest(
                "GET",
                "individual/" + individualId + "/picture",
                null,
                IndividualPicture.class,
                null,"?resolution=low");
    }

    private class AdminRequestHolder extends RecyclerView.ViewHolder {

        public View rootView;
        private TextView tvName;
        private TextView tvDepartment;
        private ImageView ivAvatar;

        private ImageButton btnRemove;
        private SeatReservationModel reservation;

        public AdminRequestHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            tvName = itemView.findViewById(R.id.tvName);
            tvDepartment = itemView.findViewById(R.id.tvDepartment);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            btnRemove = itemView.findViewById(R.id.btnRemove);
            // Rows here cannot be removed and show no cadence dots; the chevron marks them as
            // tappable.
            btnRemove.setVisibility(View.GONE);

            LinearLayout llDotControl = itemView.findViewById(R.id.llDotControl);
            llDotControl.setVisibility(View.GONE);
            IconTextView rightchevron = itemView.findViewById(R.id.ivRightChevron);
            rightchevron.setVisibility(View.VISIBLE);

            // Add a click listener for the row
            rootView.setOnClickListener((event) -> {
                // The field is read at click time, so a recycled holder passes whichever
                // reservation it is bound to now.
                consumer.accept(reservation);
            });


        }

        public SeatReservationModel getReservation() {
            return reservation;
        }

        public void setReservation(SeatReservationModel reservation){

            // Set user data

            this.reservation = reservation;
            tvName.setText(reservation.getIndividualFullName());
            // The department text view is reused here to show the reservation date.
            tvDepartment.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(reservation.getDate()));

            // Avatar image

            ivAvatar.setImageResource(R.drawable.ic_spaces2_user_circle);

            // Request the url of the profile picture in the background
            CompletableFuture.runAsync(() -> {

                // Get the profile picture from the API
                ApiResponse response = reqProfilePicture(reservation.getIndividualId());
                // When the request fails, the placeholder stays and nothing is reported.
                if(response.getStatus() != ApiResponseStatus.SUCCESS){

                    // Don't show any messages if the picture cannot get fetched
                    return;

                }else{

                    // Retrieve the picture object with url
                    IndividualPicture pictureObject = (IndividualPicture)response.getResponseObject();

                    // Get the bitmap from the url
                    try {
                        // Any exception from a null or malformed URL, the connection or decoding
                        // is caught and ignored, leaving the placeholder; try-with-resources
                        // closes the stream.
                        java.net.URL url = new URL(pictureObject.getUrl());
                        try (java.io.InputStream in = url.openConnection().getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if(bitmap != null) {

                            // Make sure the image is set is UI thread
                            ThreadPostUI.getInstance().post(() -> {
                                // By the time the download ends the holder may have been rebound
                                // to another reservation, so the object identity check stops a
                                // stale picture from appearing on the wrong row.
                                if (AdminRequestHolder.this.reservation == reservation) {
                                    ivAvatar.setImageBitmap(bitmap);
                                }
                            });

                        }
                        }
                    }catch (Exception ex){}
                }

            });

        }

    }


}
