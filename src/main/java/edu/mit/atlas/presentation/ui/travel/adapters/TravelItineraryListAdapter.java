/*
 * Shows a list of TravelSegment legs as a vertical route, one row per leg. Each row gets a route
 * line, reformatted depart and arrive dates, a transport icon, and red styling when either end's
 * country is high risk. Each holder records its layout's default colours, drawables and
 * info-button visibility when it is created, so a reused row can be reset after showing a red leg.
 * A tap on a row goes to the listener. A tap on the info button instead stores the leg through
 * TravelUtil's static setters and starts TravelHighRiskActivity.
 */
package edu.mit.atlas.presentation.ui.travel.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.presentation.ui.travel.TravelHighRiskActivity;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class TravelItineraryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = TravelItineraryListAdapter.class.getCanonicalName();

    /**
     * Replaced wholesale by setDestinations. getItemCount reads its size, so it must be set to a
     * list before the view asks for items.
     */
    private List<TravelSegment> listSegments;
    private ITravelItineraryListener listener;
    private Context ctx;


    public TravelItineraryListAdapter(List<TravelSegment> listSegments, Context ctx, ITravelItineraryListener listener) {
        this.listSegments = listSegments;
        this.ctx = ctx;
        this.listener = listener;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, which rebinds every visible row
     * because no per-item change is reported.
     */
    public void setDestinations(List<TravelSegment> listSegments ) {
        this.listSegments=listSegments;
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_travel_itinerary, parent, false);
        return new TravelItineraryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds TravelItineraryItemHolder, so this check passes for
        // every row the adapter creates.
        if (holder instanceof TravelItineraryItemHolder) {
            TravelItineraryItemHolder itemHolder = (TravelItineraryItemHolder) holder;
            TravelSegment segment = listSegments.get(position);
            // A null entry skips all binding, so a reused holder keeps whatever it last showed,
            // including its previous mSegment.
            if (segment != null) {
                String desc = "";
                // Stored on the holder so both click paths act on the leg this row currently
                // shows, not the one it showed before reuse.
                itemHolder.mSegment=segment;
                String strDepartDate = segment.getOrigin().getLocationDate();
                String strDepartCity = segment.getOrigin().getCity().getName();
                String strDepartCountry = segment.getOrigin().getCity().getCountry().getCode();
                // The location code is wrapped as a space plus parentheses only when it is
                // non-empty. For example, "BOS" gives " (BOS)", while null or "" gives "".
                String strDepartAirportCode =(segment.getOrigin().getLocationCode()!=null && segment.getOrigin().getLocationCode().length()>0)?" ("+segment.getOrigin().getLocationCode()+")":"";

                String strArriveDate = segment.getDestination().getLocationDate();
                String strArriveCity = segment.getDestination().getCity().getName();
                String strArriveCountry = segment.getDestination().getCity().getCountry().getCode();
                String  strArriveAirportCode = (segment.getDestination().getLocationCode()!=null && segment.getDestination().getLocationCode().length()>0)?" ("+segment.getDestination().getLocationCode()+")":"";

                // Joins city, country code and optional location code for each end. For example,
                // Boston/US/BOS to Paris/FR/CDG gives "Boston, US (BOS) - Paris, FR (CDG)".
                desc =strDepartCity+", "+strDepartCountry+strDepartAirportCode+" - "+strArriveCity+", "+strArriveCountry+strArriveAirportCode;
                itemHolder.tvDesc.setText(desc);
                // Both dates are parsed before either is reformatted. If either parse throws,
                // neither string is reassigned, and both rows show the raw stored dates.
                try {
                    Date departDate=DateHelper.STANDARD_DATE.parse(strDepartDate);
                    Date arriveDate=DateHelper.STANDARD_DATE.parse(strArriveDate);
                    strDepartDate=DateHelper.SHORT_MONTH_DAY_YEAR.format(departDate);
                    strArriveDate=DateHelper.SHORT_MONTH_DAY_YEAR.format(arriveDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                itemHolder.tvDepart.setText("Depart "+strDepartDate);
                itemHolder.tvArrive.setText("Arrive "+strArriveDate);

                /*Check for high risk */
                boolean isRedFlag=false;
                // A leg is flagged when either its origin country or its destination country is
                // marked high risk.
                if(segment.getOrigin().getCity().getCountry().isHighRisk() || segment.getDestination().getCity().getCountry().isHighRisk()){
                    isRedFlag=true;
                }
                // Apply red marker for high risk
                if(isRedFlag){
                    // Red styling covers both connector lines, all three texts, and the info
                    // button, which is made visible.
                    itemHolder.imTopLink.setImageResource(R.drawable.travel_rect_red);
                    itemHolder.imBottomLink.setImageResource(R.drawable.travel_rect_red);
                    itemHolder.tvArrive.setTextColor(Color.RED);
                    itemHolder.tvDepart.setTextColor(Color.RED);
                    itemHolder.tvDesc.setTextColor(Color.RED);
                    itemHolder.btnItineraryInfo.setVisibility(View.VISIBLE);
                }else{
                    // Restores the defaults captured in the holder constructor. Without this, a
                    // holder recycled from a red leg would keep the red lines, red text and
                    // visible info button.
                    itemHolder.imTopLink.setImageDrawable(itemHolder.defaultTopLink);
                    itemHolder.imBottomLink.setImageDrawable(itemHolder.defaultBottomLink);
                    itemHolder.tvArrive.setTextColor(itemHolder.defaultArriveColor);
                    itemHolder.tvDepart.setTextColor(itemHolder.defaultDepartColor);
                    itemHolder.tvDesc.setTextColor(itemHolder.defaultDescColor);
                    itemHolder.btnItineraryInfo.setVisibility(itemHolder.defaultInfoVisibility);
                }
                /*Mode of transport */
                String mode = segment.getTransport().getMode();
                // The mode is lowercased, so "Plane" and "PLANE" both match "plane". Any mode
                // other than the four listed gets the "other" icon, in red or plain form according
                // to the flag.
                switch (mode.toLowerCase()){
                    case "bus":
                        if(isRedFlag){
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_bus_red);
                        }else {
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_bus);
                        }
                        break;
                    case "car":
                        if(isRedFlag){
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_car_red);
                        }else {
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_car);
                        }
                        break;
                    case "train":
                        if(isRedFlag){
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_train_red);
                        }else {
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_train);
                        }
                        break;
                    case "plane":
                        if(isRedFlag){
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_plane_red);
                        }else {
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_plane);
                        }
                        break;
                    default:
                        if(isRedFlag){
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_other_red);
                        }else {
                            itemHolder.imTransport.setImageResource(R.drawable.travel_layer_other);
                        }
                        break;
                }
                // Hide the first top link
                if(position==0){
                    itemHolder.imTopLink.setVisibility(View.INVISIBLE);
                }else{
                    itemHolder.imTopLink.setVisibility(View.VISIBLE);
                }
                // Hide the bottom link for the last item
                if(position==listSegments.size()-1){
                    itemHolder.imBottomLink.setVisibility(View.INVISIBLE);
                }else{
                    itemHolder.imBottomLink.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        return listSegments.size();
    }

    // Inner class to bind view
    private class TravelItineraryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Its click listener is the holder itself, as is the info button's.
         */
        public View rootView;
        public TextView tvDepart,tvArrive, tvDesc;
        public TravelSegment mSegment;
        public ImageView imTopLink,imBottomLink,imTransport;
        public AppCompatButton btnItineraryInfo;
        /**
         * These are captured once, from the inflated layout, before any binding changes them. They
         * are the values the non-red branch of onBindViewHolder restores.
         */
        public ColorStateList defaultDepartColor, defaultArriveColor, defaultDescColor;
        public Drawable defaultTopLink, defaultBottomLink;
        public int defaultInfoVisibility;

        public TravelItineraryItemHolder(View itemView) {
            super(itemView);
            tvDepart = (TextView) itemView.findViewById(R.id.travel_tvDepartDate);
            tvArrive = (TextView) itemView.findViewById(R.id.travel_tvArriveDate);
            tvDesc = (TextView) itemView.findViewById(R.id.travel_tvDesc);
            imTopLink = (ImageView) itemView.findViewById(R.id.travel_ivTopLine);
            imTransport = (ImageView) itemView.findViewById(R.id.travel_ivTransport);
            imBottomLink = (ImageView) itemView.findViewById(R.id.travel_ivBottomLine);
            btnItineraryInfo =  itemView.findViewById(R.id.btnTravelItineraryRowInfo);
            // Read here because no bind has run yet, so the values still match the layout file.
            defaultDepartColor = tvDepart.getTextColors();
            defaultArriveColor = tvArrive.getTextColors();
            defaultDescColor = tvDesc.getTextColors();
            defaultTopLink = imTopLink.getDrawable();
            defaultBottomLink = imBottomLink.getDrawable();
            defaultInfoVisibility = btnItineraryInfo.getVisibility();
            btnItineraryInfo.setOnClickListener(this);
            this.rootView = itemView;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The clicked view's id separates the info button from the rest of the row, which
            // shares this listener. For the info button, the leg's id, the leg itself and an
            // update flag go through TravelUtil's setters. The intent carries only
            // HIGHRISK_INFO_FOR = "leg".
            if (v.getId() == btnItineraryInfo.getId()){
                TravelUtil.setSegmentId(mSegment.getId());
                TravelUtil.setSegmentModel(mSegment);
                TravelUtil.setUpdateSegment(true);
                Intent intent = new Intent(ctx, TravelHighRiskActivity.class);
                intent.putExtra("HIGHRISK_INFO_FOR","leg");
                ctx.startActivity(intent);
            }else{
                // Any other click, including a tap anywhere on the row body, reports the bound leg
                // to the listener given to the constructor.
                listener.onDestinationSelected(mSegment);
            }
        }
    }
}
