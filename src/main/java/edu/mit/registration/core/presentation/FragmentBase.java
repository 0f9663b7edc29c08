/*
 * Shared base for this package's fragments. Each instance creates its own background and UI post
 * helpers, a SettingsImpl and an ApiService. It also holds the root view that subclasses record
 * through `setBaseView`.
 */
package edu.mit.registration.core.presentation;

import android.view.View;

import androidx.fragment.app.Fragment;

import edu.mit.registration.core.application.ApiService;
import edu.mit.registration.core.application.AppContext;
import edu.mit.registration.core.application.threads.ThreadPostBackground;
import edu.mit.registration.core.application.threads.ThreadPostUI;
import edu.mit.registration.core.domain.Settings;
import edu.mit.registration.core.infrastructure.SettingsImpl;

public class FragmentBase extends Fragment {

    protected final ThreadPostBackground postBackground = new ThreadPostBackground();

    protected final ThreadPostUI postUI = new ThreadPostUI();

    /**
     * Field initializers call `AppContext.getInstance().getContext()`, so AppContext must already
     * hold a context before any subclass fragment is constructed.
     */
    protected final Settings settings = new SettingsImpl(AppContext.getInstance().getContext());

    protected final ApiService apiService = new ApiService(AppContext.getInstance().getContext());

    protected View baseView;

    public View getBaseView() {
        return baseView;
    }

    public void setBaseView(View baseView) {
        this.baseView = baseView;
    }

}
