/*
 * Fragment counterpart of the activity base. init() builds the posting helpers, settings, API
 * service and an empty text override map from getContext(), which is null before the fragment is
 * attached, so it belongs after attachment and before getText. baseView is a holder that
 * subclasses set and read through its accessors. navToClass launches an activity from the fragment
 * and, on request, finishes the hosting activity. getText returns an override from textsMap when
 * the key is present, otherwise the TextView's text.
 */
package edu.mit.visitorAccess.core.presentation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import edu.mit.visitorAccess.core.application.ApiService;
import edu.mit.visitorAccess.core.application.threads.ThreadPostBackground;
import edu.mit.visitorAccess.core.application.threads.ThreadPostUI;
import edu.mit.visitorAccess.core.domain.Settings;
import edu.mit.visitorAccess.core.infrastructure.SettingsImpl;

import java.util.HashMap;
import java.util.Map;

public class FragmentBase extends Fragment {
    protected ThreadPostBackground postBackground;
    protected ThreadPostUI postUI;
    protected ApiService apiService;
    protected Settings settings;
    protected Map<String, String> textsMap;
    protected View baseView;

    protected void init() {
        //Initialize all background and ui threads
        //Initialize Settings and API Service
        postBackground = new ThreadPostBackground();
        postUI = new ThreadPostUI();
        settings = new SettingsImpl(getContext());
        apiService = ApiService.getInstance(getContext());
        textsMap = new HashMap<>();
    }

    public View getBaseView() {
        return baseView;
    }

    public void setBaseView(View baseView) {
        this.baseView = baseView;
    }

    protected void navToClass(Class<? extends AppCompatActivity> clss, boolean terminatePreviousActivity) {
        startActivity(new Intent(getContext(), clss));
        if (terminatePreviousActivity) {
            // Finishes the whole host activity, so every fragment in it goes away too.
            getActivity().finish();
        }
    }

    protected void navToClass(Class<? extends AppCompatActivity> clss, boolean terminatePreviousActivity, String nameOfObject, String object) {
        Intent intent = new Intent(getContext(), clss);
        intent.putExtra(nameOfObject, object);
        startActivity(intent);
        if (terminatePreviousActivity) {
            getActivity().finish();
        }
    }


    protected String getText(TextView textView, String key) {
        if (textsMap.containsKey(key)) {
            return textsMap.get(key);
        }
        return textView.getText().toString();
    }
}
