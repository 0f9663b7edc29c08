/*
 * Shared base for the vaccine screens: init adds a DigitalIdApiService on top of the parent's
 * setup, and the navTo overloads start another activity either through navToClass or with one
 * String, long or boolean extra.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Intent;

import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;

public class VaccineBase extends MenuBaseActivity {
    protected DigitalIdApiService digitalIdApiService;
    @Override
    protected void init() {
        super.init();
        // Subclasses must call init before using digitalIdApiService, which stays null until then.
        digitalIdApiService=new DigitalIdApiService(this);
    }

    protected void navTo(Class c) {
        super.navToClass(c, false);
    }

    protected void navTo(Class c, String k, String v) {
        // The extra's type follows the overload, so the target must read it with the matching
        // getter, e.g. getLongExtra for the long version.
        Intent intent = new Intent(this, c);
        intent.putExtra(k, v);

        startActivity(intent);
    }

    protected void navTo(Class c, String k, long v) {
        Intent intent = new Intent(this, c);
        intent.putExtra(k, v);

        startActivity(intent);
    }

    protected void navTo(Class c, String k, boolean v) {
        Intent intent = new Intent(this, c);
        intent.putExtra(k, v);

        startActivity(intent);
    }

}
