/*
 * Base fragment for the COVID-19 screens that caches the settings text map in onCreateView and
 * uses it to resolve labels and drawable resource names. getDrawableByResText turns a text key
 * into a drawable id: it resolves the key through the map, using d when the key is absent, and
 * then tries several spellings of the resulting name.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import edu.mit.atlas.application.Covid19SettingsService;

import java.util.HashMap;

public class Covid19BaseFragment extends Fragment {

    protected Covid19SettingsService settingsService;
    protected HashMap<String, String> mapTexts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The settings service is built from getActivity here, so the text map is only ready once
        // the view is being created; getResText called before that returns its fallback.
        settingsService = new Covid19SettingsService(getActivity());
        mapTexts = settingsService.getSettings().getTextsHM();
        return view;
    }

    protected int getDrawableByResText(String key, String d){
        return getDrawableByName(getResText(key, d), d);
    }

    protected int getDrawableByName(String name, String d){
        // Lookups go from the exact name, to hyphens turned into underscores, to that name with an
        // ic_ prefix, to the default d; for "face-mask" that is face-mask, face_mask,
        // ic_face_mask, then d. getIdentifier gives 0 when nothing matches, so 0 is returned if d
        // is missing too.
        int resID = getResources().getIdentifier(name , "drawable", getActivity().getPackageName());
        if(resID==0) {
            name = name.replace('-', '_');
            resID = getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
        }
        if(resID==0) {
            resID = getResources().getIdentifier("ic_" + name, "drawable", getActivity().getPackageName());
        }
        if (resID == 0){
            resID = getResources().getIdentifier(d, "drawable", getActivity().getPackageName());
        }
        return resID;
    }

    public String getResText(String key, String def){
        if (mapTexts != null && mapTexts.containsKey(key))
            return mapTexts.get(key);
        return def;
    }

    public String getResText(String key){
        if (mapTexts != null && mapTexts.containsKey(key))
            return mapTexts.get(key);
        return key;
    }

    public CharSequence getResText(String key, TextView textView){
        if (mapTexts != null && mapTexts.containsKey(key))
            return mapTexts.get(key);
        return textView.getText();
    }


}
