/*
 * Fragment with five buttons, one per reason for not being vaccinated. onViewCreated binds the
 * buttons. After that, setNotEligibleReasons fills each button's icon and text by matching the
 * button to a fixed reason id (religious 1, medical 2, not getting 3, not yet 4, undecided 5). A
 * tap clears every highlight, highlights the tapped button, looks up its reason and passes it to
 * the listener. Because of this order, the view must exist before the reasons are set or a
 * selection is restored, and the listener must be set before any tap, since onClick dereferences
 * it.
 */
package edu.mit.atlas.presentation.ui.covid19.attestationV2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.vaccine.VaccineNotEligibleReason;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;

import java.util.List;

public class NonVaccineReasonFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = NonVaccineReasonFragment.class.getName();
    private ConstraintLayout notYetBtnLayout, religiousBtnLayout, medicalBtnLayout, notGettingBtnLayout, undecidedBtnLayout;
    private IconTextView notYetBtnIcon, religiousBtnIcon, medicalBtnIcon, notGettingBtnIcon, undecidedBtnIcon;
    private TextView notYetBtnText, religiousBtnText, medicalBtnText, notGettingBtnText, undecidedBtnText;
    /**
     * Stays null until setNotEligibleReasons accepts a list. Until then every lookup returns null,
     * so a tap reports a null reason.
     */
    List<VaccineNotEligibleReason> reasons;                                             // Reason list; Vaccine ineligible
    /**
     * Holds the last tapped reason. It keeps its value when setCurrentlySelectedReason falls to
     * its default branch.
     */
    private VaccineNotEligibleReason reason = null;   //reason selected
    private NotVaccinatedReasons listener;
    public NonVaccineReasonFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_non_vaccine_reason, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because bindControls reads getView().
        bindControls();
    }

    //- - - - - METHODS FOR SAVING STATE/RESTORING STATE - - - - - - -
    public void setCurrentlySelectedReason(int reasonSavedState) {
        // The saved value matches the reason ids. Each case replays a tap, so it also notifies the
        // listener. Any other value, such as 0, only clears the highlights, without notifying the
        // listener or clearing the stored reason.
        switch (reasonSavedState) {
            case 1: onClick(religiousBtnLayout); break;
            case 2: onClick(medicalBtnLayout); break;
            case 3: onClick(notGettingBtnLayout); break;
            case 4: onClick(notYetBtnLayout); break;
            case 5: onClick(undecidedBtnLayout); break;
            default: reset();
        }
    }

    public void setNotEligibleReasons(List<VaccineNotEligibleReason> reasons) {
        // A null list or one with fewer than four entries leaves everything unchanged. Otherwise
        // ids 1 to 4 must be present, because each lookup result is dereferenced. Id 5 is
        // optional: without it the undecided button is hidden.
        if(reasons != null && reasons.size() >= 4) // minimum reasons that have to exist
        {
            this.reasons = reasons;

            notYetBtnIcon.setText(getStringResourceByName(convertImageName(findReasonById(4).getImage())));
            notYetBtnText.setText(findReasonById(4).getReason());
            religiousBtnIcon.setText(getStringResourceByName(convertImageName(findReasonById(1).getImage())));
            religiousBtnText.setText(findReasonById(1).getReason());
            medicalBtnIcon.setText(getStringResourceByName(convertImageName(findReasonById(2).getImage())));
            medicalBtnText.setText(findReasonById(2).getReason());
            notGettingBtnIcon.setText(getStringResourceByName(convertImageName(findReasonById(3).getImage())));
            notGettingBtnText.setText(findReasonById(3).getReason());
            VaccineNotEligibleReason undecided = findReasonById(5);
            undecidedBtnLayout.setVisibility(undecided == null ? View.GONE : View.VISIBLE);
            if (undecided != null) {
                undecidedBtnIcon.setText(getStringResourceByName(convertImageName(undecided.getImage())));
                undecidedBtnText.setText(undecided.getReason());
            }
        }
    }

    private void bindControls() {
        // bind views
        notYetBtnLayout = getView().findViewById(R.id.btn_vaccine_reason_not_yet);
        notYetBtnIcon = getView().findViewById(R.id.btn_vaccine_reason_not_yet_icon);
        notYetBtnText = getView().findViewById(R.id.btn_vaccine_reason_not_yet_text);
        notYetBtnLayout.setOnClickListener(this);
        religiousBtnLayout = getView().findViewById(R.id.btn_vaccine_reason_religious);
        religiousBtnIcon = getView().findViewById(R.id.btn_vaccine_reason_religious_icon);
        religiousBtnText = getView().findViewById(R.id.btn_vaccine_reason_religious_text);
        religiousBtnLayout.setOnClickListener(this);
        medicalBtnLayout = getView().findViewById(R.id.btn_vaccine_reason_medical);
        medicalBtnIcon = getView().findViewById(R.id.btn_vaccine_reason_medical_icon);
        medicalBtnText = getView().findViewById(R.id.btn_vaccine_reason_medical_text);
        medicalBtnLayout.setOnClickListener(this);
        notGettingBtnLayout = getView().findViewById(R.id.btn_vaccine_reason_not_getting);
        notGettingBtnIcon = getView().findViewById(R.id.btn_vaccine_reason_not_getting_icon);
        notGettingBtnText = getView().findViewById(R.id.btn_vaccine_reason_not_getting_text);
        notGettingBtnLayout.setOnClickListener(this);
        undecidedBtnLayout = getView().findViewById(R.id.btn_vaccine_reason_undecided);
        undecidedBtnIcon = getView().findViewById(R.id.btn_vaccine_reason_undecided_icon);
        undecidedBtnText = getView().findViewById(R.id.btn_vaccine_reason_undecided_text);
        undecidedBtnLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing all five backgrounds first ensures that at most one button is highlighted after
        // the tap.
        reset();

        // Highlight the clicked button and remember its reason
        if(v.getId() == notYetBtnLayout.getId()) {
            notYetBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_green_background));
            reason = findReasonById(4);
        } else if(v.getId() == religiousBtnLayout.getId()) {
            religiousBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_green_background));
            reason = findReasonById(1);
        } else if(v.getId() == medicalBtnLayout.getId()) {
            medicalBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_green_background));
            reason = findReasonById(2);
        } else if(v.getId() == notGettingBtnLayout.getId()) {
            notGettingBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_green_background));
            reason = findReasonById(3);
        }else if(v.getId() == undecidedBtnLayout.getId()) {
            undecidedBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_green_background));
            reason = findReasonById(5);
        }

        // Called on every tap, including repeat taps on the same button, and with null when the
        // matching reason id is absent from the list.
        listener.reasonSelectedForNotVaccinating(reason);
    }

    /**
     * Linear search that returns the first entry with the id. For a list with ids 1 to 4, looking
     * up 5 returns null, which hides the undecided button.
     */
    private VaccineNotEligibleReason findReasonById(int reasonId) {
        if(reasons != null) {
            for(VaccineNotEligibleReason reason : reasons) {
                if(reason.getReasonId() == reasonId) return reason;
            }
        }
        return null;
    }

    private String getStringResourceByName(String icon) {
        String packageName = getContext().getPackageName();
        Resources resources = getResources();
        // getIdentifier returns 0 when no string resource has that name. In that case the
        // ic_question string is used instead, so an unknown icon name still shows a glyph.
        int resId = resources.getIdentifier(icon, "string", packageName);
        if (resId == 0) {
            resId = resources.getIdentifier("ic_question", "string", packageName);
        }
        return getString(resId);
    }

    private String convertImageName(String icon) {
        // String.replace changes every hyphen, not just the first: "a-b-c" becomes "ic_a_b_c".
        icon = icon.replace("-", "_");
        return "ic_"+icon;
    }

    private void reset() {
        // Restores the unselected background on every button, including the undecided one even
        // while it is hidden.
        notYetBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_no_empty));
        religiousBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_no_empty));
        medicalBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_no_empty));
        notGettingBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_no_empty));
        undecidedBtnLayout.setBackground(getContext().getDrawable(R.drawable.survey_btn_no_empty));
    }

    //listener methods
    public void setNotVaccinatingReasonListener(NotVaccinatedReasons listener) {
        // Holds a single listener; a later call replaces the earlier one.
        this.listener = listener;
    }
}
