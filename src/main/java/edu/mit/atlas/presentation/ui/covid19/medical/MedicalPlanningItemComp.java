/*
 * Shows one MedicalPlanningItem as a compound view: a full gauge coloured by the item's chart
 * status, two labels, and an action label that toggles the item's selection. init inflates the
 * layout into this view and fills everything from planningItem, so the item must be set before
 * init runs. Tapping the action label flips the item's selected flag, restyles it through
 * setUISelected and then notifies the MedicalPlanningItemEvent listener, if any. setActionSelected
 * changes the flag without notifying anyone.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.MedicalPlanningItem;
import edu.mit.atlas.presentation.ui.component.charting.gauge.FullGauge;
import edu.mit.atlas.presentation.ui.component.charting.gauge.Range;

public class MedicalPlanningItemComp extends ConstraintLayout implements View.OnClickListener {

    private static final String TAG = MedicalPlanningItemComp.class.getName();
    private Context context;
    private FullGauge fullGauge;
    private TextView tvTime;
    private TextView tvName;
    private TextView tvAction;
    private MedicalPlanningItem planningItem;

    private MedicalPlanningItemEvent event;

    public MedicalPlanningItemEvent getEvent() {
        return event;
    }

    public void setEvent(MedicalPlanningItemEvent event) {
        this.event = event;
    }

    /**
     * Sets planningItem before init, which reads it to fill the gauge and labels.
     */
    public MedicalPlanningItemComp(Context context, MedicalPlanningItem planningItem) {
        super(context);
        this.context = context;
        this.planningItem = planningItem;
        init();
    }

    public MedicalPlanningItemComp(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MedicalPlanningItemComp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MedicalPlanningItemComp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        View view = inflate(context, R.layout.medical_planning_item, this );
        this.fullGauge = view.findViewById(R.id.chart1);
        this.tvTime = view.findViewById(R.id.medical_tv_time);
        this.tvName = view.findViewById(R.id.medical_tv_name);
        this.tvAction = view.findViewById(R.id.medical_tv_action);
        this.tvAction.setOnClickListener(this);



        // One range spans the whole 0 to 100 scale, so the gauge has a single colour chosen by
        // chart status; a status outside the three cases leaves the Range's default colour.
        Range range = new Range();
        switch (planningItem.getChartStatus()){
            case BUSY:
                range.setColor(context.getColor(R.color.gauge_verybusy));
                break;
            case AVERAGE:
                range.setColor(context.getColor(R.color.gauge_average));
                break;
            case QUIET:
                range.setColor(context.getColor(R.color.gauge_quiet));
                break;
        }
        range.setFrom(0);
        range.setTo(100);
        fullGauge.addRange(range);
        fullGauge.setMinValue(0);
        fullGauge.setMaxValue(100);
        fullGauge.setValue(planningItem.getChartValue());
        fullGauge.setStartAngle(-90f);
        fullGauge.setDisplayValuePoint(false);
        fullGauge.setGaugeText(planningItem.getChartLabel());
        fullGauge.setGaugeBGWidth(35f);
        fullGauge.setGaugeBackGroundColor(context.getColor(R.color.colorNewBGDark));

        tvTime.setText(planningItem.getBusyLabel());
        tvName.setText(planningItem.getBusySubLabel());

        String tempAction = planningItem.getActionLabel();
        // The action text is the label, a line break, then the action date in
        // SHORT_MONTH_DAY_YEAR. For the label Book this gives Book, a newline and the date, and
        // the bold span covers indices 0 to 4.
        tempAction = String.format("%s\n%s", tempAction, DateHelper.SHORT_MONTH_DAY_YEAR.format(planningItem.getActionDate()));
        // The label starts tempAction as built here, so this check holds; if it did not, tvAction
        // would keep its layout text.
        if(tempAction.indexOf(planningItem.getActionLabel()) >= 0){
            // label in bold, date below it
            SpannableStringBuilder spannable = new SpannableStringBuilder(tempAction);
            spannable.setSpan(
                    new StyleSpan(Typeface.BOLD), tempAction.indexOf(planningItem.getActionLabel()),tempAction.indexOf(planningItem.getActionLabel()) + planningItem.getActionLabel().length()
                    ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAction.setText(spannable);
        }
        setUISelected();
    }

    /**
     * Only the action label's background and text colour reflect selection; the gauge and the
     * other labels stay the same.
     */
    private void setUISelected(){
        //not selected
        if(!planningItem.isSelected()  ) {

            tvAction.setBackground(context.getDrawable(R.drawable.gauge_background_normal));
            tvAction.setTextColor(context.getColor(R.color.colorWhiteDisabled));
        }
        else{
            tvAction.setBackground(context.getDrawable(R.drawable.gauge_background_active));
            tvAction.setTextColor(context.getColor(R.color.colorWhite));

        }

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void onClick(View view) {
        // Without an item there is no toggle and no callback. Selection is flipped and restyled
        // before the listener runs, so the listener sees the new state.
        if(planningItem != null) {
            planningItem.setSelected(!planningItem.isSelected());
            setUISelected();
            if(getEvent() != null){
                getEvent().onItemClick(this);
            }
        }
    }

    /**
     * Sets selection and restyles without calling the listener, so a caller can update other items
     * without triggering further callbacks.
     */
    public void setActionSelected(boolean value){
        planningItem.setSelected(value);
        setUISelected();
    }


    public MedicalPlanningItem getPlanningItem() {
        return planningItem;
    }
    /**
     * Replaces the reference only; the views keep showing the item that was bound in init.
     */
    public void setPlanningItem(MedicalPlanningItem planningItem) {
        this.planningItem = planningItem;
    }

    public interface MedicalPlanningItemEvent{
        void onItemClick(MedicalPlanningItemComp comp);
    }
}
