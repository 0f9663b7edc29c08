/*
 * Opens the flu-shot screen. After the base-class setup it installs a default uncaught exception
 * handler and gives the action bar an up arrow, a title and a green background. It then inflates
 * the layout and tells the layout's flu-shot fragment to hide its vaccine upload part.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.vaccine.fragments.FluShotTabFragment;

public class CovidFlushotActivity extends VaccineBase implements View.OnClickListener {
    private FluShotTabFragment fragFluShot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Flu shot");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorDarkGreenVaccine)));


        setContentView(R.layout.activity_covid19_flushot);

        // The fragment is declared in the layout, so this lookup must follow setContentView; a
        // null result would throw on the next line.
        fragFluShot = (FluShotTabFragment) this.getSupportFragmentManager().findFragmentById(R.id.frag_flu_shot);
        fragFluShot.hideVaccineUpload();
    }


    @Override
    public void onClick(View v) {

    }
}
