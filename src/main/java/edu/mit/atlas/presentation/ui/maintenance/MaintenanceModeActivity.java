/*
 * Shown while the app is in maintenance mode. Tapping the call text opens the dialler with a fixed
 * help-desk number filled in. Tapping the email text opens a chooser for a message to the help
 * desk with a fixed subject.
 */
package edu.mit.atlas.presentation.ui.maintenance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import edu.mit.atlas.R;

public class MaintenanceModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance_mode);
        bindViews();
    }

    private void bindViews() {
        TextView tv = findViewById(R.id.tvMaintenaneModeCall);
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleCall();
            }
        });
        tv = findViewById(R.id.tvMaintenaneModeEmail);
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleEmail();
            }
        });
    }

    private void handleCall() {
        // ACTION_DIAL only fills in the dialler and does not place the call, so no call permission
        // is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:555-010-0100"));
        startActivity(intent);
    }

    private void handleEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"helpdesk@atlas.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Android App - Routine Maintenance");
        // The SEND intent carries the recipient and subject extras. The mailto: SENDTO selector
        // narrows the apps that can handle it to email clients.
        sendIntent.setSelector(emailIntent);
        startActivity(Intent.createChooser(sendIntent, "Send email..."));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
