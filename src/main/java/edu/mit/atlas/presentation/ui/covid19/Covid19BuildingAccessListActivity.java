/*
 * Screen that shows the building access list from the pass API. onCreate runs the base init, sets
 * the layout and binds the views. loadBuildingAccess then fetches the list on the background
 * thread and hands it to the UI thread, where setupBuildingList attaches the adapter and swaps the
 * loading view for the list. On failure an error is shown and the loading view stays visible.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.BuildingAccess;
import edu.mit.atlas.domain.covid19.Covid19BuildingAccessResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.DividerItemDecorator;

import java.util.ArrayList;
import java.util.List;

public class Covid19BuildingAccessListActivity extends Covid19BaseActivity {

    private RecyclerView buildingView;
    private View loadingView;
    private TextView tvPassSub;

    private List<BuildingAccess> buildingAccessList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is set for every thread in the process, not only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        // super.init resolves to the base activity's init(true), so the status is loaded and api
        // is created here, before loadBuildingAccess uses it.
        super.init();
        getSupportActionBar().setTitle("Building Access");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));
        setContentView(R.layout.activity_covid19_building_access_list);

        settingService = new SettingService(this);
        covid19SettingsService = new Covid19SettingsService(this);

        // Views are bound after setContentView, because findViewById searches the inflated layout,
        // and before loading, so the posted callbacks find them set.
        bindControls();
        loadBuildingAccess();
    }

    private void bindControls(){
        loadingView = findViewById(R.id.covid19_building_loading);
        buildingView = findViewById(R.id.covid19_building_list);
        tvPassSub = findViewById(R.id.covid19_pass_sub);
    }

    private void loadBuildingAccess(){
        threadPostBackground.post(() -> {
            Covid19BuildingAccessResponse buildingAccessResponse = api.getPassApi().getBuildingAccess();
            if (buildingAccessResponse.getStatus() == ApiResponseStatus.SUCCESS){
                buildingAccessList = buildingAccessResponse.getBuildings();
                // Views may only be changed on the UI thread, so the list setup is posted there
                // instead of running on the background thread.
                threadPostUI.post(() -> {
                    setupBuildingList();
                });
            } else {
                this.threadPostUI.post(() -> {

                    // An error message of "timeout" gives the three lines "Error occurred",
                    // "timeout" and "Please try again later."
                    String message = String.format("Error occurred\n%s\nPlease try again later.", buildingAccessResponse.getErrorMessage());
                    showError(message, null);
                });
            }
        });
    }

    private void setupBuildingList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        buildingView.setLayoutManager(linearLayoutManager);
        buildingView.setHasFixedSize(true);

        // The divider is drawn between rows; setupBuildingList runs once for each successful load.
        DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(getDrawable(R.drawable.list_seperator_line));
        buildingView.addItemDecoration(dividerItemDecoration);

        Covid19BuildingAccessAdapter buildingAccessAdapter = new Covid19BuildingAccessAdapter(buildingAccessList);
        buildingView.setAdapter(buildingAccessAdapter);

        showBuildings();
    }

    private void showBuildings(){
        buildingView.setVisibility(View.VISIBLE);
        // INVISIBLE hides the loading view but keeps its space in the layout.
        loadingView.setVisibility(View.INVISIBLE);
    }

}
