/*
 * Form fragment whose views are looked up in onViewCreated, so the host must call setTitle and
 * setData only after that runs. The host also sets the person flags and exemption type through
 * setters. The mode comes from VaccineUtil.getCrud() each time it is checked. submitExemption
 * validates the reason, fills an Exemption, and sends it on a background thread, then reports the
 * result on the UI thread. On success it stores the saved exemption in VaccineUtil and closes the
 * activity.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.Exemption;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionResponse;
import edu.mit.atlas.presentation.dto.ExemptionEnum;
import edu.mit.atlas.presentation.ui.vaccine.VaccineBase;
import edu.mit.atlas.presentation.ui.vaccine.VaccineUtil;
import edu.mit.authentication.presentation.ui.BaseFragment;

/**
 * The exemption request form of CovidVaccineExemptionActivity: the chosen exemption type, the
 * reason, and for a saved exemption its status. Submit creates the exemption (CREATE mode) or
 * updates the loaded one (UPDATE mode); VIEW mode only shows it.
 */
public class CovidVaccineExemptionFragment extends BaseFragment {

    private ApiService api;
    private TextView tvTitle;
    private TextView tvStatus;
    private EditText etReason;

    /**
     * Defaults to Temporary; setExemptionEnum maps null back to this same value.
     */
    private ExemptionEnum exemptionEnum = ExemptionEnum.Temporary;
    private Exemption data;
    /**
     * These two flags only choose the person type at submit; when both are true, the student value
     * is used.
     */
    private boolean student;
    private boolean employee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_covid_vaccine_exemption, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        api = new ApiService(getContext());
        tvTitle = view.findViewById(R.id.tvExemptionTitle);
        tvStatus = view.findViewById(R.id.tvExemptionStatus);
        etReason = view.findViewById(R.id.etExemptionReason);
    }

    public void setStudent(boolean student) {
        this.student = student;
    }

    public void setEmployee(boolean employee) {
        this.employee = employee;
    }

    /**
     * tvTitle is assigned in onViewCreated, so calling this earlier dereferences null.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setExemptionEnum(ExemptionEnum exemptionEnum) {
        // Mapping null to Temporary means typeId and the type name always have a value to work
        // from.
        this.exemptionEnum = exemptionEnum == null ? ExemptionEnum.Temporary : exemptionEnum;
    }

    /** Shows a saved exemption; in VIEW mode the reason cannot be edited. */
    public void setData(Exemption exemption, ExemptionEnum exemptionEnum) {
        this.data = exemption;
        setExemptionEnum(exemptionEnum);
        etReason.setText(exemption.getReason());
        // Prefers the readable status text and falls back to the raw status when the text is null.
        tvStatus.setText(exemption.getStatusText() != null ? exemption.getStatusText() : exemption.getStatus());
        // The enabled state follows the CRUD mode at the moment of the call; later mode changes do
        // not update it.
        etReason.setEnabled(VaccineUtil.getCrud() != VaccineUtil.eCRUDMode.VIEW);
    }

    /** The type id the server keeps; the inverse of CovidVaccineExemptionActivity.mapType. */
    private static int typeId(ExemptionEnum e) {
        // Temporary and any value not listed fall to the default of 1; for example, Medical gives
        // 3.
        switch (e) {
            case Religious:
                return 2;
            case Medical:
                return 3;
            case International:
                return 4;
            case Remote:
                return 5;
            case Hr:
                return 6;
            default:
                return 1;
        }
    }

    public void submitExemption() {
        VaccineBase activity = (VaccineBase) getActivity();
        // Does nothing when the fragment is detached or the form is only being viewed.
        if (activity == null || VaccineUtil.getCrud() == VaccineUtil.eCRUDMode.VIEW) {
            return;
        }
        // The reason is trimmed first, so an entry of only spaces is rejected as empty.
        String reason = etReason.getText().toString().trim();
        if (reason.isEmpty()) {
            VaccineUtil.showErrorToast(activity, "Please give a reason for the exemption.");
            return;
        }
        // UPDATE mode with no loaded exemption falls back to creating a new one.
        boolean update = VaccineUtil.getCrud() == VaccineUtil.eCRUDMode.UPDATE && data != null;
        // In update mode the loaded object itself is changed, so the fields set below stay on data
        // even if the request fails.
        Exemption exemption = update ? data : new Exemption();
        exemption.setType(typeId(exemptionEnum));
        // The name is the enum's string form plus " Exemption"; a value whose string form is
        // Medical gives "Medical Exemption".
        exemption.setTypeName(exemptionEnum + " Exemption");
        exemption.setReason(reason);
        exemption.setExemptFrom(VaccineUtil.getExemptFrom());
        // The id is set only when known, so an update keeps the id already on the loaded
        // exemption.
        if (VaccineUtil.getMitId() != null) {
            exemption.setMitId(VaccineUtil.getMitId());
        }
        if (student) {
            exemption.setPersonType("Current Student");
        } else if (employee) {
            exemption.setPersonType("Current Employee");
        }
        // The request runs off the UI thread; its result is handled back on the UI thread, where
        // toasts and finish() are allowed.
        threadPostBackground.post(() -> {
            VaccineExemptionResponse response = update
                    ? api.getVaccineV2Api().updateExemption(exemption)
                    : api.getVaccineV2Api().createExemption(exemption);
            threadPostUI.post(() -> {
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    // Stores the exemption the server returned, or the one sent when the response
                    // carries none.
                    VaccineUtil.setExemption(response.getExemption() != null ? response.getExemption() : exemption);
                    VaccineUtil.showSuccessToast(activity, "Exemption request submitted");
                    activity.finish();
                } else {
                    VaccineUtil.showErrorToast(activity, "Unable to submit the exemption request");
                }
            });
        });
    }
}
