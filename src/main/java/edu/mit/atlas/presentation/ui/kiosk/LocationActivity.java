/*
 * Shows kiosk locations as numbered markers on a map and as a list in a bottom panel, and moves
 * the map to the device position when location permission is granted. onCreate prepares the map
 * view, starts loading the kiosk text map, and shows a progress bar. When the map is ready, the
 * location list is fetched on the background thread; on the UI thread the list is then bound, the
 * style loaded, markers drawn and the progress bar dismissed. The locations field is written by
 * the background task and read only by the UI work it posts afterwards. Refusing location
 * permission closes the activity.
 */
package edu.mit.atlas.presentation.ui.kiosk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.CircleManager;
import com.mapbox.mapboxsdk.plugins.annotation.CircleOptions;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter;
import com.mapbox.mapboxsdk.utils.ColorUtils;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.kiosk.Location;
import edu.mit.atlas.domain.kiosk.LocationResponse;
import edu.mit.atlas.domain.texts.TextsResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;

import java.util.List;

public class LocationActivity extends MenuBaseActivity
        implements OnMapReadyCallback, PermissionsListener {

    private ApiService service;
    private MapView mapView;
    private MapboxMap mapboxMap;
    private RelativeLayout bottomSheetLayout;
    private PermissionsManager permissionsManager;
    private MapSnapshotter mapSnapshotter;
    private List<Location> locations;
    private TextView tvLbl;
    private boolean hasStartedSnapshotGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default handler applies to every thread in the process that has no handler of its
        // own, not only this activity's threads.
        Thread.setDefaultUncaughtExceptionHandler(
                new ExceptionHandlerUnknown(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.kiosk_print_mit_card_actionbar));

        // Mapbox access token. used to download vector tiles from a style
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        // Mapbox.getInstance has to run before this, because the layout inflates a MapView, which
        // needs the Mapbox instance to exist.
        setContentView(R.layout.activity_kiosk_location);
        init();

        bottomSheetLayout = findViewById(R.id.activity_kiosk_howto_sheet);

        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView receives the saved state before getMapAsync; onMapReady is called later,
        // once the map can be used.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        service = new ApiService(this);
        loadData();

        // The bar is dismissed at the end of the style callback in initMap; if that callback never
        // runs it stays up.
        progressBar = getProgressBarHelper().show(this,
                getString(R.string.prescreen_loading),
                true, AtlasProgressBar.ProgressType.WHITE);
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onMapReady(final MapboxMap mapboxMap) {

        this.mapboxMap = mapboxMap;

        // getLocations is a network call, so it runs on the background thread, and its result is
        // handed to the UI thread for drawing.
        threadPostBackground.post(new Runnable() {
            @Override
            public void run() {
                LocationResponse resp = service.getKioskApi().getLocations();
                locations = resp.getLocation();
                threadPostUI.post(new Runnable() {
                    @Override
                    public void run() {
                        // showLocations and initMap both read the locations just stored.
                        showLocations();
                        initMap(mapboxMap);
                    }
                });
            }
        });


    }

    private void showLocations() {
        // The list and title are looked up inside bottomSheetLayout, not in the whole activity
        // view.
        ListView lvSheet = bottomSheetLayout.findViewById(R.id.lv_kiosk_location_sheet_items);
        lvSheet.setAdapter(new LocationAdapter(this, locations));

        TextView tvSheetTitle = bottomSheetLayout.findViewById(R.id.tv_kiosk_location_sheet_title);
        tvSheetTitle.setText(getResText("kiosk.map.locations.title", getString(R.string.kiosk_location_sheet_title)));
    }

    private void initMap(MapboxMap mapboxMap) {

        // Markers are added inside the callback because the annotation managers need a loaded
        // Style.
        mapboxMap.setStyle("mapbox://styles/mapbox/light-v10", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {

                enableLocationComponent(style);

                // Create an instance of Circle Manager and add markers to the map
                CircleManager circleManager = new CircleManager(mapView, mapboxMap, style);
                // The SymbolManager is created after the CircleManager, so its number labels are
                // drawn above the circles.
                SymbolManager symbolManager = new SymbolManager(mapView, mapboxMap, style);

                // Labels are 1-based and follow the order of the locations list: the first
                // location gets "1", the second "2".
                int idx = 1;

                for(Location l: locations) {
                    // The location string is "longitude,latitude": "-71.09,42.36" gives latitude
                    // 42.36 and longitude -71.09. A string with no comma or with a value that is
                    // not a number throws here, and nothing in this callback catches it.
                    String[] coordinates = l.getLocation().split(",");
                    float latitude = Float.parseFloat(coordinates[1]);
                    float longitude = Float.parseFloat(coordinates[0]);
                    // Create a circle to use as a marker
                    CircleOptions markerOptions = new CircleOptions()
                            .withLatLng(new LatLng(latitude, longitude))
                            .withCircleColor(ColorUtils.colorToRgbaString(Color.BLACK))
                            .withCircleRadius(12f)
                            .withDraggable(false);
                    circleManager.create(markerOptions);

                    SymbolOptions symbolOptions = new SymbolOptions()
                            .withLatLng(new LatLng(latitude, longitude))
                            .withTextColor(ColorUtils.colorToRgbaString(Color.WHITE))
                            .withTextField(String.valueOf(idx));
                    symbolManager.create(symbolOptions);
                    idx++;
                }

                // A VmPolicy built with no options replaces any earlier policy, so no VM checks
                // stay enabled.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .build());
                // Dismisses the bar shown in onCreate, once all markers have been added.
                progressBar.dismiss();
            }
        });

    }

    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        // Check if permissions are enabled and if not request
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            // Reached from the style callback and again from onPermissionResult once permission is
            // granted.
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            locationComponent.activateLocationComponent(
                    LocationComponentActivationOptions.builder(this, loadedMapStyle).build());
            locationComponent.setLocationComponentEnabled(true);
            // TRACKING keeps the camera on the user's position, and COMPASS draws the position
            // with its bearing.
            locationComponent.setCameraMode(CameraMode.TRACKING);
            locationComponent.setRenderMode(RenderMode.COMPASS);
            locationComponent.getLocationEngine().getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
                @Override
                public void onSuccess(LocationEngineResult result) {
                    // The last location is null when the device has no cached fix; the camera then
                    // stays where the style put it.
                    if (result.getLastLocation() == null) return;
                    // Zoom 15 is applied only to this one move; the camera mode above then governs
                    // what follows.
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(result.getLastLocation().getLatitude(), result.getLastLocation().getLongitude()))
                            .zoom(15)
                            .build();
                    mapboxMap.moveCamera(CameraUpdateFactory
                            .newCameraPosition(position));
                }

                // A failed lookup is ignored, so the map keeps its current camera.
                @Override
                public void onFailure(@NonNull Exception exception) {

                }
            });

        } else {
            // The answer comes back through onRequestPermissionsResult, which hands it to
            // permissionsManager, which calls onPermissionResult.
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
        Toast.makeText(this, R.string.kiosk_location_permission_explanation, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // permissionsManager is set only when a request was made in enableLocationComponent.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            // getStyle waits for the loaded style, then enableLocationComponent runs again with
            // permission now granted.
            mapboxMap.getStyle(new Style.OnStyleLoaded() {
                @Override
                public void onStyleLoaded(@NonNull Style style) {
                    enableLocationComponent(style);
                }
            });
        } else {
            Toast.makeText(this, R.string.kiosk_location_permission_not_granted, Toast.LENGTH_LONG).show();
            // Without permission the activity closes instead of showing a map with no user
            // position.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to the MapView after the superclass, as the MapView
        // needs to follow the activity lifecycle.
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void loadData() {
        // mapTexts is replaced only on SUCCESS; on any other status it keeps its previous value.
        threadPostBackground.post(() -> {
            TextsResponse response = service.getTextApi().getTexts("kiosk", "en", true);

            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                this.mapTexts = response.getTextsAsHashMap();
            }

            threadPostUI.post(() -> {
                populateData();
            });
        });
    }


    private void populateData() {
        // The action bar title takes the kiosk.card.title text, with the string resource as
        // fallback.
        getSupportActionBar().setTitle(getResText("kiosk.card.title", this.getString(R.string.kiosk_print_mit_card_actionbar)));
    }
}
