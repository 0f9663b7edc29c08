/*
 * Shows a swipeable carousel of Mobile ID features that can end with a page of buttons. init reads
 * the SHOW_BUTTONS extra to set the page count and builds the ViewListener that inflates each page
 * by position. bindControls then hands both to the CarouselView, so init must run first. The
 * Continue button opens MobileIdLandingActivity with AUTO_START_REGISTRATION set and finishes this
 * screen. The not-yet text goes to MainActivity.
 */
package edu.mit.atlas.presentation.ui.mobileId;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.MainActivity;

public class FeaturesActivity extends BaseActivity {

    /**
     * Covers positions 0–5. It is an instance field rather than a constant because init lowers it
     * to 5 when buttons are hidden, so position 5 (the buttons page) is never requested.
     */
    private int NUMBER_OF_PAGES = 6;
    /**
     * Intent extra key; when the extra is missing it reads as false, so the buttons page is
     * dropped.
     */
    public static final String SHOW_BUTTONS = "SHOW_BUTTONS";

    private CarouselView carouselView;
    private ViewListener viewListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is static, so this handler applies to every
        // thread in the process, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Features and Uses");
        setContentView(R.layout.activity_mobile_id_features);

        init();
        bindControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        // BaseActivity's init runs before the page count and listener are set up here.
        super.init();

        // With buttons the up navigation is hidden; without them the last page,
        // which holds the buttons, is left out.
        if (getIntent().getBooleanExtra(SHOW_BUTTONS, false)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            NUMBER_OF_PAGES--;
        }

        viewListener = new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                View customView = getLayoutInflater().inflate(R.layout.carousel_mobile_id_feature, null);
                // Position 0, and any position without a case, falls to the default page.
                // Positions 1–4 fill the same feature layout with a text and an icon.
                switch (position) {

                    case 1:
                        ((TextView) customView.findViewById(R.id.featureText)).setText(getText(R.string.mobile_id_feature_1));
                        ((ImageView) customView.findViewById(R.id.featureIcon)).setImageDrawable(getDrawable(R.drawable.ic_car_side_white));
                        break;
                    case 2:
                        ((TextView) customView.findViewById(R.id.featureText)).setText(getText(R.string.mobile_id_feature_2));
                        ((ImageView) customView.findViewById(R.id.featureIcon)).setImageDrawable(getDrawable(R.drawable.ic_burger_soda_white));
                        break;
                    case 3:
                        ((TextView) customView.findViewById(R.id.featureText)).setText(getText(R.string.mobile_id_feature_3));
                        ((ImageView) customView.findViewById(R.id.featureIcon)).setImageDrawable(getDrawable(R.drawable.ic_books_white));
                        break;
                    case 4:
                        ((TextView) customView.findViewById(R.id.featureText)).setText(getText(R.string.mobile_id_feature_5));
                        ((ImageView) customView.findViewById(R.id.featureIcon)).setImageDrawable(getDrawable(R.drawable.ic_battery_quarter_white));
                        break;
                    case 5:
                        // Discards the feature layout inflated above and uses the buttons layout
                        // instead, whose views handleButtons wires up.
                        customView = getLayoutInflater().inflate(R.layout.carousel_mobile_id_buttons, null);
                        handleButtons(customView);
                        break;
                    default:
                        ((TextView) customView.findViewById(R.id.featureText)).setText(getText(R.string.mobile_id_feature_0));
                        ((ImageView) customView.findViewById(R.id.featureIcon)).setImageDrawable(getDrawable(R.drawable.ic_building));
                }

                return customView;
            }
        };
    }

    private void bindControls() {
        // Reads NUMBER_OF_PAGES after init has adjusted it, for example 6 with buttons and 5
        // without.
        carouselView = (CarouselView) findViewById(R.id.carouselView);
        carouselView.setPageCount(NUMBER_OF_PAGES);
        carouselView.setViewListener(viewListener);
    }

    private void handleButtons(View view) {
        Button btnContinue = view.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(FeaturesActivity.this, MobileIdLandingActivity.class);
                intent.putExtra("AUTO_START_REGISTRATION",true);
                FeaturesActivity.this.startActivity(intent);
                // Finishing removes the carousel, so Back from the landing screen does not return
                // here.
                finish();
            }
        });

        TextView tv = view.findViewById(R.id.tvNotYet);
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                navToClass(MainActivity.class);
            }
        });
    }
}
