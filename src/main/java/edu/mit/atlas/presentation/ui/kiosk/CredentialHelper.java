/*
 * Keeps one timestamp under the key KIOSK_STATE in a private preferences file and treats it as
 * present for 30 minutes. createCredentials writes the current time, updateCredentials removes a
 * stamp that is older than 30 minutes or cannot be parsed, and hasCredentials runs that check
 * before reporting whether a stamp remains.
 */
package edu.mit.atlas.presentation.ui.kiosk;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CredentialHelper {
    private static final String SETTING_FILE_NAME = "KIOSK";

    private SharedPreferences preferences;

    public CredentialHelper(Context ctx) {
        preferences = ctx.getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void updateCredentials() {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String storedValue = preferences.getString("KIOSK_STATE", "");

        if (!storedValue.isEmpty()) {
            Date currentDate = new Date();
            try {
                Date dt = sdf.parse(storedValue);
                // 30 * 60 * 1000 is 1,800,000 ms, so a stamp of 10:00:00 is removed once the
                // current time is after 10:30:00.
                long lottoReady = dt.getTime() + (30 * 60 * 1000);
                Date d30mins = new Date(lottoReady);

                if (currentDate.after(d30mins))
                    preferences.edit().remove("KIOSK_STATE").commit();
            } catch (ParseException e) {
                // A stamp that does not parse is removed too, so a later hasCredentials call
                // returns false.
                preferences.edit().remove("KIOSK_STATE").commit();
            }
        }
    }

    public  void createCredentials() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = sdf.format(new Date());
        preferences.edit().putString("KIOSK_STATE", currentDate).commit();
    }

    public Boolean hasCredentials() {
        updateCredentials();
        boolean hasState = false;
        String storedValue = preferences.getString("KIOSK_STATE", "");

        if (!storedValue.isEmpty()) {
            hasState = true;
        }

        return hasState;
    }
}
