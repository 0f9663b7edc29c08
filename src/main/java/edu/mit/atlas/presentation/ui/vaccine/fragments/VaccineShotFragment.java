/*
 * Builds a form for recording vaccine shots. The user picks the first shot's manufacturer from an
 * autocomplete list, and each text change looks up that manufacturer to reword the "has next"
 * switch as either a booster or a 2nd shot. The switch shows the second-shot section only when the
 * manufacturer needs more than one shot. The two date fields open a date picker when they gain
 * focus.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.component.IOnDatePickedListener;
import edu.mit.atlas.presentation.ui.vaccine.VaccineUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VaccineShotFragment extends Fragment implements View.OnFocusChangeListener {
    /**
     * These words are searched for in the switch label and are also written back into it, so they
     * must match the label's wording.
     */
    private final String BOOSTER = "booster";
    private final String SECOND = "2nd";

    //views
    private AutoCompleteTextView spnVaccineCompanyShot1;
    private TextView etVaccineDateShot1;
    private TextView etVaccineDateShot2;
    private LinearLayout layoutVaccineShot2;
    private LinearLayout layoutVaccineShot1;
    private Switch switchShot2HasNext;
    private Switch switchShot1HasNext;



    private ArrayAdapter<VaccineCompany> adapterCompany;
    private VaccineCompany companyVaccine;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";



    private String mParam1;
    private String mParam2;

    public VaccineShotFragment() {
        // Required empty public constructor
    }


    public static VaccineShotFragment newInstance(String param1, String param2) {
        VaccineShotFragment fragment = new VaccineShotFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vaccine_shot, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutVaccineShot1 = (LinearLayout) view.findViewById(R.id.layoutVaccineShot1);
        layoutVaccineShot2 = (LinearLayout) view.findViewById(R.id.layoutVaccineShot2);

        switchShot1HasNext = (Switch) view.findViewById(R.id.switchVaccineShot1HasNext);

        // Visibility changes only when a manufacturer is known and needs at least two shots;
        // otherwise toggling leaves the second-shot section as it is.
        switchShot1HasNext.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(companyVaccine != null && companyVaccine.getNumberOfShots() > 1) {
                if (isChecked) {
                    layoutVaccineShot2.setVisibility(View.VISIBLE);
                } else {
                    layoutVaccineShot2.setVisibility(View.GONE);
                }
            }
        });


        switchShot2HasNext = (Switch) view.findViewById(R.id.switchVaccineShot2HasNext);

        //spinner
        spnVaccineCompanyShot1 = (AutoCompleteTextView)view.findViewById(R.id.spnVaccineCompanyShot1);

       // Dropdown entries whose company GUID is the empty string are disabled, so they show but
       // cannot be picked.
       adapterCompany = new ArrayAdapter<VaccineCompany>(getActivity(), R.layout.spinner_vaccination_standard, VaccineUtil.getProductList()){
           @Override
           public boolean isEnabled(int position){
               // The position indexes a freshly fetched product list, so this relies on
               // getProductList returning the same order as the list given to the adapter.
               VaccineCompany company = VaccineUtil.getProductList().get(position);
               return !(company.getMedicalVaccineCompanyGuid().equals(""));
           }
        };

        adapterCompany.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnVaccineCompanyShot1.setAdapter(adapterCompany);


        spnVaccineCompanyShot1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the field's full current text; while the lookup
                // returns null, the switch label and visibility are left unchanged.
                companyVaccine = VaccineUtil.getCompanyByName(spnVaccineCompanyShot1.getText().toString());

                if(companyVaccine != null) {
                    switchShot1HasNext.setVisibility(View.VISIBLE);
                    // The current wording is turned into a {next} placeholder and then filled from
                    // the shot count. For example, "Had 2nd shot" with a one-shot company becomes
                    // "Had {next} shot" and then "Had booster shot".
                    String n = switchShot1HasNext.getText().toString();
                    if(n.toLowerCase().contains(BOOSTER)){
                        // The (?i) flag makes the replace case-insensitive, matching the
                        // lowercased contains test above it.
                        n = n.replaceAll("(?i)" + BOOSTER,"{next}");
                    }
                    if(n.contains(SECOND)){
                        n = n.replace(SECOND,"{next}");
                    }

                    if(companyVaccine.getNumberOfShots() == 1){
                        n = n.replace("{next}", BOOSTER);
                    }
                    else if(companyVaccine.getNumberOfShots() > 1){
                        n = n.replace("{next}", SECOND);
                    }



                    switchShot1HasNext.setText(n);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etVaccineDateShot1 = (TextView)view.findViewById(R.id.etVaccineDateShot1);
        // Date entry uses focus rather than clicks, so the picker opens when focus arrives,
        // including from keyboard navigation.
        etVaccineDateShot1.setOnFocusChangeListener(this);
        etVaccineDateShot2 = (TextView)view.findViewById(R.id.etVaccineDateShot2);
        etVaccineDateShot2.setOnFocusChangeListener(this);
    }

    private void buildDatePicker(TextView edittext, Context context, SimpleDateFormat dateFormat, IOnDatePickedListener onDatePickedListener){
        // The lower bound is 1 January 2020 at the current time of day, since Calendar.set(y, m,
        // d) keeps the hour, minute and second fields.
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.set(2020, Calendar.JANUARY, 1);
        Date minDate = cal.getTime();


        // Always uses the standard date format, with the current moment as one bound and the 2020
        // date as the other.
        AtlasDatePicker.handlePickDate(edittext, context, DateHelper.STANDARD_DATE, now, minDate, now, onDatePickedListener);
        }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus is ignored, so the picker opens only when a field gains focus.
        if(!hasFocus){
            return;
        }
        if(view.getId() == etVaccineDateShot1.getId()){
            // Shot 1 uses the short month-day-year format with no explicit bounds, while shot 2
            // goes through buildDatePicker with the standard format and the 2020 lower bound.
            AtlasDatePicker.handlePickDate(etVaccineDateShot1, getContext(), DateHelper.SHORT_MONTH_DAY_YEAR, new Date());
        }
        else if(view.getId() == etVaccineDateShot2.getId()){
            buildDatePicker(etVaccineDateShot2, requireContext(), DateHelper.STANDARD_DATE, null);
        }
    }
}
