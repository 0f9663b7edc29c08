/*
 * Builds the trip dashboard rows. Each TravelTrip becomes a row with an icon, a first-segment
 * date, a route line and, depending on trip type, a status or program badge and a warning button.
 * setTrips swaps in a new list, flags trips whose segments touch a high-risk country, then
 * refreshes every row; the constructor's list is not scanned. onBindViewHolder first resets every
 * view it may change and then applies type-specific styling, because holders are reused. A tap on
 * a row sends the bound trip to the listener, and a tap on the warning button opens the high-risk
 * information screen.
 */
package edu.mit.atlas.presentation.ui.travel.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.travel.TravelLocation;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.presentation.ui.travel.TravelHighRiskActivity;

import java.text.ParseException;
import java.util.List;

public class TravelTripsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = TravelTripsListAdapter.class.getName();
    /**
     * Replaced whole by setTrips; the only change the adapter makes to its trips is the high-risk
     * flag.
     */
    private List<TravelTrip> listTrips;
    private Context ctx;
    private ITravelTripsListener listener;

    public TravelTripsListAdapter(List<TravelTrip> list, Context ctx, ITravelTripsListener listener) {
        this.listTrips = list;
        this.ctx = ctx;
        this.listener = listener;
    }

    public void setTrips(List<TravelTrip> trips) {
        this.listTrips = trips;
        // Flags are set before notifyDataSetChanged so the rebinding rows already see them.
        findAndSetHighRiskTrips(trips);
        super.notifyDataSetChanged();
    }

    /**
     * A trip is flagged when any segment's origin or destination country is high-risk, and the
     * inner loop stops at the first match. Trips with a null segment list are skipped. Flags are
     * only ever set to true here, never cleared. Example: for segments A to B and B to C where C
     * is high-risk, the second segment sets the flag.
     */
    private void findAndSetHighRiskTrips(List<TravelTrip> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSegments() != null) {
                List<TravelSegment> sgList = list.get(i).getSegments();
                for (int j = 0; j < sgList.size(); j++) {
                    if (sgList.get(j).getOrigin().getCity().getCountry().isHighRisk() ||
                        sgList.get(j).getDestination().getCity().getCountry().isHighRisk()) {
                        list.get(i).setHighrisk(true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_travel_dash, parent,
            false);

        return new TravelItineraryItemHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TravelItineraryItemHolder rowHolder;
        // The cast holds because onCreateViewHolder builds only this holder type.
        rowHolder = (TravelItineraryItemHolder) viewHolder;
        TravelTrip trip = listTrips.get(position);
        if (trip != null) {
            rowHolder.trip = trip;
            // These resets hide the program name, badge and warning and restore black text and
            // tint, so styling from a trip previously bound to this holder does not carry over.
            rowHolder.tvTravelDashProgramName.setVisibility(View.GONE);
            rowHolder.tvTravelDashBadgeRow.setVisibility(View.GONE);
            rowHolder.btnTravelDashWarn.setVisibility(View.GONE);
            rowHolder.tvTravelDashProgramName.setTextColor(Color.BLACK);
            rowHolder.tvTravelDashDate.setTextColor(Color.BLACK);
            rowHolder.tvTravelDashDest.setTextColor(Color.BLACK);
            rowHolder.ivTravelDash.setColorFilter(Color.BLACK);
            // Capitalises only the first letter, e.g. "business" becomes "Business"; an empty trip
            // type throws here.
            String type = trip.getTripType().substring(0, 1).toUpperCase() + trip.getTripType().substring(1);
            // Route text for a trip without segments, e.g. "New Business Travel".
            String destination = "New " + type + " Travel";
            List<TravelSegment> segmentList = trip.getSegments();
            if (segmentList != null && segmentList.size() > 0) {
                TravelLocation orig = segmentList.get(0).getOrigin();
                // The code is appended in parentheses only when present: "BOS" gives " (BOS)",
                // while null or empty gives nothing.
                String ode = (orig.getLocationCode() != null && orig.getLocationCode().length() > 0) ? " (" + orig.getLocationCode() + ")" : "";
                TravelLocation dest = segmentList.get(0).getDestination();
                String dde = (dest.getLocationCode() != null && dest.getLocationCode().length() > 0) ? " (" + dest.getLocationCode() + ")" : "";
                // Only the first segment is shown, e.g. "Boston, US (BOS) - Paris, FR (CDG)".
                destination = orig.getCity().getName() + ", " + orig.getCity().getCountry().getCode() + ode +
                    " - " + dest.getCity().getName() + ", " + dest.getCity().getCountry().getCode() + dde;
                // Clearing the tint shows the icon in its own colours; a trip without segments
                // keeps the black tint.
                rowHolder.ivTravelDash.setColorFilter(null);
                // Red styling needs both the flag and at least one segment. The warning button
                // appears only for personal trips, compared case-insensitively because type has
                // been capitalised.
                if (trip.isHighrisk()) {
                    rowHolder.tvTravelDashProgramName.setTextColor(Color.RED);
                    rowHolder.tvTravelDashDate.setTextColor(Color.RED);
                    rowHolder.tvTravelDashDest.setTextColor(Color.RED);
                    rowHolder.ivTravelDash.setColorFilter(Color.RED);
                    if (type.equalsIgnoreCase("personal")) {
                        rowHolder.btnTravelDashWarn.setVisibility(View.VISIBLE);
                    }
                }
            }
            // This text stays when there are no segments or when the first origin date fails to
            // parse; a parse error is only printed.
            String date = "No Travel dates selected";
            try {
                if (trip.getSegments() != null && trip.getSegments().size() > 0) {
                    // Reparses the first origin's date from the standard format into the short
                    // month-day-year display format.
                    date = DateHelper.SHORT_MONTH_DAY_YEAR.format(DateHelper.STANDARD_DATE.parse(trip.getSegments().get(0).getOrigin().getLocationDate()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            rowHolder.tvTravelDashDate.setText(date);
            rowHolder.tvTravelDashDest.setText(destination);
            String status = rowHolder.trip.getReviewStatus();
            // Comparisons below ignore case, since type now starts with a capital letter.
            String tripType = type;
            if (tripType.equalsIgnoreCase("personal")) {
                rowHolder.ivTravelDash.setImageResource(R.drawable.ic_travel_user);
            } else if (tripType.equalsIgnoreCase("business")) {
                rowHolder.ivTravelDash.setImageResource(R.drawable.ic_travel_university);
                // A business trip shows its review-status badge only when high-risk, and its
                // warning button stays hidden.
                if (trip.isHighrisk()) {
                    rowHolder.tvTravelDashBadgeRow.setVisibility(View.VISIBLE);
                    rowHolder.btnTravelDashWarn.setVisibility(View.GONE);
                    // A null or empty status is shown as PENDING with the orange tint.
                    if (status == null || (status != null && status.length() <= 0)) {
                        status = "pending";
                    }
                    rowHolder.tvTravelDashBadgeRow.setText(status.toUpperCase());
                    rowHolder.tvTravelDashBadgeRow.setTextColor(Color.WHITE);
                    // Matching is case-sensitive on the raw status; any other value leaves the
                    // badge's tint unchanged.
                    switch (status) {
                        case "pending":
                            rowHolder.tvTravelDashBadgeRow.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color
                                .orangeBadgeWidget));
                            break;
                        case "approved":
                            rowHolder.tvTravelDashBadgeRow.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color
                                .greenBadgeWidget));
                            break;
                        case "rejected":
                            rowHolder.tvTravelDashBadgeRow.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color
                                .redBadgeWidget));
                            break;
                    }
                }

            } else if (tripType.equalsIgnoreCase("program")) {
                rowHolder.ivTravelDash.setImageResource(R.drawable.ic_travel_users);
                // A program trip always shows a gray PROGRAM badge and the program name; only a
                // rejected status, matched without regard to case, turns the badge red and shows
                // REJECTED.
                rowHolder.tvTravelDashBadgeRow.setVisibility(View.VISIBLE);
                rowHolder.tvTravelDashBadgeRow.setText("program".toUpperCase());
                rowHolder.tvTravelDashBadgeRow.setTextColor(Color.BLACK);
                rowHolder.tvTravelDashProgramName.setVisibility(View.VISIBLE);
                rowHolder.tvTravelDashProgramName.setText(trip.getProgramName());
                rowHolder.tvTravelDashBadgeRow.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.grayBadgeWidget));
                if (status != null && status.equalsIgnoreCase("rejected")) {
                    rowHolder.tvTravelDashBadgeRow.setText(status.toUpperCase());
                    rowHolder.tvTravelDashBadgeRow.setTextColor(Color.WHITE);
                    rowHolder.tvTravelDashBadgeRow.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color
                        .redBadgeWidget));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list most recently set; an empty list shows no rows.
        return listTrips.size();
    }

    private class TravelItineraryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvTravelDashProgramName;
        public ImageView ivTravelDash;
        public TextView tvTravelDashDate;
        public TextView tvTravelDashDest;
        public AppCompatButton btnTravelDashWarn;
        public TextView tvTravelDashBadgeRow;
        /**
         * Trip bound to this row, passed to the listener on a row tap.
         */
        public TravelTrip trip;
        public View rootView;

        public TravelItineraryItemHolder(View itemView) {
            super(itemView);
            this.tvTravelDashProgramName = (TextView) itemView.findViewById(R.id.tvTravelDashProgramRow);
            this.ivTravelDash = (ImageView) itemView.findViewById(R.id.ivTravelDash);
            this.tvTravelDashDate = (TextView) itemView.findViewById(R.id.tvTravelDashDateRow);
            this.tvTravelDashDest = (TextView) itemView.findViewById(R.id.tvTravelDashDestRow);
            this.btnTravelDashWarn = (AppCompatButton) itemView.findViewById(R.id.btnTravelDashWarnRow);
            // One listener serves both the button and the whole row; onClick tells them apart by
            // view id.
            this.btnTravelDashWarn.setOnClickListener(this);
            this.tvTravelDashBadgeRow = (TextView) itemView.findViewById(R.id.tvTravelDashBadgeRow);
            // Hidden from the start; binding shows it only for high-risk business trips and for
            // program trips.
            this.tvTravelDashBadgeRow.setVisibility(View.GONE);
            this.rootView = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any view whose id differs from the button's, the row included, counts as selecting
            // the trip.
            if (v.getId() == this.btnTravelDashWarn.getId()) {
                Intent i = new Intent(ctx, TravelHighRiskActivity.class);
                // This extra tells the high-risk screen that it was opened for a trip.
                i.putExtra("HIGHRISK_INFO_FOR", "trip");
                ctx.startActivity(i);
            } else {
                listener.onTripSelected(trip);
            }
        }
    }

}
