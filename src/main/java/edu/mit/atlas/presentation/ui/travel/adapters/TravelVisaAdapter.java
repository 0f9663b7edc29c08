/*
 * Shows visa records as RecyclerView rows, each labelled with a country name and showing an image
 * read from the app's private files directory. onCreateViewHolder inflates the same row layout
 * that passport rows use, and onBindViewHolder gives each non-null record to a holder. The holder
 * stores the record, loads the image named after its id, and on a tap of the image reports that id
 * as a visa selection.
 */
package edu.mit.atlas.presentation.ui.travel.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.travel.TravelVisaDetails;
import edu.mit.atlas.presentation.ui.travel.ITravelDocumentSelectionListener;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TravelVisaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = TravelVisaAdapter.class.getName();
    /**
     * Held by reference, so rows reflect the caller's list as it stands at each bind.
     */
    private List<TravelVisaDetails> lstVisas;
    /**
     * Gives the holders the files directory that images are read from.
     */
    private Context context;
    private ITravelDocumentSelectionListener selectionListener;

    public TravelVisaAdapter(Context context, List<TravelVisaDetails> visas,
                             ITravelDocumentSelectionListener selectionListener) {
        this.context = context;
        this.lstVisas = visas;
        this.selectionListener = selectionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // attachToRoot is false because RecyclerView attaches the row; viewType is ignored since
        // all rows share one layout.
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_travel_document_item, parent,
                false);

        return new InfoHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof InfoHolder) {
            TravelVisaDetails visaDetails = lstVisas.get(position);
            // A null entry is skipped, so that row keeps whatever its previous binding showed.
            if (visaDetails != null) {
                InfoHolder infoHolder = (InfoHolder) viewHolder;
                // Binding the record first keeps the holder's stored id and image in step with
                // this position.
                infoHolder.setDetails(visaDetails);
                // TravelUtil turns the record's country code into the label's display name.
                infoHolder.tvVisaCountry.setText(TravelUtil.getCountryNameFromCode(visaDetails.getCountryCode()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return lstVisas.size();
    }

    private class InfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivTravelDocument;
        private TextView tvVisaCountry;
        /**
         * Record last bound to this row, read by onClick; null until the first bind.
         */
        private TravelVisaDetails details;

        public InfoHolder(View itemView) {
            super(itemView);
            this.ivTravelDocument = (ImageView) itemView.findViewById(R.id.img_traveldoc);
            this.tvVisaCountry = (TextView) itemView.findViewById(R.id.tvTravelPassportVisaLabel);
            // Only the image responds to taps.
            this.ivTravelDocument.setOnClickListener(this);
        }

        public void setDetails(TravelVisaDetails details) {
            this.details = details;
            // The image is read and decoded during the bind itself, on the thread that binds rows.
            loadVisaFromFile(details.getId());
        }

        /**
         * The image path is built from the id, so id "7" reads "<filesDir>/7.jpg". The image view
         * is cleared when that file does not exist. An IOException is logged, not rethrown.
         */
        private void loadVisaFromFile(String id) {
            Bitmap bitmap = null;
            File f = new File(context.getFilesDir() + "/" + id + ".jpg");
            try {
                if (f.exists()) {
                    try (InputStream is = new FileInputStream(f)) {
                        bitmap = BitmapFactory.decodeStream(is);
                        // A file that decodeStream cannot decode yields null, which also leaves
                        // the view empty.
                        ivTravelDocument.setImageBitmap(bitmap);
                    }
                } else {
                    ivTravelDocument.setImageBitmap(null);
                }
            } catch (IOException ioException) {
                Log.e(TAG, "load passport image", ioException);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the id of the record from the latest bind, so a recycled row selects its
            // current visa.
            selectionListener.onVisaSelected(details.getId());
        }
    }

}
