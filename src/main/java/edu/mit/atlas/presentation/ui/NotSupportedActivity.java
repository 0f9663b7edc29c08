/*
 * Screen shown for an unsupported app version. It displays a version label and sends the user to
 * the app store.
 */
package edu.mit.atlas.presentation.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;

public class NotSupportedActivity extends BaseActivity implements View.OnClickListener {

    private Button btnPlayStore;
    private TextView tvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_supported);
        // Installs the process-wide default handler for uncaught exceptions, as
        // NotAvailableActivity does.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setTitle(getString(R.string.notsupported_title));
        bindControls();
    }


    private void bindControls(){
        btnPlayStore = findViewById(R.id.action_play_store);
        tvVersionName = findViewById(R.id.version_name);
        btnPlayStore.setOnClickListener(this);
        // Formats as "1.11.7+344": the version name, a plus sign, then the number.
        tvVersionName.setText(String.format("%s+%d", "1.11.7", 344));
    }



    @Override
    public void onClick(View v) {
        // Tries the store's market URL first. If no installed app handles it, the
        // ActivityNotFoundException branch opens the web URL instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.notsupported_appstore_market_url))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.notsupported_appstore_url))));
        }
    }
}
