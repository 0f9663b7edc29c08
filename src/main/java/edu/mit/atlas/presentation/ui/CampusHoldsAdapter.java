/*
 * Binds a list of CampusAccessHold.CampusHold values to rows inflated from list_campus_holds, one
 * row per list entry. onBindViewHolder switches on each hold to set the row's title and subtitle
 * and to show or hide the service desk views and the action button. Some subtitles come from the
 * texts map through getResText, with a built-in fallback. A button click is passed, with the
 * holder's destinationClass, to the ICampusAccessEvents set through setEvents; only VACCINE_PROOF
 * rows show the button and set a destination.
 */
package edu.mit.atlas.presentation.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter to the support the RecyclerView custom view.
 */
public class CampusHoldsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as passed in, not copied, so getItemCount and onBindViewHolder read the caller's list
     * by position.
     */
    ArrayList<CampusAccessHold.CampusHold>  campusHolds;

    private Context ctx;
    /**
     * Text lookup keyed by ids such as "covid19.campus.hold.text"; may be null, which getResText
     * handles.
     */
    private HashMap<String, String> texts;
    /**
     * Stays null until setEvents is called; every holder's button click goes through it.
     */
    private ICampusAccessEvents events;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params, but not attached, since RecyclerView
        // adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_campus_holds, parent, false);
        return new CampusHoldsItemHolder(v);
    }

    public CampusHoldsAdapter(ArrayList<CampusAccessHold.CampusHold> campusHolds, Context ctx, HashMap<String, String> texts) {
        Log.d("HI", campusHolds.toString());
        this.campusHolds = campusHolds;
        this.ctx = ctx;
        this.texts = texts;
    }

    /**
     * Returns the mapped text when the map exists and holds the key, else the fallback. With texts
     * null, the CAMPUS row gets "You are on a Campus Hold."; a key present with a null value
     * returns null.
     */
    protected String getResText(String key, String fallback) {
        String text = fallback;
        if (texts != null && texts.containsKey(key)) {
            text = texts.get(key);
        }

        return text;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates CampusHoldsItemHolder, so the instanceof check passes
        // for every row this adapter makes.
        CampusHoldsItemHolder mHolder = null;

        if (holder instanceof CampusHoldsItemHolder) {
            mHolder = (CampusHoldsItemHolder) holder;
            CampusAccessHold.CampusHold campusHold = this.campusHolds.get(position);
            // A null entry returns early and leaves whatever the recycled holder showed before.
            if (campusHold == null) {
                return;
            }

            // Reset on each bind because the ATTESTATION case hides the subtitle and holders are
            // reused for other holds.
            mHolder.tvSubtitle.setVisibility(View.VISIBLE);
            // Each case sets the title and subtitle, then the visibility of the email, location,
            // phone and button views, because a recycled holder keeps its previous state.
            switch (campusHold) {
                case VACCINE:
                    mHolder.tvTitle.setText("Vaccine Hold");
                    mHolder.tvSubtitle.setText("You are on a vaccine hold");
                    mHolder.tvSubtitle.setText(getResText("covid19.vaccine.hold.text", "You are on a Vaccine Hold.")
                    );
                    mHolder.tvServiceDeskEmail.setVisibility(View.GONE);
                    mHolder.tvServiceDeskLocation.setVisibility(View.GONE);
                    mHolder.tvServiceDeskPhone.setVisibility(View.GONE);
                    mHolder.btnCampusHold.setVisibility(View.GONE);
                    break;
                case AWAITING_TEST_OUTCOME:
                    mHolder.tvTitle.setText("Awaiting Test Outcome");
                    mHolder.tvSubtitle.setText("You are on awaiting a test outcome");
                    mHolder.tvServiceDeskEmail.setVisibility(View.GONE);
                    mHolder.tvServiceDeskLocation.setVisibility(View.GONE);
                    mHolder.tvServiceDeskPhone.setVisibility(View.GONE);
                    mHolder.btnCampusHold.setVisibility(View.GONE);
                    break;
                case RAMP_DOWN:
                    mHolder.tvTitle.setText("Ramp Down Hold");
                    mHolder.tvSubtitle.setText(getResText("covid19.ramp_down.hold.text", "You are on a Ramp down Hold.")
                    );
                    mHolder.tvServiceDeskEmail.setVisibility(View.GONE);
                    mHolder.tvServiceDeskLocation.setVisibility(View.GONE);
                    mHolder.tvServiceDeskPhone.setVisibility(View.GONE);
                    mHolder.btnCampusHold.setVisibility(View.GONE);
                    break;
                case CAMPUS:
                    mHolder.tvTitle.setText("Campus Hold");
                    mHolder.tvSubtitle.setText(getResText("covid19.campus.hold.text", "You are on a Campus Hold.")
                    );
                    mHolder.tvServiceDeskEmail.setVisibility(View.GONE);
                    mHolder.tvServiceDeskLocation.setVisibility(View.GONE);
                    mHolder.tvServiceDeskPhone.setVisibility(View.GONE);
                    mHolder.btnCampusHold.setVisibility(View.GONE);
                    break;
                case SYMPTOM:
                    mHolder.tvTitle.setText("Symptom Hold");
                    mHolder.tvSubtitle.setText(getResText("covid19.notsafe.title", "You are on a Symptom Hold.")
                    );
                    mHolder.tvServiceDeskEmail.setVisibility(View.GONE);
                    mHolder.tvServiceDeskLocation.setVisibility(View.GONE);
                    mHolder.tvServiceDeskPhone.setVisibility(View.GONE);
                    mHolder.btnCampusHold.setVisibility(View.GONE);
                    break;
                case TRAVEL:
                    mHolder.tvTitle.setText("Travel Hold");
                    mHolder.tvSubtitle.setText(getResText("covid19.travel.hold.text", "You are on a Travel Hold.")
                    );
                    mHolder.tvServiceDeskEmail.setVisibility(View.GONE);
                    mHolder.tvServiceDeskLocation.setVisibility(View.GONE);
                    mHolder.tvServiceDeskPhone.setVisibility(View.GONE);
                    mHolder.btnCampusHold.setVisibility(View.GONE);
                    break;
                case RESIDENTIAL:
                    mHolder.tvTitle.setText("Residential Hold");
                    mHolder.tvSubtitle.setText(getResText("covid19.residential.hold.text", "You are on a Residential Hold.")
                    );
                    mHolder.tvServiceDeskEmail.setVisibility(View.GONE);
                    mHolder.tvServiceDeskLocation.setVisibility(View.GONE);
                    mHolder.tvServiceDeskPhone.setVisibility(View.GONE);
                    mHolder.btnCampusHold.setVisibility(View.GONE);
                    break;
                    // The button text is set, but the button stays hidden, and the service desk
                    // views keep whatever visibility they already had.
                    case CARD:
                    mHolder.btnCampusHold.setText("Reprint MIT Card");
                    mHolder.btnCampusHold.setVisibility(View.GONE);
                    mHolder.tvTitle.setText("Your MIT ID card is outdated");
                    mHolder.tvSubtitle.setText("Please visit the Atlas Center to get a new MIT ID Card that is compatible with upgraded campus building access readers");
                    break;

                // The one case that shows the button; the click then hands
                // VaccineLandingActivity.class to the events callback.
                case VACCINE_PROOF:
                    mHolder.btnCampusHold.setText("Submit Proof");
                    mHolder.btnCampusHold.setVisibility(View.VISIBLE);
                    mHolder.tvTitle.setText("Proof of Vaccination");
                    mHolder.tvSubtitle.setText("Submit Proof of Vaccination");
                    mHolder.tvServiceDeskEmail.setVisibility(View.GONE);
                    mHolder.tvServiceDeskLocation.setVisibility(View.GONE);
                    mHolder.tvServiceDeskPhone.setVisibility(View.GONE);
                    //set the destination class
                    mHolder.setDestinationClass(VaccineLandingActivity.class);
                    break;
                // The title alone carries the message, so the subtitle is hidden.
                case ATTESTATION:
                    //Card is not active.
                    mHolder.tvTitle.setText("Your card is not yet activated please check back in about 15 min.");
                    mHolder.tvSubtitle.setVisibility(View.GONE);
                    mHolder.tvServiceDeskEmail.setVisibility(View.GONE);
                    mHolder.tvServiceDeskLocation.setVisibility(View.GONE);
                    mHolder.tvServiceDeskPhone.setVisibility(View.GONE);
                    mHolder.btnCampusHold.setVisibility(View.GONE);
                    break;
            }
        }


    }

    public ICampusAccessEvents getEvents() {
        return this.events;
    }

    /**
     * Must be called before any row button is clicked, since the click listener calls through
     * getEvents().
     */
    public void setEvents(ICampusAccessEvents events) {
        this.events = events;
    }


    @Override
    public int getItemCount() {
        // Read live from the shared list, so the count follows whatever the caller's list holds.
        return this.campusHolds.size();
    }

     /**
      * Looks up the row's child views once per inflated row, so later binds only set their text
      * and visibility.
      */
     private class CampusHoldsItemHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvSubtitle;

        /**
         * Null until a bind sets it; the click listener reads it at click time, so it gets the
         * value from the latest bind.
         */
        public Class destinationClass;

        public Class getDestinationClass() {
            return destinationClass;
        }

        public void setDestinationClass(Class destinationClass) {
            this.destinationClass = destinationClass;
        }

        public ImageView ivExclamation;
        public TextView tvServiceDeskEmail;
        public TextView tvServiceDeskPhone;
        public TextView tvServiceDeskLocation;
        public Button btnCampusHold;

        public View rootView;

        public CampusHoldsItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            this.ivExclamation = rootView.findViewById(R.id.ivExclamation);
            this.tvTitle = rootView.findViewById(R.id.tvTitle);
            this.tvSubtitle = rootView.findViewById(R.id.tvSubtitle);
            this.tvServiceDeskEmail = rootView.findViewById(R.id.tvServiceDeskEmail);
            this.tvServiceDeskPhone = rootView.findViewById(R.id.tvServiceDeskPhone);
            this.tvServiceDeskLocation = rootView.findViewById(R.id.tvServiceDeskLocation);
            this.btnCampusHold = rootView.findViewById(R.id.btnCampusHold);
            // Registered once per holder; events are fetched from the adapter at click time, so
            // setEvents may run after holders exist.
            this.btnCampusHold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getEvents().campusHoldButtonClicked(view, destinationClass);
                }
            });
        }
    }
}
