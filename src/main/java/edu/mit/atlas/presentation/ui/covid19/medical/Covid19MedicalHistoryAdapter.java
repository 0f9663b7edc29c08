/*
 * Shows a list of Covid19TestResult records in a RecyclerView, one row per record, with a status
 * label, a date line, an icon and optional download and navigate icons. onBindViewHolder turns
 * each record's result string into a TestResultEnum and picks texts, drawables and colors for that
 * value, taking display strings from the texts map where a key is present. Each
 * MedicalHistoryItemHolder saves the layout's starting icon tint, date colors and navigate
 * visibility, and every bind of a non-null record restores them, because holders are reused across
 * rows. Taps on a row or its download icon go to the IMedicalHistoryEvents set through setEvents,
 * if any.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.Covid19TestResult;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatus;
import edu.mit.atlas.presentation.dto.TestResultEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Every position is drawn with the same row layout and holder class; the row's look depends only
 * on the record's result value and a few adapter flags.
 */
public class Covid19MedicalHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: 0 for position 0, 1 for all other positions.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final String TAG = Covid19MedicalHistoryAdapter.class.getCanonicalName();

    /**
     * The caller's list, kept by reference and read on every bind and count, so changes made to it
     * later show only after a notify call on this adapter.
     */
    private List<Covid19TestResult> medicalResults;
    private Context ctx;
    /**
     * Optional key to display string map; getResText falls back to a built-in default when this is
     * null or lacks the key.
     */
    private HashMap<String, String> texts;

    /**
     * Read only by the header holder, where true swaps its title for the "vaccine.history.title"
     * text.
     */
    private boolean shotsOnly;
    /**
     * Scratch flag for the FLU_SHOT case; it is recomputed at the start of each FLU_SHOT bind, so
     * its value between binds carries no meaning.
     */
    private boolean isSecondFlushot = false;
    /**
     * When false, a FLU_SHOT_MISSING row keeps its "Missing" text but swaps the red calendar for a
     * light gray check and black date text.
     */
    private boolean isStudent;

    /**
     * Source of the booster due date shown on VACCINE_BOOSTER_MISSING rows; may be null, in which
     * case the record's own date is used.
     */
    private VaccineStatus vaccineStatus;

    /**
     * Click callback; while it is null, row and download taps do nothing.
     */
    private IMedicalHistoryEvents events;
    /**
     * Only stores its arguments; nothing is copied or checked here, and events stays null until
     * setEvents is called.
     */
    public Covid19MedicalHistoryAdapter(List<Covid19TestResult> medicalResults
            , Context context, HashMap<String, String> texts, boolean shotsOnly, boolean isStudent, VaccineStatus vaccineStatus) {
        this.medicalResults = medicalResults;
        this.ctx = context;
        this.texts = texts;
        this.shotsOnly = shotsOnly;
        this.isStudent = isStudent;
        this.vaccineStatus = vaccineStatus;


    }

    /**
     * viewType is not consulted, so position 0 gets the same item layout and holder as every other
     * row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_covid19_medical_hist_item, parent, false);
        return new MedicalHistoryItemHolder(v);
    }

    /**
     * Looks up a display string by key. Example: with texts {"covid19.medical.history.positive" to
     * "Positivo"} the P row shows "Positivo"; with texts null or without that key it shows
     * "Positive". A key mapped to null yields null, since containsKey is true for it.
     */
    protected String getResText(String key, String defaultString) {
        if (this.texts != null && this.texts.containsKey(key))
            return this.texts.get(key);
        else
            return defaultString;
    }
    public IMedicalHistoryEvents getEvents() {
        return events;
    }
    /**
     * Holders read this field through getEvents at tap time, so a listener set after rows exist
     * still receives taps.
     */
    public void setEvents(IMedicalHistoryEvents events) {
        this.events = events;
    }



    /**
     * Rows whose record is null skip all styling and only get their divider updated.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MedicalHistoryItemHolder) {

            MedicalHistoryItemHolder itemHolder = (MedicalHistoryItemHolder) holder;
            // Throws IndexOutOfBoundsException if position is outside the list, so the list must
            // not shrink without a notify call.
            Covid19TestResult tr = medicalResults.get(position);
            if (tr != null) {
                // Stored so the holder's click listeners report whichever record was bound last.
                itemHolder.setTestResult(tr);
                // These four lines undo what a previous row may have set on this reused holder;
                // without them a red tint or visible navigate arrow from, say, a P row would
                // remain on an N row bound into the same holder.
                itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_file_medical_alt_black));
                itemHolder.ivIcon.setImageTintList(itemHolder.defaultIconTint);
                itemHolder.tvDate.setTextColor(itemHolder.defaultDateColors);
                itemHolder.imgNavigate.setVisibility(itemHolder.defaultNavigateVisibility);
                // This is DateHelper's own formatter object, not a copy, so the UTC zone set next
                // stays on it after this bind. A record with no test date shows today's date in
                // UTC.
                SimpleDateFormat dateFormat = DateHelper.SHORT_MONTH_DAY_YEAR;
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                if (tr.getTestDate() != null)
                    itemHolder.tvDate.setText(dateFormat.format(tr.getTestDate()));
                else
                    itemHolder.tvDate.setText(dateFormat.format(new Date()));
                // valueOf needs the exact enum constant name: a result such as "P" works, an
                // unknown string throws IllegalArgumentException and a null result throws
                // NullPointerException, so such records fail the bind.
                TestResultEnum tre = TestResultEnum.valueOf(tr.getResult());


                // Each case starts from the restored defaults above and changes only what it
                // needs; anything a case does not set keeps the default look.
                switch (tre) {
                    case P:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.history.positive", "Positive"));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.colorNewBad1));
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(ctx, R.color.colorNewBad1));
                        itemHolder.tvStatus.setBackground(this.ctx.getDrawable(R.drawable.bg_badge));
                        break;
                    case N:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.history.negative", "Negative"));
                        itemHolder.tvStatus.setBackground(this.ctx.getDrawable(R.drawable.bg_badge_green));
                        break;
                    case I:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.history.invalid", "Invalid"));
                        itemHolder.tvStatus.setBackground(this.ctx.getDrawable(R.drawable.bg_badge_gray));
                        break;
                        // VACCINE MISSING
                    case VACCINE_BOOSTER_MISSING:
                    // VACCINE_BOOSTER_MISSING falls through to here, first gets the
                    // missing-vaccine look, and then has parts of it replaced by the block below.
                    case VACCINE_MISSING:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.title","Covid Vaccine"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_calendar));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(this.ctx, R.color.navRed));
                        itemHolder.tvDate.setText(getResText("covid19.medical.vaccine.secondary_text.missing","Missing"));
                        // Booster date line order: the vaccineStatus booster due date when one
                        // exists, else the record's date, else the "optional" text, which defaults
                        // to empty.
                        if (tre == TestResultEnum.VACCINE_BOOSTER_MISSING) {
                            itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.booster_title","Vaccine Booster"));
                            itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_calendar));
                            itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.red));
                            itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(this.ctx, R.color.red));
                            itemHolder.tvDate.setText(getResText("covid19.medical.vaccine.secondary_text.optional",""));
                            if (vaccineStatus != null && vaccineStatus.getBooster() != null) {
                                itemHolder.tvDate.setText(DateHelper.getShortDTStringFromDate(vaccineStatus.getBooster().getDueDate()));
                                // This break leaves the whole switch, skipping the record-date
                                // step below; the download check after the switch still runs.
                                break;
                            }
                            if (tr.getTestDate() != null)
                                itemHolder.tvDate.setText(DateHelper.getShortDTStringFromDate(tr.getTestDate()));

                        }
                        break;
                    // VACCINE BOOSTER APPROVED

                    case VACCINE_BOOSTER_APPROVED:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.booster_title","Vaccine Booster"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_shield_check_solid_green));
                        // Without a record date the date line keeps the UTC date set before the
                        // switch.
                        if (tr.getTestDate() != null) {
                            itemHolder.tvDate.setText(DateHelper.getShortDTStringFromDate(tr.getTestDate()));
                        }
                        break;

                        // VACCINE PROOF
                    case VACCINE_PROOF:
                        // Uses the default date line and tint with the green shield icon.
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.title","Covid Vaccine"));
                        itemHolder.ivIcon.setImageDrawable(ctx.getDrawable(R.drawable.ic_shield_check_solid_green));
                        break;
                    // Label is a shot number plus the record's company, e.g. "1 - " and company
                    // "X" give "1 - X"; VACCINE_COURSE_COMPLETED below uses "2 - ".
                    case VACCINE_SHOT:
                        itemHolder.tvStatus.setText("1 - " + tr.getTestCompany());
                        itemHolder.ivIcon.setImageDrawable(ctx.getDrawable(R.drawable.ic_shield_check_solid_green));
                        break;
                    case VACCINE_COURSE_COMPLETED:
                        itemHolder.tvStatus.setText("2 - " + tr.getTestCompany());
                        itemHolder.tvStatus.setBackground(this.ctx.getDrawable(R.drawable.bg_badge_green));
                        break;
                    case VACCINE_PROOF_PARTIAL:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.title","Covid Vaccine"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_shield_regular_black));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(this.ctx, R.color.navRed));
                        // This text is fixed and not looked up through getResText.
                        itemHolder.tvDate.setText("Partial");
                        break;
                    case VACCINE_BOOSTER_REJECTED:
                    // Rejected booster and rejected proof share this look; only the label differs,
                    // replaced below for the booster case.
                    case VACCINE_PROOF_REJECTED:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.title","Covid Vaccine"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_ban_black));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.tvDate.setText(getResText("covid19.medical.vaccine.secondary_text.denied","Denied"));
                        if (tre == TestResultEnum.VACCINE_BOOSTER_REJECTED)
                            itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.booster_title","Vaccine Booster"));
                        break;
                    case VACCINE_PROOF_PENDING:
                    // Same sharing as the rejected pair: proof and booster pending differ only in
                    // the label.
                    case VACCINE_BOOSTER_PENDING:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.title","Covid Vaccine"));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.clock));
                        itemHolder.tvDate.setText(getResText("covid19.medical.vaccine.secondary_text.pending","Pending"));
                        if (tre == TestResultEnum.VACCINE_BOOSTER_PENDING)
                            itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.booster_title","Vaccine Booster"));
                        break;
                        // FLU SHOT MISSING
                    case FLU_SHOT_MISSING:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.flu_shot_title","Flu shot"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_calendar));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(this.ctx, R.color.navRed));
                        itemHolder.tvDate.setText(getResText("covid19.medical.vaccine.secondary_text.missing","Missing"));
                        // The navigate arrow and "Missing" text stay for non-students; only the
                        // icon and date color change.
                        if (!isStudent) {
                            itemHolder.ivIcon.setImageDrawable(ctx.getDrawable(R.drawable.ic_check_circle));
                            itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.colorLightGray));
                            itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(ctx, R.color.black));
                        }
                        break;

                    case FLU_SHOT:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.flu_shot_title","Flu shot"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_shield_check_solid_green));
                        // isSecondFlushot is worked out from the rows above this one. Only the
                        // first FLU_SHOT in the list gets the green shield. Every later FLU_SHOT
                        // row gets the gray check.
                        isSecondFlushot = false;
                        // Scans only rows above this one, so the cost grows with position; example
                        // list [FLU_SHOT, N, FLU_SHOT]: position 0 finds nothing and keeps the
                        // green shield, position 2 matches index 0 and gets the gray check.
                        for (int i = 0; i < position; i++) {
                            Covid19TestResult prev = medicalResults.get(i);
                            if (prev != null && TestResultEnum.FLU_SHOT.name().equals(prev.getResult()))
                                isSecondFlushot = true;
                        }
                        if (isSecondFlushot) {
                            itemHolder.ivIcon.setImageDrawable(ctx.getDrawable(R.drawable.ic_check_circle));
                            itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.colorLightGray));
                        }
                        // Left true after every FLU_SHOT bind; harmless because the next FLU_SHOT
                        // bind resets it to false before scanning.
                        isSecondFlushot = true;
                        break;
                        // Flu Shot Exempt
                    case FLU_EXEMPT_REJECTED:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.flu_shot.exemption_title", "Flu Shot Exempt"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_ban_black));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.tvDate.setText(getResText("covid19.medical.flu_shot.secondary_text.denied","Denied"));
                        break;
                    case FLU_EXEMPT_MORE_INFO:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.flu_shot.exemption_title", "Flu Shot Exempt"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_question_circle));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.orangeBadgeWidget));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(ctx, R.color.orangeBadgeWidget));
                        itemHolder.tvDate.setText(getResText("covid19.medical.flu_shot.secondary_text.information","Information"));
                        break;

                    // Unlike the rejected and more-info exempt cases, the navigate arrow keeps its
                    // default visibility here.
                    case FLU_EXEMPT_PENDING:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.flu_shot_pending", "Flu Shot Exempt"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.clock));
                        itemHolder.tvDate.setText("Pending");
                        break;
                    // The date line reads "Approved" unless a date exists, e.g. a date formatting
                    // as "Jan 5, 2022" in DateHelper's pattern gives "Expires " plus that text.
                    case FLU_EXEMPT_APPROVED:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.flu_shot_approved","Flu Shot Exempt"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_clipboard_check));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.colorGreenCheck));
                        itemHolder.tvDate.setText("Approved");
                        if (tr.getTestDate() != null)
                            itemHolder.tvDate.setText("Expires " +dateFormat.format(tr.getTestDate()));

                        break;
                    // With a date, the red date line shows that date in place of the word
                    // "Expired".
                    case FLU_EXEMPT_EXPIRED:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.flu_shot_expired","Flu Shot Exempt"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_clock));

                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.tvDate.setText("Expired");
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        if (tr.getTestDate() != null)
                            itemHolder.tvDate.setText(dateFormat.format(tr.getTestDate()));

                        break;
                    // The Covid exempt cases mirror the flu exempt ones above but use the vaccine
                    // exemption text keys and also show the navigate arrow when pending, approved
                    // or expired.
                    case EXEMPT_REJECTED:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.exemption_title", "Covid-19 Exempt"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_ban_black));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.tvDate.setText(getResText("covid19.medical.vaccine.secondary_text.denied","Denied"));
                        break;
                    case EXEMPT_MORE_INFO:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.vaccine.exemption_title", "Covid-19 Exempt"));
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_question_circle));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.orangeBadgeWidget));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(ctx, R.color.orangeBadgeWidget));
                        itemHolder.tvDate.setText(getResText("covid19.medical.vaccine.secondary_text.information","Information"));
                        break;

                    case EXEMPT_PENDING:
                        // This label is fixed text rather than a getResText lookup, as in the
                        // approved and expired cases below.
                        itemHolder.tvStatus.setText("Covid-19 Exempt");
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.clock));
                        itemHolder.tvDate.setText(getResText("covid19.medical.vaccine.secondary_text.pending","Pending"));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        break;
                    case EXEMPT_APPROVED:
                        itemHolder.tvStatus.setText("Covid-19 Exempt");
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_clipboard_check));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.colorGreenCheck));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        itemHolder.tvDate.setText("Approved");
                        if (tr.getTestDate() != null)
                            itemHolder.tvDate.setText("Expires " +dateFormat.format(tr.getTestDate()));

                        break;
                    case EXEMPT_EXPIRED:
                        itemHolder.tvStatus.setText("Covid-19 Exempt");
                        itemHolder.ivIcon.setImageDrawable(this.ctx.getDrawable(R.drawable.ic_clock));
                        itemHolder.ivIcon.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.tvDate.setTextColor(ContextCompat.getColorStateList(ctx, R.color.navRed));
                        itemHolder.tvDate.setText(getResText("covid19.medical.vaccine.secondary_text.expired","Expired"));
                        itemHolder.imgNavigate.setVisibility(View.VISIBLE);
                        if (tr.getTestDate() != null)
                            itemHolder.tvDate.setText(dateFormat.format(tr.getTestDate()));

                        break;

                    // Reached by any enum value without its own case above; such rows show a gray
                    // "Results Pending" badge.
                    default:
                        itemHolder.tvStatus.setText(getResText("covid19.medical.history.pending","Results Pending"));
                        itemHolder.tvStatus.setBackground(this.ctx.getDrawable(R.drawable.bg_badge_gray));
                        break;
                }
                // Set on every non-null bind in both directions so a reused holder never keeps the
                // download icon from an earlier row.
                if (tr.isCanDownload()) {
                    itemHolder.imgDownload.setVisibility(View.VISIBLE);
                }
                else {
                    itemHolder.imgDownload.setVisibility(View.GONE);
                }
            }
            // hide the bottom separator on the last item
            if (position == getItemCount() - 1) {
                // INVISIBLE rather than GONE keeps the row height the same as the others. Only the
                // row being bound is updated, so another row's divider changes when that row is
                // bound again.
                itemHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size; a null list throws NullPointerException here.
        return medicalResults.size();
    }

    public VaccineStatus getVaccineStatus() {
        return vaccineStatus;
    }

    /**
     * The full refresh re-binds every row because booster rows read vaccineStatus during bind.
     */
    public void setVaccineStatus(VaccineStatus vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
        this.notifyDataSetChanged();
    }


    /**
     * Inner, non-static class: it reads the adapter's ctx in its constructor and calls getEvents
     * at tap time.
     */
    public class MedicalHistoryItemHolder extends RecyclerView.ViewHolder {
        public TextView tvStatus, tvDate;
        private ImageView imgDownload, imgNavigate;
        public ImageView ivIcon;
        public View rootView;
        public View divider;

        private Covid19TestResult testResult;

        /**
         * Look of the freshly inflated layout, captured before any bind changes it;
         * onBindViewHolder copies these back onto the views each time.
         */
        private ColorStateList defaultIconTint, defaultDateColors;
        private int defaultNavigateVisibility;

        public MedicalHistoryItemHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.tvStatus = itemView.findViewById(R.id.covid19_status_tvMedical);
            this.tvDate = itemView.findViewById(R.id.covid19_tvDate);
            this.ivIcon = itemView.findViewById(R.id.medical_hist_icon);
            this.divider = itemView.findViewById(R.id.medical_hist_bottom_seperator);
            this.imgDownload = itemView.findViewById(R.id.medical_history_download);
            this.imgNavigate = itemView.findViewById(R.id.medical_history_navigate);
            // Must be read here, before the first bind applies a tint or color, or the saved
            // defaults would hold some other row's look.
            this.defaultIconTint = this.ivIcon.getImageTintList();
            this.defaultDateColors = this.tvDate.getTextColors();
            this.defaultNavigateVisibility = this.imgNavigate.getVisibility();

            // Download icon tint is set once per holder, since no bind changes it.
            this.imgDownload.setImageTintList(ContextCompat.getColorStateList(ctx, R.color.passSecondary));
            // Download taps are ignored unless the bound record allows download; the callback gets
            // the raw result string and the test GUID, not the whole record.
            this.imgDownload.setOnClickListener(view -> {
                if (getTestResult() != null && getTestResult().isCanDownload()) {
                    if(getEvents() != null)
                        getEvents().downloadClicked(view,getTestResult().getResult(),getTestResult().getTestGUID());
                }
            });
            // Row taps pass the whole bound record, with no download check.
            this.rootView.setOnClickListener(view -> {
                if (getTestResult() != null ) {
                    if(getEvents() != null)
                        getEvents().itemClicked(view,getTestResult());
                }
            });
        }

        public Covid19TestResult getTestResult() {
            return testResult;
        }
        public void setTestResult(Covid19TestResult testResult) {
            this.testResult = testResult;
        }
    }
    /**
     * Looks up a title view in whatever layout it is given; when shotsOnly is set it replaces the
     * title with the "vaccine.history.title" text, keeping the layout's own title as the default.
     */
    private class MedicalHistoryHeaderHolder extends RecyclerView.ViewHolder {
        public TextView tvHeader;

        public MedicalHistoryHeaderHolder(@NonNull View itemView) {
            super(itemView);
            this.tvHeader = itemView.findViewById(R.id.covid19_medical_hist_title);
            if (shotsOnly) {
                this.tvHeader.setText(getResText("vaccine.history.title", this.tvHeader.getText().toString()));
            }
        }
    }
    /**
     * Position 0 reports TYPE_HEADER and all others TYPE_ITEM, so RecyclerView keeps the first
     * row's holder in its own recycling pool even though onCreateViewHolder builds the same holder
     * for both types.
     */
    @Override
    public int getItemViewType(int position) {
        int iVal = TYPE_ITEM;
        if (position == 0)
            iVal = TYPE_HEADER;

        return iVal;
    }
}
