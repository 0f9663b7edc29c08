/*
 * Gives task screens helpers to color the action bar and the status bar and to set the action bar
 * title. Both helpers cast the host activity to AppCompatActivity and need it to have a support
 * action bar.
 */
package edu.mit.onboarding.core.presentation;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import edu.mit.authentication.presentation.ui.BaseFragment;

public class OnboardingBaseFragment extends BaseFragment {
    /**
     * Applies one color to both the action bar background and the system status bar.
     */
    protected void setStatusBarColor(int color) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        Window window = getActivity().getWindow();
        // let the window draw the status bar background so the color below applies
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        window.setStatusBarColor(color);

    }

    protected void setStatusBarText(String title) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }
}
