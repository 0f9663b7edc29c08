/*
 * Offers the kinds of reservation a user may start and opens the matching screen. onCreate sets up
 * the window and views, then fetches version information off the main thread.
 * reqVersionInformation stores the feature list in a field, and only a successful response posts
 * updateControls, which reads that field, to the UI thread. updateControls turns each of three
 * feature values into a list item, two of them only for users whose Access allows reserving, and
 * the tap handler routes by each item's tag. A failed request logs and toasts the error and leaves
 * the list unbuilt.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.content.res.ResourcesCompat;

import edu.mit.atlas.R;
import edu.mit.atlas.application.FeatureApiService;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.Access;
import edu.mit.atlas.domain.feature.VersionInformation;
import edu.mit.atlas.domain.feature.VersionInformationResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.meetings.NewMeetingActivity;
import edu.mit.atlas.presentation.ui.spaces2.seats.SeatReservationActivity;
import edu.mit.hui.compounditem.CompoundItemList;
import edu.mit.hui.compounditem.CompoundItemModel;
import edu.mit.hui.compounditem.CompoundItemVariant;
import edu.mit.hui.theme.HuiColor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ReservationTypeActivity extends MenuBaseActivity {
    private static final String TAG = ReservationTypeActivity.class.getName();
    private FeatureApiService featureApiService;
    private VersionInformation versionInformation;

    private LinearLayout gvSpacesTypes;
    private View sklSpacesTypes;
    private TextView txtNoFeatures;

    /**
     * Comes from the "access" intent extra. When it is null, or when it lacks user and reserve
     * rights, only the touchdown item can appear. It is passed on to the touchdown screen.
     */
    private Access access;

    /**
     * Starts true and is cleared by any matching feature; it decides whether the no-features text
     * shows.
     */
    private boolean featuresIsEmpty = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This replaces the process-wide default handler for uncaught exceptions on every thread,
        // not just this activity's.
        Thread.setDefaultUncaughtExceptionHandler(
                new ExceptionHandlerUnknown(this));

        super.init();

        access = getIntent().getParcelableExtra("access");

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.Spaces2Primary, null));

        setContentView(R.layout.spaces2_reservation_type);

        featureApiService = new FeatureApiService(this);

        bindControls();

        // With no executor given, supplyAsync runs the request on the common ForkJoin pool.
        // thenAccept may then run on that background thread, so all view work is posted back
        // through ThreadPostUI.
        CompletableFuture.supplyAsync(this::reqVersionInformation)
                .thenAccept(response -> {
                    if (response.getStatus() == ApiResponseStatus.SUCCESS) {

                        ThreadPostUI.getInstance().post(() -> this.updateControls());

                    } else {
                        Log.e(TAG, "Unable to retrieve version information: " + response.getHttpCode() + " " + response.getErrorMessage());

                        ThreadPostUI.getInstance().post(() -> this.showToast(response.getErrorMessage()));
                    }
                });

    }

    private void bindControls() {
        Button btnBack = findViewById(R.id.btnBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        Button btnApply = findViewById(R.id.btnApply);

        gvSpacesTypes = findViewById(R.id.gvSpacesTypes);
        sklSpacesTypes = findViewById(R.id.sklSpacesTypes);

        txtNoFeatures = findViewById(R.id.txtNoFeatures);

        // Back navigates to ReservationListActivity with FLAG_ACTIVITY_CLEAR_TOP instead of just
        // closing this screen.
        btnBack.setOnClickListener(v -> this.navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tvTitle.setText("Reservation");
        btnApply.setVisibility(View.INVISIBLE);

    }

    /**
     * Must run after reqVersionInformation has set versionInformation; it is posted only for a
     * successful response.
     */
    private void updateControls() {

        sklSpacesTypes.setVisibility(View.GONE);

        List<CompoundItemModel> itemModels = new ArrayList<>();

        // Both reserve checks must hold. For example, a user with getUser true but getCanReserve
        // false gets neither the meeting nor the desk item.
        if (access != null && access.getUser() && access.getCanReserve()) {

            // Feature values are compared case-insensitively, and findFirst keeps a duplicate
            // value from adding an item twice. Items are added in the order meeting, desk,
            // touchdown.
            versionInformation.getFeatureValue().stream()
                    .filter(fv -> fv.getValue().equalsIgnoreCase("spaces.meeting"))
                    .findFirst()
                    .ifPresent(fv -> {
                        featuresIsEmpty = false;

                        // The final argument is the item's tag, which the tap handler below
                        // matches by text, so it must stay in step with the names checked there.
                        CompoundItemModel itemModel = new CompoundItemModel("Meeting Room",
                                "Book a meeting room",
                                HuiColor.White,
                                Color.parseColor("#1A000000"),
                                "\uf63d",
                                Color.parseColor("#CC00FF"),
                                FontWeight.Companion.getBold(),
                                4,
                                "\uf105",
                                1024 * 1024 * 1024,
                                CompoundItemVariant.Normal, "Meeting Room");

                        itemModels.add(itemModel);
                    });

            versionInformation.getFeatureValue().stream()
                    .filter(fv -> fv.getValue().equalsIgnoreCase("spaces.seat"))
                    .findFirst()
                    .ifPresent(fv -> {
                        featuresIsEmpty = false;

                        CompoundItemModel itemModel = new CompoundItemModel("Reserve a desk",
                                "Reserve a desk to work at for a day",
                                HuiColor.White,
                                Color.parseColor("#1A000000"),
                                "\uf6c1",
                                Color.parseColor("#892AFF"),
                                FontWeight.Companion.getBold(),
                                4,
                                "\uf105",
                                1024 * 1024 * 1024,
                                CompoundItemVariant.Normal, "Reserve a desk");

                        itemModels.add(itemModel);
                    });
        }

        // Touchdown needs only the "spaces" feature and has no access check.
        versionInformation.getFeatureValue().stream()
                .filter(fv -> fv.getValue().equalsIgnoreCase("spaces"))
                .findFirst()
                .ifPresent(fv -> {
                    featuresIsEmpty = false;

                    CompoundItemModel itemModel = new CompoundItemModel("Touchdown Space",
                            "Share a space with others",
                            HuiColor.White,
                            Color.parseColor("#1A000000"),
                            "\uf0c0",
                            Color.parseColor("#0A7AFF"),
                            FontWeight.Companion.getBold(),
                            4,
                            "\uf105",
                            1024 * 1024 * 1024,
                            CompoundItemVariant.Normal, "Touchdown Space");

                    itemModels.add(itemModel);
                });


        // The skeleton view is hidden on both branches; only the no-features text depends on the
        // result.
        if (featuresIsEmpty) {
            txtNoFeatures.setVisibility(View.VISIBLE);
            sklSpacesTypes.setVisibility(View.GONE);
        } else {
            txtNoFeatures.setVisibility(View.GONE);
            sklSpacesTypes.setVisibility(View.GONE);
        }

        // Routes by tag. Meeting and touchdown both open NewMeetingActivity and are told apart by
        // touchdown_mode; only touchdown also passes access. The desk item opens
        // SeatReservationActivity with no bundle.
        CompoundItemList compoundItemList = new CompoundItemList(this, itemModels, model -> {
            String itemName = model.getUserObject().toString();

            if (itemName.equalsIgnoreCase("Meeting Room")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("touchdown_mode", false);

                navToClass(NewMeetingActivity.class,
                        false,
                        bundle);
            } else if (itemName.equalsIgnoreCase("Reserve a desk")) {
                navToClass(SeatReservationActivity.class,
                        false);
            } else if (itemName.equalsIgnoreCase("Touchdown Space")){
                Bundle bundle = new Bundle();
                bundle.putBoolean("touchdown_mode", true);
                bundle.putParcelable("access", access);

                navToClass(NewMeetingActivity.class,
                        false,
                        bundle);
            }

            return null;
        });


        // The list is appended to the container, so each call to updateControls adds another list
        // below the previous one.
        gvSpacesTypes.addView(compoundItemList.getComposeView());

    }

    public VersionInformationResponse reqVersionInformation() {

        // Runs on the supplyAsync background thread. It stores the response's version information
        // before the caller checks the status, so the field is set even for a failed response.
        VersionInformationResponse response = featureApiService.getFeatureAPI().getVersionInformation("1.11.3?appId=atlas-android");

        this.versionInformation = response.getVersionInformation();

        System.out.println(versionInformation);

        return response;
    }

}
