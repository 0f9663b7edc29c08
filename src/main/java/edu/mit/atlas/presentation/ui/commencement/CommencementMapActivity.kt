/*
 * Shows one point on a Mapbox map at coordinates taken from intent extras, with a menu action that
 * opens an external maps view with directions to it. Mapbox.getInstance runs before setContentView
 * because the layout inflates a MapView. The view is kept in a field so every lifecycle callback
 * can forward to it, with teardown calls reaching the map before super. The camera and a fixed
 * circle both use the same latitude and longitude.
 */
package edu.mit.atlas.presentation.ui.commencement

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.plugins.annotation.CircleManager
import com.mapbox.mapboxsdk.plugins.annotation.CircleOptions
import edu.mit.atlas.R

class CommencementMapActivity : AppCompatActivity() {

    /**
     * Filled from the intent in onCreate and read by the map callbacks and the directions menu
     * item.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var mapView: MapView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras default to 0.0, which places the map at latitude 0, longitude 0.
        latitude = intent.getDoubleExtra(LATITUDE_INTENT, 0.0)
        longitude = intent.getDoubleExtra(LONGITUDE_INTENT, 0.0)

        // Mapbox access token is configured here.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token))

        title = "Commencement Map"

        // Allows support for back arrow button on the toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Include the MapView in your XML layout
        setContentView(R.layout.activity_commencement_map)

        // Centres the camera on the passed point at a fixed zoom level.
        val position = CameraPosition.Builder()
                .target(LatLng(latitude, longitude))
                .zoom(9.0)
                .build()

        val mapView = findViewById<MapView>(R.id.mapView)
        // Null until this point, which is why the lifecycle overrides use ?.
        this.mapView = mapView
        mapView.onCreate(savedInstanceState)
        // Both the map and the style load asynchronously. The camera is set right after setStyle
        // is requested, without waiting for the style to finish.
        mapView.getMapAsync { mapboxMap ->
            mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11") { style ->
                val circleManager = CircleManager(mapView, mapboxMap, style)
                circleManager.create(CircleOptions()
                        .withLatLng(LatLng(latitude, longitude))
                        .withCircleColor("#E3124B")
                        .withCircleRadius(8f)
                        .withDraggable(false))
                // Replaces the process VM policy with one built with no options each time the
                // style loads, so any VM checks set earlier stop applying.
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            }
            mapboxMap.cameraPosition = position
        }
    }

    /**
     * Implement the onSupportNavigateUp so that the back button is enabled, in this case, for Toolbar().
     */
    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like the back button.
        onBackPressed()
        return true
    }

    /**
     * Menu
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.commencement_map, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.finish()
                true
            }
            R.id.action_map -> {
                // Coordinates go in through Double.toString. For example, 42.36 and -71.09 give
                // daddr=42.36,-71.09, while very small values can appear in exponent form such as
                // 1.0E-5.
                val uri = Uri.parse("http://maps.google.com/maps?daddr=$latitude,$longitude")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        // Pause, stop and destroy notify the map before super, the reverse of start and resume.
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Keys shared with CommencementActivity, which puts the location's latitude and longitude
         * under them.
         */
        const val LATITUDE_INTENT = "LATITUDE"
        const val LONGITUDE_INTENT = "LONGITUDE"
    }
}
