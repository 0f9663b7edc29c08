/*
 * Shows the first splash sheet by inflating the spaces2_splash1 layout and returning it as the
 * fragment's view.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import edu.mit.atlas.R;

public class SplashSheet1Fragment extends Fragment {
    TextView tvTitle, tvSubTitle, tvDetails;
    ImageView imageView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.spaces2_splash1, container, false);

        return root;
    }


}
