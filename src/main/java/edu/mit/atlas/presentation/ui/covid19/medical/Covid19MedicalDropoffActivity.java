/*
 * Shows medical drop-off locations split into tabs, one per header returned by the pass API.
 * loadTabHeaders fetches on a background thread and keeps, for each header, only the entries
 * marked as unobserved drop-off. It stores them in queueTimes before posting renderTabHeaders to
 * the UI thread. renderTabHeaders adds a TabControl per header and registers this activity for its
 * events. onTabSelected then clears the other tabs and rebuilds the list for the chosen header
 * from queueTimes.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.MedicalQueueTime;
import edu.mit.atlas.domain.covid19.MedicalQueueTimesResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.component.tab.ITabControlEvents;
import edu.mit.atlas.presentation.ui.component.tab.TabControl;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Covid19MedicalDropoffActivity extends Covid19BaseActivity implements ITabControlEvents {

    private static final String TAG = Covid19MedicalLocationsActivity.class.getName();
    private static final String DEFAULT_VIEW = "Today";
    private static final int NUMBER_TABS_ON_SCREEN = 4;

    private Button btnMap;
    private LinearLayout tabControlHeader;
    private RecyclerView queueContents;

    /**
     * Written on the background thread before renderTabHeaders is posted, then read only on the UI
     * thread. It is null until the first successful load.
     */
    Map<String, List<MedicalQueueTime>> queueTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        super.init();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResText("covid19.pass.medical.unobserved.drop_off.title", getString(R.string.covid19_medical_times_title)));
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));

        setContentView(R.layout.activity_covid19_medical_dropoff);

        this.bindControls();

        this.loadTabHeaders();
    }

    private void loadTabHeaders() {
        threadPostBackground.post(() -> {
            MedicalQueueTimesResponse response = api.getPassApi().getMedicalDropOffLocations();
            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                final Map<String, List<MedicalQueueTime>> queueLocations = response.getTimes().getHeaders();
                // LinkedHashMap keeps the headers in the order queueLocations iterates them, and
                // that order becomes the left-to-right tab order.
                queueTimes = new LinkedHashMap<>();
                queueLocations.forEach((header, list) -> {
                    // A header whose entries all fail the filter is kept with an empty list, so
                    // its tab still appears but shows no rows.
                    List<MedicalQueueTime> qList = list.stream().filter(o -> o.isUnobservedDropOff()).collect(Collectors.toList());
                    queueTimes.put(header, qList);
                });

                Log.e(TAG, queueTimes.toString());

                threadPostUI.post(() -> renderTabHeaders());
            }
            else {
                threadPostUI.post(() -> showError("Error occurred\nUnable to load medical queue times."));
            }
        });
    }

    private void renderTabHeaders() {
        // Each tab gets a quarter of the screen width; for example, a 1080 px wide screen gives
        // 270 px tabs. A fifth tab or more no longer fits within that width.
        int tabWidth = getResources().getDisplayMetrics().widthPixels / NUMBER_TABS_ON_SCREEN;

        for (Map.Entry<String, List<MedicalQueueTime>> entry : queueTimes.entrySet()) {
            TabControl tabControl = new TabControl(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, this.getDPValue(40));
            tabControl.setLayoutParams(layoutParams);
            tabControl.setTabHeader(entry.getKey());
            // Only the tab titled exactly "Today" starts selected. If no header matches, no tab is
            // selected and the list stays empty until the user picks one.
            tabControl.setTabSelected(entry.getKey().equals(DEFAULT_VIEW));
            tabControl.setEvents(this);
            tabControlHeader.addView(tabControl);
        }

        if(queueTimes.containsKey(DEFAULT_VIEW)) {
            this.onTabSelected(DEFAULT_VIEW);
        }
    }

    private int getDPValue(int dps) {
        // Converts density-independent pixels to whole pixels; for example, 40 dp at density 2.0
        // gives 80 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics()));
    }

    private void bindControls() {
        tabControlHeader = findViewById(R.id.medical_queue_drop_off_tab);
        queueContents = findViewById(R.id.medical_queue_drop_off);

        btnMap = findViewById(R.id.btnMapDropOff);

        btnMap.setText(getResText("covid19.pass.medical.unobserved.location.map.link", btnMap));
        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uriUrl = null;

                // Without this key in mapTexts the URL stays null and tapping the button does
                // nothing.
                if(mapTexts.containsKey("covid19.pass.medical.unobserved.dropoff.map.url")){
                    uriUrl = mapTexts.get("covid19.pass.medical.unobserved.dropoff.map.url");
                }


                if(uriUrl != null) {
                    Intent goMap = new Intent(Intent.ACTION_VIEW, Uri.parse(uriUrl));
                    startActivity(goMap);
                }
            }
        });
    }

    @Override
    public void onTabSelected(String tabHeader) {
        // Children that are not TabControl are skipped, and tabs whose header differs from the
        // chosen one are deselected. The chosen tab's own state is not changed here.
        for(int i =0; i < tabControlHeader.getChildCount(); i++){
            if(tabControlHeader.getChildAt(i) instanceof TabControl) {
                if(!((TabControl)tabControlHeader.getChildAt(i)).getTabHeader().equals(tabHeader)) {
                    ((TabControl) tabControlHeader.getChildAt(i)).setTabSelected(false);
                }
            }
        }

        this.loadTabContent(tabHeader);
    }

    private void loadTabContent(String tabHeader) {
        // A new adapter is built on each selection from the filtered list for that header.
        Covid19MedicalQueueLocationsAdapter adapter = new Covid19MedicalQueueLocationsAdapter(queueTimes.get(tabHeader), this, mapTexts, true);

        // Set layout manager to position the items
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        queueContents.setLayoutManager(linearLayoutManager);
        queueContents.setHasFixedSize(false);
        // Attach the adapter to the recyclerview to populate items
        queueContents.setAdapter(adapter);
    }
}
