/*
 * Bottom-sheet version of the pass screen that makes no network calls: it shows the profile name
 * and barcode bitmap already held by VaccineUtil, leaving each view at its layout default when the
 * matching value is null. The sheet opens fully expanded and the close icon dismisses it.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.authentication.application.SettingService;

import java.util.HashMap;

public class BarcodeDialog extends BottomSheetDialog implements View.OnClickListener{
    private static final String TAG = BarcodeDialog.class.getName();
    private View barcodeContainer;
    private ImageView ivPass;
    private TextView tvPerson;

    private IconTextView itvVaccineClose;
    protected DigitalIdApiService digitalIdApiService;
    protected Covid19SettingsService covid19SettingsService;
    protected HashMap<String, String> mapTexts;
    protected SettingService settingService;
    public ThreadPostBackground threadPostBackground;
    protected ThreadPostUI threadPostUI;


    public BarcodeDialog(@NonNull Context context) {
        super(context);
        // Setting the state here makes the sheet open at full height instead of its collapsed peek
        // height.
        this.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.fragment_vaccine_barcode);
        threadPostUI=new ThreadPostUI();
        threadPostBackground=new ThreadPostBackground();

        ivPass=findViewById(R.id.covid19_iv_pass);
        tvPerson=findViewById(R.id.covid19_tvPerson);
        itvVaccineClose=findViewById(R.id.itvVaccineClose);
        itvVaccineClose.setOnClickListener(this);
        // VaccineUtil is read on each open, so the dialog shows whatever profile and image were
        // stored there last.
        if(VaccineUtil.getProfile()!=null) {
            tvPerson.setText(VaccineUtil.getProfile().getDisplayName());
        }
        if(VaccineUtil.getBarcodeImage()!=null) {
            ivPass.setImageBitmap(VaccineUtil.getBarcodeImage());
            ivPass.setVisibility(View.VISIBLE);
            // FIT_CENTER keeps the barcode's aspect ratio while fitting it inside the view.
            ivPass.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

    }



    @Override
    public void onClick(View v) {
        // Only the close icon has this listener, so clicks from any other id are ignored.
        if(v.getId()==itvVaccineClose.getId() ){
            dismiss();
       }
    }


}
