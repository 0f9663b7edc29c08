/*
 * Splits a list of test results into COVID vaccine or exemption records and flu shot records, and
 * shows each group in its own RecyclerView section. setResults filters by result prefix. For each
 * group it either makes the container, title and list visible and hides the loading view, or hides
 * the whole section when the group is empty. Each list gets a fresh Covid19ShotAdapter whose
 * clicks come back to this fragment, which passes them on to the handler set through
 * setOnClickHandler. setResults relies on views bound in onViewCreated, so it belongs after the
 * view exists.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.Covid19TestResult;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatus;
import edu.mit.atlas.presentation.ui.covid19.medical.IMedicalHistoryEvents;
import edu.mit.atlas.presentation.ui.vaccine.Covid19ShotAdapter;
import edu.mit.authentication.presentation.ui.BaseFragment;

import java.util.List;
import java.util.stream.Collectors;

public class CovidResultHistoryFragment extends BaseFragment implements IMedicalHistoryEvents
{
    private View vaccineContainer;
    private View vaccineLoading;
    private RecyclerView vaccineHistory;
    private TextView vaccineTitle;
    private View flushotContainer;
    private View flushotLoading;
    private RecyclerView flushotHistory;
    private TextView flushotTitle;
    /**
     * Kept so setVaccineStatus can redraw both sections with the last results.
     */
    private List<Covid19TestResult> results;
    private boolean isStudent;
    /**
     * Receives every click the adapters report. It has to be set before the user can tap an item.
     */
    private IMedicalHistoryEvents historyHandler;
    /**
     * Given only to the vaccine adapter; the flu shot adapter always gets null.
     */
    private VaccineStatus vaccineStatus;

    public CovidResultHistoryFragment()
    {
    }

    public static CovidResultHistoryFragment newInstance()
    {
        CovidResultHistoryFragment fragment = new CovidResultHistoryFragment();
        // Arguments are an empty Bundle; all data arrives later through the setters.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_covid_result_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        init();
        bindControls();
    }

    private void bindControls()
    {
        // getView() is non-null here because this runs from onViewCreated.
        vaccineContainer = getView().findViewById(R.id.results_history_vaccine_area);
        vaccineLoading = getView().findViewById(R.id.results_history_vaccine_loading);
        vaccineHistory = getView().findViewById(R.id.results_history_vaccine_list);
        vaccineTitle = getView().findViewById(R.id.results_history_vaccine_title);

        flushotContainer = getView().findViewById(R.id.results_history_flushot_area);
        flushotLoading = getView().findViewById(R.id.results_history_flushot_loading);
        flushotHistory = getView().findViewById(R.id.results_history_flushot_list);
        flushotTitle = getView().findViewById(R.id.results_history_flushot_title);
    }

    public void setIsStudent(boolean isStudent)
    {
        this.isStudent = isStudent;
    }

    public void setResults(List<Covid19TestResult> results) {
        this.results = results;
        // Routing is by prefix: "VACCINE_DOSE1" or "EXEMPT_MEDICAL" go to the vaccine list,
        // "FLU_SHOT" to the flu list, and "NEGATIVE" to neither. No record can land in both, since
        // none of the three prefixes starts another.
        List<Covid19TestResult> vaccineList = results.stream().filter(covid -> covid.getResult().startsWith("EXEMPT") || covid.getResult().startsWith("VACCINE")).collect(Collectors.toList());
        List<Covid19TestResult> flushotList = results.stream().filter(covid -> covid.getResult().startsWith("FLU")).collect(Collectors.toList());

        // vaccines
        if (vaccineList.size() > 0) {
            vaccineContainer.setVisibility(View.VISIBLE);
            vaccineHistory.setVisibility(View.VISIBLE);
            vaccineTitle.setVisibility(View.VISIBLE);
            vaccineLoading.setVisibility(View.GONE);
            displayVaccines(vaccineList);
        } else {
            // An empty group hides its loading view too, so a section with nothing to show
            // disappears entirely instead of spinning forever.
            vaccineLoading.setVisibility(View.GONE);
            vaccineContainer.setVisibility(View.GONE);
            vaccineHistory.setVisibility(View.GONE);
            vaccineTitle.setVisibility(View.GONE);
        }

        // flu shots
        if (flushotList.size() > 0) {
            flushotContainer.setVisibility(View.VISIBLE);
            flushotHistory.setVisibility(View.VISIBLE);
            flushotTitle.setVisibility(View.VISIBLE);
            flushotLoading.setVisibility(View.GONE);
            displayFlushots(flushotList);
        } else {
            flushotLoading.setVisibility(View.GONE);
            flushotContainer.setVisibility(View.GONE);
            flushotHistory.setVisibility(View.GONE);
            flushotTitle.setVisibility(View.GONE);
        }
    }

    public void setOnClickHandler(IMedicalHistoryEvents handler) {
        historyHandler = handler;
    }

    private void displayVaccines(List<Covid19TestResult> vaccineList)
    {
        // Passes the current vaccineStatus, so each rebuild picks up the latest value set through
        // setVaccineStatus.
        Covid19ShotAdapter vaccineAdapter = new Covid19ShotAdapter(
                vaccineList, getActivity(), mapTexts,
                false, isStudent, vaccineStatus);
        vaccineAdapter.setEvents(this);
        // A vertical, non-reversed list. A new manager and adapter are created on every setResults
        // call.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        vaccineHistory.setLayoutManager(llm);
        vaccineHistory.setHasFixedSize(false);
        vaccineHistory.setAdapter(vaccineAdapter);
    }

    private void displayFlushots(List<Covid19TestResult> flushotList)
    {
        // Same adapter type as the vaccine list, but with no vaccine status.
        Covid19ShotAdapter vaccineAdapter = new Covid19ShotAdapter(
                flushotList, getActivity(), mapTexts,
                false, isStudent, null);
        // Routing events to this fragment lets clicks go through the replaceable historyHandler.
        vaccineAdapter.setEvents(this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        flushotHistory.setLayoutManager(llm);
        flushotHistory.setHasFixedSize(false);
        flushotHistory.setAdapter(vaccineAdapter);
    }

    @Override
    public void downloadClicked(View view, String controlText, String controlTag)
    {
        // Simply forwards to the registered handler; the fragment adds no handling of its own.
        historyHandler.downloadClicked(view, controlText, controlTag);
    }

    @Override
    public void itemClicked(View view, Covid19TestResult result)
    {
        historyHandler.itemClicked(view, result);
    }

    public VaccineStatus getVaccineStatus() {
        return vaccineStatus;
    }

    public void setVaccineStatus(VaccineStatus vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
        // Re-runs setResults with the stored list, so the vaccine adapter is rebuilt with the new
        // status.
        setResults(results);
    }
}
