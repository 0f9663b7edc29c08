// STAND-IN: mapbox places plugin (plugins.places, not served by any registry). The geocoding
// service is not reachable here: the place found is the address the user typed, read as
// "number street, city, region postcode".
package com.mapbox.mapboxsdk.plugins.places.autocomplete.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete;

public class PlaceAutocompleteActivity extends Activity {
    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        query = new EditText(this);
        query.setHint("Search address");
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(v -> select());
        root.addView(query);
        root.addView(select);
        setContentView(root);
    }

    EditText getQueryView() {
        return query;
    }

    private void select() {
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra(PlaceAutocomplete.EXTRA_CARMEN_FEATURE, CarmenFeature.fromTypedAddress(text).toJson());
        setResult(RESULT_OK, result);
        finish();
    }
}
