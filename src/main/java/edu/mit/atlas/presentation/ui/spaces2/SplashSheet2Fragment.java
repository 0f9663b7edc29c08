/*
 * Builds the second splash sheet by inflating its layout and filling a GridView with nine feature
 * entries through GridItemAdapter, each a label and a drawable. It also keeps a reference to the
 * Done button. isShowWelcome reads the welcome checkbox from the created view, so it can only be
 * called after onCreateView has run.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import edu.mit.atlas.R;

import java.util.ArrayList;
import java.util.List;

public class SplashSheet2Fragment extends Fragment {
    Button btnDone;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.spaces2_splash2, container, false);

        GridView gridView = (GridView) root.findViewById(R.id.gvSpacesFeatures);

        ArrayList<GridItem> itemList = new ArrayList<>();

        // Each entry passes null as its first argument, then a display label and an icon resource.
        itemList.add(new GridItem (null, "Comfortable chairs", R.drawable.ic_spaces2_chair));
        itemList.add(new GridItem (null, "Lockers", R.drawable.ic_spaces2_container_storage));
        itemList.add(new GridItem (null, "Coffee machine", R.drawable.ic_spaces2_coffee));
        itemList.add(new GridItem (null, "Lounge area", R.drawable.ic_spaces2_couch));
        itemList.add(new GridItem (null, "Restrooms", R.drawable.ic_spaces2_restroom));
        itemList.add(new GridItem (null, "Whiteboard", R.drawable.ic_spaces2_chalkboard));
        itemList.add(new GridItem (null, "Dining area", R.drawable.ic_spaces2_utensils_alt));
        itemList.add(new GridItem (null, "Printer", R.drawable.ic_spaces2_print));
        itemList.add(new GridItem (null, "Climate Control", R.drawable.ic_spaces2_temperature_up));

        gridView.setAdapter(new GridItemAdapter(getContext(), R.layout.spaces2_grid_item, itemList));

        // Stored in a package-visible field; no click listener is set in this class.
        btnDone = (Button) root.findViewById(R.id.btnDone);

        return root;
    }

    /**
     * Returns true (show the welcome) when the checkbox is missing or unchecked, and false only
     * when it is checked. getView() is null before onCreateView or after the view is destroyed,
     * and then the lookup throws.
     */
    public boolean isShowWelcome () {
        AppCompatCheckBox checkBox = getView().findViewById(R.id.cbSpaces2Welcome);
        boolean isShow = true;

        if (checkBox != null) {
            isShow = !checkBox.isChecked();
        }

        return isShow;
    }
}
