/*
 * Lists vaccination and exemption entries in a RecyclerView, newest first, and opens the exemption
 * screen for exemption rows. The constructor sorts the caller's list in place with
 * SortItemsByDate. Binding fills in the date, title, Font Awesome icon and subtext, and gives rows
 * whose type contains "exempt" a chevron, clickability and a target activity. A click on such a
 * row fetches the exemption on a background thread and stores it in VaccineUtil. Then, on the UI
 * thread, it sets VaccineUtil's CRUD mode from the exemption status and starts the activity.
 */
package edu.mit.atlas.presentation.ui.vaccine.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.Exemption;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDisplayItem;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineV2Api;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.vaccine.CovidVaccineExemptionActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineUtil;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VaccineShotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private List<VaccineDisplayItem> listShots;
    private VaccineV2Api mAPI;

    public VaccineShotListAdapter(List<VaccineDisplayItem> listShots, Context ctx, VaccineV2Api api ) {
        this.listShots = listShots;
        // Sorts the list that was passed in, so the caller's list order changes as well.
        Collections.sort( listShots, new SortItemsByDate());

        this.ctx = ctx;
        mAPI =  api;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vaccine_covid, parent, false);
        return new VaccineCovidItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VaccineCovidItemHolder titleHolder = (VaccineCovidItemHolder) holder;
        VaccineDisplayItem shot = listShots.get(position);
        // Uses the current time when the date is null or fails to parse, so every row shows some
        // date.
        Date dt = new Date();
        if( null != shot.getDate() ) {
            try {
                dt = DateHelper.STANDARD_DATE.parse(shot.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        titleHolder.id = shot.getId();
        titleHolder.tvItemDateVaccineCovid.setText(DateHelper.LONG_MONTH_SHORT_DAY_YEAR.format(dt) );
        if( "booster".equals(shot.getType()) ) {
            titleHolder.tvItemTitleVaccineCovid.setText(String.format("%s", shot.getText()));
        }
        else {
            titleHolder.tvItemTitleVaccineCovid.setText(shot.getText());
        }

        // Replaces the icon name "circle-xmark" with "times-circle" in the item's own icon object,
        // so later binds of the same item already see the new name.
        if( shot.getIcon().getIcon().equals("circle-xmark") ) {
            shot.getIcon().setIcon("times-circle");
        }
        titleHolder.iconItemVaccineCovid.setText(shot.getIcon().getIcon());
        // The style defaults to solid. Only a style string that contains "regular", in any case,
        // switches to regular, and a null style stays solid.
        titleHolder.iconItemVaccineCovid.setStyle(IconTextView.FontAwesomeStyle.solid);
        if( shot.getIcon().getStyle() != null && shot.getIcon().getStyle().toLowerCase().contains("regular") ) {
            titleHolder.iconItemVaccineCovid.setStyle(IconTextView.FontAwesomeStyle.regular);
        }

        // Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException
        // on anything it cannot parse, so the icon color must be a valid color string.
        titleHolder.iconItemVaccineCovid.setTextColor(Color.parseColor(shot.getIcon().getColor()));
        titleHolder.tvItemSubtextVaccineCovid.setText( shot.getSubtext() );

        // An alpha of 64 out of 255 gives black at about 25% opacity for the chevron.
        titleHolder.iconChevronVaccineCovid.setTextColor( ColorUtils.setAlphaComponent(Color.BLACK, 64 ));

        // The type check is a case-insensitive substring match, so both "Exemption" and
        // "medical-exempt" qualify. Binding such a row also sets the shared VaccineUtil CRUD mode
        // to VIEW, and any later bind or click can change it again.
        if( shot.getType() != null && shot.getType().toLowerCase().contains("exempt") ) {
            titleHolder.iconChevronVaccineCovid.setVisibility(View.VISIBLE);
            titleHolder.layoutItemVaccineCovid.setClickable(true);
            VaccineUtil.setCrud(VaccineUtil.eCRUDMode.VIEW);
            titleHolder.navToClass = CovidVaccineExemptionActivity.class;

        }
        else {
            // Holders are recycled, so this branch must reset visibility, clickability and
            // navToClass. Otherwise a reused holder would keep an exemption row's settings.
            titleHolder.iconChevronVaccineCovid.setVisibility(View.GONE);
            titleHolder.layoutItemVaccineCovid.setClickable(false);
            titleHolder.navToClass = null;
        }
    }

    @Override
    public int getItemCount() {
        return listShots.size();
    }

    public List<VaccineDisplayItem> getShotsList() {
        return listShots;
    }

    public class VaccineCovidItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout layoutItemVaccineCovid;
        public TextView tvItemDateVaccineCovid;
        public TextView tvItemTitleVaccineCovid;
        public IconTextView iconItemVaccineCovid;
        public TextView tvItemSubtextVaccineCovid;
        public IconTextView iconChevronVaccineCovid;

        /**
         * Non-null only for exemption rows. onClick does nothing while it is null.
         */
        public Class navToClass;
        public String id;


        public VaccineCovidItemHolder(View view) {
            super(view);

            layoutItemVaccineCovid = (LinearLayout) view.findViewById(R.id.layoutItemVaccineCovid);
            tvItemDateVaccineCovid = (TextView) view.findViewById(R.id.tvItemDateVaccineCovid);
            tvItemTitleVaccineCovid = (TextView) view.findViewById(R.id.tvItemTitleVaccineCovid);
            tvItemTitleVaccineCovid = (TextView) view.findViewById(R.id.tvItemTitleVaccineCovid);
            iconItemVaccineCovid = (IconTextView) view.findViewById(R.id.iconItemVaccineCovid);
            tvItemSubtextVaccineCovid = (TextView) view.findViewById(R.id.tvItemManufacturerVaccineCovid);
            iconChevronVaccineCovid = (IconTextView) view.findViewById(R.id.iconChevronVaccineCovid);

            // Every child view calls the same handler, so a tap anywhere on the row behaves the
            // same way.
            layoutItemVaccineCovid.setOnClickListener(this);
            tvItemTitleVaccineCovid.setOnClickListener(this);
            iconItemVaccineCovid.setOnClickListener(this);
            tvItemSubtextVaccineCovid.setOnClickListener(this);
            iconChevronVaccineCovid.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if( navToClass != null ) {
                // These values are copied before posting because the holder may be rebound to
                // another row while the request runs.
                final Class target = navToClass;
                final String exemptionId = id;
                ThreadPostBackground bgTask = new ThreadPostBackground();
                ThreadPostUI uiTask = new ThreadPostUI();

                bgTask.post( ()-> {
                  // The API call runs on the background thread. Only the mode change and
                  // startActivity are posted back to the UI thread.
                  VaccineExemptionResponse resp = mAPI.getExemption(exemptionId);
                  if( resp.getStatus() == ApiResponseStatus.SUCCESS ) {
                      Exemption ex = resp.getExemption();
                      if( ex != null ) {
                          VaccineUtil.setExemption( ex );
                          // Navigation happens only when the status text is non-empty. Otherwise
                          // the exemption is stored, but no screen opens.
                          if( ex.getStatusText() != null && ex.getStatusText().length() > 0 ) {
                              String status = ex.getStatus();
                              uiTask.post(()-> {
                                  // The first letter of the status picks the mode: A, R or E give
                                  // VIEW, and P or M give UPDATE. Any other letter leaves the
                                  // current mode unchanged.
                                  if( status.startsWith("A") || status.startsWith("R") || status.startsWith("E")) {
                                      VaccineUtil.setCrud(VaccineUtil.eCRUDMode.VIEW);
                                  }
                                  else if( status.startsWith("P") || status.startsWith("M")) {
                                      VaccineUtil.setCrud(VaccineUtil.eCRUDMode.UPDATE);
                                  }

                                  Intent intent = new Intent(ctx, target);
                                  ctx.startActivity(intent);
                              });
                          }
                      }
                  }
                  else {
                      // A failure is only printed. The user sees no message and no screen opens.
                      System.out.println("Failed getExemption(id) " + resp.getErrorMessage() + " " + resp.getErrorDetail());
                  }
                });
            }
        }



    }

    /**
     * Sorts items newest first.
     */
    class SortItemsByDate implements Comparator<VaccineDisplayItem> {
        @Override
        public int compare(VaccineDisplayItem a, VaccineDisplayItem b) {
            java.util.Date dtA = new Date();
            // Both dates start as the same current instant, so two items whose dates are null or
            // fail to parse compare as equal.
            java.util.Date dtB = dtA;
            // A date that fails to parse is compared as the current time.
            try {
                if (a.getDate() != null) {
                    dtA = DateHelper.STANDARD_DATE.parse(a.getDate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                if (b.getDate() != null) {
                    dtB = DateHelper.STANDARD_DATE.parse(b.getDate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Negating compareTo reverses ascending order. For example, with A in March and B in
            // May, compareTo is negative and the negated result is positive, so B sorts before A.
            return dtA.compareTo( dtB ) * -1;
        }

    }
}
