/*
 * Lists pick-up locations in tabs, one tab per header that comes back from the medical drop-off
 * locations call. A background task fetches the data and keeps only the entries marked as
 * unobserved pick-ups under each header. It stores the result in queueTimes and then posts tab
 * building to the UI thread. Selecting a tab clears the selection on the other tabs and rebuilds
 * the list from that header's entries. A map button opens a URL taken from mapTexts.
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

/**
 * Implements ITabControlEvents so that each TabControl built in renderTabHeaders can call back
 * into onTabSelected.
 */
public class Covid19MedicalLocationsActivity extends Covid19BaseActivity implements ITabControlEvents {

    /**
     * This header starts selected and its content loads on its own; if the response has no header
     * with this exact text, the list stays empty until a tab is tapped.
     */
    private static final String DEFAULT_VIEW = "Today";
    private static final String TAG = Covid19MedicalLocationsActivity.class.getName();
    /**
     * The screen width is divided by this count with integer division; for example, a 1080px-wide
     * display gives 270px per tab, so five headers take more than the screen width.
     */
    private final static int NUMBER_TABS_ON_SCREEN = 4;
    private LinearLayout tabControlHeader;
    private RecyclerView queueContents;
    private Button btnMap;
    /**
     * Stays null until a successful load; it is written on the background thread and read only
     * from UI work posted after the write.
     */
    Map<String, List<MedicalQueueTime>> queueTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //catch general exceptions not handled in the program
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        init();

        //set back button on the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResText("covid19.pass.medical.unobserved.pick_up.title", "Pick Up Locations"));
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));

        // The layout must be set before bindControls, because findViewById finds nothing until the
        // content view exists.
        setContentView(R.layout.activity_covid19_medical_locations);

        bindControls();

        //load the tab headers
        loadTabHeaders();

    }

    private void loadTabHeaders() {
        // The network call runs off the UI thread, and both outcomes post their UI work back to
        // it.
        threadPostBackground.post(() -> {
            MedicalQueueTimesResponse response = api.getPassApi().getMedicalDropOffLocations();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                Map<String, List<MedicalQueueTime>> tabs = response.getTimes().getHeaders();
                // A LinkedHashMap keeps the headers in the iteration order of the response map,
                // and that order becomes the left-to-right tab order.
                queueTimes = new LinkedHashMap<>();
                tabs.forEach((header, list) -> {
                    // A header with no unobserved pick-up entries still gets a tab, holding an
                    // empty list.
                    List<MedicalQueueTime> filteredList = list.stream()
                            .filter(l -> l.isUnobservedPickUp())
                            .collect(Collectors.toList());
                    queueTimes.put(header, filteredList);
                });
                Log.e(TAG, queueTimes.toString());

                // The map is fully built before this post, so rendering never sees a partial map.
                threadPostUI.post(() -> renderTabHeaders());
            } else
                threadPostUI.post(() -> showError("Error occurred\nUnable to load medical queue times."));
        });
    }

    private void renderTabHeaders() {

        int tabWidth = (getResources().getDisplayMetrics().widthPixels / NUMBER_TABS_ON_SCREEN);
        for (Map.Entry<String, List<MedicalQueueTime>> entry : queueTimes.entrySet()) {
            TabControl tabControl = new TabControl(this);
            // The height is 40dp converted to pixels, so tabs keep the same physical height across
            // screen densities.
            tabControl.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, getDPValue(40)));
            tabControl.setTabHeader(entry.getKey());
            // Only the default tab starts marked as selected; onTabSelected later clears any
            // others.
            tabControl.setTabSelected(entry.getKey().equals(DEFAULT_VIEW));
            tabControl.setEvents(this);
            tabControlHeader.addView(tabControl);
        }

        //check for default tab and load the content
        if (queueTimes.containsKey(DEFAULT_VIEW))
            onTabSelected(DEFAULT_VIEW);
    }

    /**
     * Converts density-independent pixels to rounded pixels; for example, 40dp at density 2.0
     * gives 80px.
     */
    private int getDPValue(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private void bindControls() {
        tabControlHeader = findViewById(R.id.medical_queue_tab);
        queueContents = findViewById(R.id.medical_queue_contents);
        btnMap = findViewById(R.id.btnMapPickUp);
        btnMap.setText(getResText("covid19.pass.medical.unobserved.pickup.map.link", btnMap));
        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If mapTexts has no URL entry, url stays null and the click does nothing.
                String url = null;
                if (mapTexts.containsKey("covid19.pass.medical.unobserved.pickup.map.url"))
                    url = mapTexts.get("covid19.pass.medical.unobserved.pickup.map.url");
                if (url != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onTabSelected(String tabName) {
        // deselect every other tab
        for (int i = 0; i < tabControlHeader.getChildCount(); i++) {
            if (tabControlHeader.getChildAt(i) instanceof TabControl) {
                if (!((TabControl) tabControlHeader.getChildAt(i)).getTabHeader().equals(tabName))
                    ((TabControl) tabControlHeader.getChildAt(i)).setTabSelected(false);
            }
        }

        // load the medical details
        loadTabContent(tabName);
    }

    private void loadTabContent(String tabName) {
        // A new adapter and layout manager are made on every selection. If tabName is not a key,
        // queueTimes.get passes null to the adapter.
        Covid19MedicalQueueLocationsAdapter adapter = new Covid19MedicalQueueLocationsAdapter(queueTimes.get(tabName), this, mapTexts);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        queueContents.setLayoutManager(layoutManager);
        queueContents.setHasFixedSize(false);
        queueContents.setAdapter(adapter);
    }
}
