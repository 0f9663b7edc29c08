/*
 * Shows the travel invite layout, with no other behaviour.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import edu.mit.atlas.R;

public class TravelInviteActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_invite);
    }

}
