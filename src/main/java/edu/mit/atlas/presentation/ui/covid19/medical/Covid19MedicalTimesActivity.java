/*
 * Shows medical queue times in tabs, one tab per key of the map returned by the pass API. onCreate
 * sets up the action bar and layout and binds the tab strip and list. It then fetches the times on
 * the background handler and renders the tabs on the UI handler. Each tab is a quarter of the
 * screen wide and 40dp tall; the tab named DEFAULT_VIEW starts selected and its content loads at
 * once. Selecting a tab deselects the other tabs, flags the stored default location in that tab's
 * list and installs a new adapter.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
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

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Covid19MedicalTimesActivity extends Covid19BaseActivity implements ITabControlEvents {
    private final static String TAG = Covid19MedicalTimesActivity.class.getCanonicalName();
    /**
     * Tab key that starts selected and whose content loads automatically when the response
     * contains it.
     */
    private final static String DEFAULT_VIEW = "Today";
    /**
     * Divisor of the screen width used for each tab's width.
     */
    private final static int NUMBER_TABS_ON_SCREEN = 4;
    private LinearLayout tabControlHeader;
    private RecyclerView queueContents;

    /**
     * Filled on the background handler before renderTabHeaders is posted. The methods after it
     * read it without a null check.
     */
    Map<String, List<MedicalQueueTime>> queueTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResText("covid19.medical.queue.title",
                getString(R.string.covid19_medical_times_title)));
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));

        // Must come before bindControls, since findViewById needs the inflated layout.
        setContentView(R.layout.activity_covid19_medical_times);

        bindControls();

        loadTabHeaders();
    }

    private void loadTabHeaders() {
        // The network call runs on the background handler, and only the UI handler touches views,
        // so both rendering and the error message are posted back to it.
        threadPostBackground.post( () -> {
            MedicalQueueTimesResponse response = api.getPassApi().getMedicalQueueTimes();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                queueTimes = response.getTimes().getHeaders();
                Log.e(TAG, queueTimes.toString());
                threadPostUI.post(this::renderTabHeaders);
            } else {
                threadPostUI.post(() -> showError("Error occurred\nUnable to load medical queue times."));
            }
        });
    }

    private void renderTabHeaders() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Integer division, e.g. a 1080-pixel-wide screen gives 270-pixel tabs.
        int width = (displayMetrics.widthPixels / NUMBER_TABS_ON_SCREEN);

        // Tabs are added in the map's iteration order, which depends on the Map implementation in
        // the response.
        Iterator it = queueTimes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            TabControl tabControl = new TabControl(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, getDPValue(40));
            tabControl.setLayoutParams(params);
            tabControl.setTabHeader(pair.getKey().toString());
            tabControl.setTabSelected(pair.getKey().toString().equals(DEFAULT_VIEW));
            tabControl.setEvents(this);
            tabControlHeader.addView(tabControl);
        }
        // Without a DEFAULT_VIEW key, no list is shown until a tab is tapped.
        if (queueTimes.containsKey(DEFAULT_VIEW)) onTabSelected(DEFAULT_VIEW);
    }

    /**
     * Converts dp to whole pixels with the display density, e.g. 40dp at density 2.0 gives 80 px.
     */
    private int getDPValue(int valueInDP) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                valueInDP,
                r.getDisplayMetrics()
        );
        return Math.round(px);
    }

    private void bindControls() {
        tabControlHeader = (LinearLayout) findViewById(R.id.medical_queue_tab);
        queueContents = (RecyclerView) findViewById(R.id.medical_queue_contents);
    }

    @Override
    public void onTabSelected(String header) {
        // Only the other tabs are cleared; the tapped tab's own selected state is left to
        // TabControl.
        for(int i=0; i<tabControlHeader.getChildCount(); i++) {
            if ( tabControlHeader.getChildAt(i) instanceof TabControl) {
                if (!((TabControl)tabControlHeader.getChildAt(i)).getTabHeader().equals(header)) {
                    ((TabControl)tabControlHeader.getChildAt(i)).setTabSelected(false);
                }
            }
        }
        loadTabContent(header);
    }

    private void loadTabContent (String header) {
        // Runs before the adapter is built, so the rows are bound with the stored default already
        // flagged.
        setDefaultSelectedLocation(header);

        // A new adapter and layout manager are installed on every tab change, using the base
        // activity's mapTexts.
        Covid19MedicalQueueAdapter adapter = new Covid19MedicalQueueAdapter(queueTimes.get(header), this, mapTexts);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        queueContents.setLayoutManager(layoutManager);
        queueContents.setHasFixedSize(false);
        queueContents.setAdapter(adapter);
    }

    /**
     * The header must be a key of queueTimes, or get returns null and size() throws. Only entries
     * whose id equals the saved default are flagged, and none if no id matches. The list is
     * changed in place, so the put writes back the same object.
     */
    private void setDefaultSelectedLocation (String header) {
        List<MedicalQueueTime> medicalQueueTimes = queueTimes.get(header);
        int defaultLocationId = settingsService.getSettings().getMedicalDefaultLocation();
        for(int i=0; i<medicalQueueTimes.size(); i++) {
            medicalQueueTimes.get(i).setSelected(medicalQueueTimes.get(i).getLocationId() == defaultLocationId);
        }
        queueTimes.put(header, medicalQueueTimes);
    }
}
