/*
 * Lists individuals as rows that show a name, a department, two cadence dots and an avatar, and
 * hands the tapped row's individual to a consumer. Binding fills the text and dots at once, shows
 * a placeholder avatar, then fetches a low-resolution picture URL from the spaces2 API on a
 * CompletableFuture worker, downloads and decodes it, and posts the bitmap to the UI thread. The
 * bitmap is applied only if the holder is still bound to the same individual, because RecyclerView
 * reuses holders. The context must be a MenuBaseActivity, since the picture request reaches the
 * API through it.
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.Individual;
import edu.mit.atlas.domain.covid19.spaces2.IndividualList;
import edu.mit.atlas.domain.covid19.spaces2.IndividualPicture;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.CadenceTypeName;

import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class AdminUsersListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AdminUsersListAdaptor.class.getCanonicalName();

    private Context context;
    /**
     * Read by position through get and size; a null list gives zero rows.
     */
    private IndividualList individuals;
    /**
     * Receives the individual of whichever row is tapped.
     */
    private Consumer<Individual> consumer;


    public AdminUsersListAdaptor(Context context, IndividualList individuals, Consumer<Individual> consumer) {

        this.context = context;
        this.individuals = individuals;
        this.consumer = consumer;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spaces2_individual_item, parent, false);
        return new AdminUserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Individual individual = individuals.get(position);
        ((AdminUserHolder)holder).setIndividual(individual);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return individuals == null ? 0 : individuals.size();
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

    private class AdminUserHolder extends RecyclerView.ViewHolder {

        public View rootView;
        private TextView tvName;
        private TextView tvDepartment;
        private ImageView ivAvatar;
        /**
         * The pair of dots encodes the individual's cadence type.
         */
        private ImageView ivDot0;
        private ImageView ivDot1;
        private ImageButton btnRemove;
        private Individual individual;

        public AdminUserHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            tvName = itemView.findViewById(R.id.tvName);
            tvDepartment = itemView.findViewById(R.id.tvDepartment);
            btnRemove = itemView.findViewById(R.id.btnRemove);
            // Rows here cannot be removed; the chevron marks them as tappable.
            btnRemove.setVisibility(View.GONE);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);

            LinearLayout llDotControl = itemView.findViewById(R.id.llDotControl);
            IconTextView rightchevron = itemView.findViewById(R.id.ivRightChevron);
            rightchevron.setVisibility(View.VISIBLE);

            ivDot0 = itemView.findViewById(R.id.ivDot0);
            ivDot1 = itemView.findViewById(R.id.ivDot1);

            // Add a click listener for the row
            rootView.setOnClickListener((event) -> {
                // The field is read at click time, so a recycled holder passes whichever
                // individual it is bound to now.
                consumer.accept(individual);
            });


        }

        public Individual getIndividual() {
            return individual;
        }

        public void setIndividual(Individual individual){

            // Set user data

            this.individual = individual;
            // Missing names become empty strings, so an individual with only the last name "Lee"
            // shows " Lee", and one with neither name shows a single space.
            String firstName = individual.getFirstName() == null ? "" : individual.getFirstName();
            String lastName = individual.getLastName() == null ? "" : individual.getLastName();
            tvName.setText(firstName + " " + lastName);
            tvDepartment.setText(individual.getDlcName());

            // Cadence type
            // The cadence type is set to be the same as the individual data from the API

            String cadenceTypeId = individual.getCadenceTypeId();
            // A missing or empty cadence id shows two empty dots.
            if(cadenceTypeId == null || cadenceTypeId.isEmpty()){
                ivDot0.setImageDrawable(ResourcesCompat.getDrawable(
                        context.getResources(), R.drawable.ic_spaces2_empty_dot, null));
                ivDot1.setImageDrawable(ResourcesCompat.getDrawable(
                        context.getResources(), R.drawable.ic_spaces2_empty_dot, null));
            }else{
                // ONCE_A_WEEK fills only the second dot, FULL_TIME fills both, and any other value
                // shows both empty.
                switch (CadenceTypeName.of(cadenceTypeId)){
                    // Listing default first does not change the outcome, because Java jumps to a
                    // matching case label before falling back to default.
                    default: {
                        ivDot0.setImageDrawable(ResourcesCompat.getDrawable(
                                context.getResources(), R.drawable.ic_spaces2_empty_dot, null));
                        ivDot1.setImageDrawable(ResourcesCompat.getDrawable(
                                context.getResources(), R.drawable.ic_spaces2_empty_dot, null));
                        break;
                    }
                    case ONCE_A_WEEK:{
                        ivDot0.setImageDrawable(ResourcesCompat.getDrawable(
                                context.getResources(), R.drawable.ic_spaces2_empty_dot, null));
                        ivDot1.setImageDrawable(ResourcesCompat.getDrawable(
                                context.getResources(), R.drawable.ic_spaces2_filled_dot, null));
                        break;
                    }
                    case FULL_TIME:{
                        ivDot0.setImageDrawable(ResourcesCompat.getDrawable(
                                context.getResources(), R.drawable.ic_spaces2_filled_dot, null));
                        ivDot1.setImageDrawable(ResourcesCompat.getDrawable(
                                context.getResources(), R.drawable.ic_spaces2_filled_dot, null));
                        break;
                    }
                }
            }

            // Avatar image

            ivAvatar.setImageResource(R.drawable.ic_spaces2_user_circle);

            // Request the url of the profile picture in the background
            CompletableFuture.runAsync(() -> {

                // Get the profile picture from the API
                ApiResponse response = reqProfilePicture(individual.getId());
                // When the request fails, the placeholder stays and nothing is reported.
                if(response.getStatus() != ApiResponseStatus.SUCCESS){

                    // Don't show any messages if the picture cannot get fetched
                    return;

                }else{

                    // Retrieve the picture object with url
                    IndividualPicture pictureObject = (IndividualPicture) response.getResponseObject();

                    // Get the bitmap from the url
                    try {
                        // Any exception from a null or malformed URL, the connection or decoding
                        // is caught and ignored, leaving the placeholder.
                        java.net.URL url = new URL(pictureObject.getUrl());
                        Bitmap bitmap;
                        try (java.io.InputStream in = url.openConnection().getInputStream()) {
                            // Decoding finishes inside try-with-resources, so the stream is closed
                            // before the bitmap is posted.
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        if(bitmap != null) {

                            // Make sure the image is set is UI thread
                            ThreadPostUI.getInstance().post(() -> {
                                // By the time the download ends the holder may have been rebound
                                // to another individual, so the object identity check stops a
                                // stale picture from appearing on the wrong row.
                                if (AdminUserHolder.this.individual == individual) {
                                    ivAvatar.setImageBitmap(bitmap);
                                }
                            });

                        }
                    }catch (Exception ex){}
                }

            });

        }

    }


}
