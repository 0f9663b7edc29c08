/*
 * A bottom sheet shown when a registration token has expired: it asks for an email address and
 * requests a renewed token for that address. The token comes in through the constructor and is
 * stored in the fragment arguments, so onCreate can read it back whichever constructor built the
 * sheet. onCreateView binds the views and registers onClick on the send button. onClick runs the
 * request on a background thread and posts the outcome to the UI thread, either as a sent message
 * or as an error toast. onCreateView must have run before onClick or showToast, because both use
 * the views and inflater it stores.
 */
package edu.mit.atlas.presentation.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import edu.mit.atlas.R;
import edu.mit.atlas.application.AccountApiService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;

public class RegistrationTokenExpiredSheet extends SimpleInitiallyExpandedBottomSheetFragment implements View.OnClickListener {
    private ViewGroup viewGroup;
    private View animationView;
    private EditText edtEmail;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvEmailLbl;
    private Button btnEmail;
    private LayoutInflater layoutInflater;
    private View toastView;

    /**
     * Given by the two-argument constructor; otherwise filled from requireContext() in onCreate.
     */
    private Context ctx;
    private ThreadPostBackground threadPostBackground;
    private ThreadPostUI threadPostUI;
    /**
     * Read from the arguments in onCreate, not from the constructor, so it is also set after the
     * framework recreates the sheet.
     */
    private String accessToken;

    /**
     * Used by the framework to recreate the sheet: the context is then the sheet's own, and the
     * token is read back from the arguments.
     */
    public RegistrationTokenExpiredSheet() {
        threadPostBackground = new ThreadPostBackground();
        threadPostUI = new ThreadPostUI();
    }

    /**
     * The token goes into the arguments because the framework rebuilds the sheet through the
     * no-argument constructor, which would otherwise lose it.
     */
    public RegistrationTokenExpiredSheet(Context ctx, String accessToken) {
        this();
        this.ctx = ctx;
        Bundle args = new Bundle();
        args.putString("accessToken", accessToken);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx is null only when the no-argument constructor built the sheet.
        if (ctx == null)
            ctx = requireContext();
        accessToken = requireArguments().getString("accessToken");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.sheet_registration_token_expired, container, false);

        // Kept so showToast can inflate the toast layout later, outside this method.
        layoutInflater = inflater;
        viewGroup = container;

        edtEmail = v.findViewById(R.id.edt_email);
        btnEmail = v.findViewById(R.id.btn_email);
        btnEmail.setOnClickListener(this::onClick);
        tvTitle = v.findViewById(R.id.registration_title);
        tvSubTitle = v.findViewById(R.id.registration_subtitle);
        tvEmailLbl = v.findViewById(R.id.registration_lv_email);
        animationView = v.findViewById(R.id.animation_view);
        // The loading animation stays hidden until a request starts.
        animationView.setVisibility(View.INVISIBLE);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtEmail.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // At least two characters are needed; an empty field or a single character shows the
        // "Enter your email address" toast instead.
        if (edtEmail.getText().length() > 1) {
            AccountApiService api = new AccountApiService(ctx);
            // The button is hidden while the request runs, so it cannot be pressed a second time.
            btnEmail.setVisibility(View.INVISIBLE);
            animationView.setVisibility(View.VISIBLE);

            // The network call runs off the UI thread, and every view change is posted back
            // through threadPostUI.
            threadPostBackground.post(() -> {
                ApiResponseBase response = api.getAccountApi().sendRenewedToken(accessToken, edtEmail.getText().toString());
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    // On success the form and the button stay hidden, so no second email can be
                    // requested, and only the new title remains.
                    threadPostUI.post(() -> {
                        btnEmail.setVisibility(View.INVISIBLE);
                        tvSubTitle.setVisibility(View.INVISIBLE);
                        tvEmailLbl.setVisibility(View.INVISIBLE);
                        edtEmail.setVisibility(View.INVISIBLE);
                        animationView.setVisibility(View.INVISIBLE);
                        tvTitle.setText("Registration email has been sent.");
                    });
                } else {
                    // On failure the button comes back so the user can retry, and the server's
                    // error message is shown.
                    threadPostUI.post(() -> {
                        btnEmail.setVisibility(View.VISIBLE);
                        animationView.setVisibility(View.INVISIBLE);
                        showToast(response.getErrorMessage(), false);
                    });
                }
            });
        } else {
            btnEmail.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.INVISIBLE);

            showToast("Enter your email address", false);
        }
    }

    /**
     * Inflates the toast layout into the container stored by onCreateView, writes the message into
     * it and shows it as a long custom toast.
     */
    private void showToast(String message, boolean success) {
        if (success) {
            toastView = layoutInflater.inflate(R.layout.toast_red, viewGroup);
        } else {
            toastView = layoutInflater.inflate(R.layout.toast_red, viewGroup);
        }
        TextView tv = toastView.findViewById(R.id.txtvw);
        tv.setText(message);

        Toast myToast = new Toast(ctx);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Taken through ctx, not getActivity(), which is null once the sheet is dismissed while a
        // request is running.
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a display 2400 pixels high gives height 1200 and a y offset of 600, a
        // quarter of the display height.
        int height = displayMetrics.heightPixels / 2;
        myToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, height / 2);
        myToast.setDuration(Toast.LENGTH_LONG);
        myToast.setView(toastView);
        myToast.show();
    }
}
