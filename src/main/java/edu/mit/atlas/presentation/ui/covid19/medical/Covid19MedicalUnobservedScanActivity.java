/*
 * Captures the test-tube barcode either by camera scan or by typing it twice, stores it through
 * SettingService, and then opens the swab screen. A scanned value is accepted only if it matches
 * "D-" plus ten digits. Typed input is kept behind a fixed "D-" prefix, and verifyCode pairs two
 * 12-character entries using the confirmCode and verifyCode fields. Camera permission is requested
 * in onCreate, the scanner preview runs from onResume to onPause, and canRetest from the COVID-19
 * settings decides whether a link to the observed-test screen is shown.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Covid19MedicalUnobservedScanActivity extends Covid19BaseActivity {
    private static final String TAG = Covid19MedicalUnobservedScanActivity.class.getCanonicalName();
    /**
     * Request code sent with the camera permission request so that its result can be told apart
     * from other requests.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    private CodeScanner codeScanner;
    private Button btnErrorScan;
    private ConstraintLayout bottomScanFailed;
    private ImageButton btnClose;
    private Button btnStillProblems;
    private EditText edtCode;
    /**
     * First typed barcode, held until the confirming entry arrives; reset to empty in onCreate.
     */
    private String confirmCode;
    /**
     * Counts 12-character entries in the current pair: 0 waits for the first entry, 1 waits for
     * the confirmation, and the second entry sets it back to 0.
     */
    int verifyCode;
    private TextView tvVerify;
    private TextView tvTitle;
    private TextView tvDetails;
    private TextView tvDetails2;
    private SettingService settingsService;
    /**
     * Stays false when reading the settings fails, so the retest link is hidden in that case.
     */
    private boolean canRetest = false;
    private DigitalIdApiService digitalIdApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide handler, so an uncaught exception on any thread goes to
        // ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().hide();  // No menu
        this.setContentView(R.layout.unobserved_testing_scan);
        super.init();

        this.api = new ApiService(this);
        this.digitalIdApiService = new DigitalIdApiService(this);
        try {
            // A failure here is only logged; the screen still loads with canRetest left false.
            this.canRetest = this.covid19SettingsService.getSettings().getStatus().canRetest();
        } catch (Exception e) {
            Log.e(TAG, "error reading covid19SettingsService", e);
        }
        this.settingsService = new SettingService(this);

        edtCode = findViewById(R.id.edtCode);

        // Must run after setContentView, because loadTexts looks up views in this layout.
        this.loadTexts();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When Android says a rationale should be shown, for example after an earlier denial,
            // a short explanation is shown before the request is made again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                Toast.makeText(this, "The camera is needed to scan the barcode on the test tube", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }

        bottomScanFailed = findViewById(R.id.bottomScanFailed);
        btnErrorScan = findViewById(R.id.btnErrorScan);

        // "Scan problems" shows the bottom help panel, and btnClose hides it again; the scanner
        // stays usable behind it.
        btnErrorScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomScanFailed.setVisibility(View.VISIBLE);
            }
        });

        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomScanFailed.setVisibility(View.GONE);
            }
        });

        this.btnStillProblems = (Button)findViewById(R.id.btnStillProblems);
        btnStillProblems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navToClass(Covid19MedicalObservedActivity.class);
            }
        });

        // Without retest permission the user cannot switch to an observed test from this screen.
        if (!this.canRetest) {
            btnStillProblems.setVisibility(View.GONE);
        }

        CodeScannerView codeScannerView = findViewById(R.id.scanner_view);
        codeScanner = new CodeScanner(this, codeScannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                // The result is moved to the UI thread because the toast and the navigation below
                // touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // matches() needs the whole text to fit, so "D-0123456789" passes, while
                        // "D-012345678" (nine digits) or "XD-0123456789" fails and shows the hint
                        // toast.
                        Pattern pattern = Pattern.compile("D-\\d{10}");
                        Matcher matcher = pattern.matcher(result.getText());

                        if (matcher.matches()) {
                            settingsService.getSettings().saveBarcode(result.getText());
                            Toast.makeText(Covid19MedicalUnobservedScanActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
                            navToClass(Covid19MedicalUnobservedSwabActivity.class);
                        } else {
                            Toast.makeText(Covid19MedicalUnobservedScanActivity.this, "Please enter the barcode starting with D you find on the side of the test tube", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // Tapping the scanner view calls startPreview again, so the user can rescan without
        // leaving the screen.
        codeScannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeScanner.startPreview();
            }
        });
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit ends here, including edits made by verifyCode and by this method through
            // setText.
            @Override
            public void afterTextChanged(Editable s) {
                // keep the "D-" prefix in place
                if(!s.toString().startsWith("D-")) {
                    // Removing or overwriting the prefix resets the field to just "D-". That
                    // setText runs this watcher again with "D-", which passes the check and has no
                    // effect in verifyCode.
                    edtCode.setText("D-");
                    Selection.setSelection(edtCode.getText(), edtCode.getText().length());
                }
                // Runs on every change, but verifyCode acts only when the text is exactly 12
                // characters long.
                verifyCode(s.toString());
            }
        });
        confirmCode = "";
        verifyCode = 0;

        tvVerify = findViewById(R.id.tvVerify);
        // The "verify" prompt stays hidden until a first full entry has been accepted.
        tvVerify.setVisibility(View.INVISIBLE);
    }

    /**
     * Finds the views and sets their localized text. Text views pass themselves to getResText, and
     * buttons pass their current layout text, as the fallback.
     */
    private void loadTexts() {
        tvVerify = findViewById(R.id.tvVerify);
        tvDetails = findViewById(R.id.tvDetails);
        tvDetails2 = findViewById(R.id.tvDetails2);
        btnErrorScan = findViewById(R.id.btnErrorScan);
        btnStillProblems = findViewById(R.id.btnStillProblems);
        CharSequence s;
        tvTitle = findViewById(R.id.tvTitle);
        s = this.getResText("covid19.medical.unobserved.scan.input.title", tvTitle); tvTitle.setText(s);
        s = this.getResText("covid19.medical.unobserved.scan.input.verify", tvVerify); tvVerify.setText(s);
        s = this.getResText("covid19.medical.unobserved.scan.instructions", tvDetails); tvDetails.setText(s);
        s = this.getResText("covid19.medical.unobserved.scan.input.instructions", tvDetails2); tvDetails2.setText(s);
        s = this.getResText("covid19.medical.unobserved.scan.issues.button", btnErrorScan.getText().toString()); btnErrorScan.setText(s);
        s = this.getResText("covid19.medical.unobserved.scan.input.trouble.link", btnStillProblems.getText().toString()); btnStillProblems.setText(s);
    }

    // The barcode is typed twice; the second entry must match the first.
    private void verifyCode(String code) {
        // "D-" plus ten characters gives 12, for example "D-0123456789". Only the length is
        // compared here.
        if(code.length()==12) {
            verifyCode ++;
            if(verifyCode == 1) {
                tvVerify.setVisibility(View.VISIBLE);
                // Clearing the field starts the watcher again. The empty text lacks the prefix, so
                // the field becomes "D-". That nested call has length 2 and changes neither
                // counter nor confirmCode.
                edtCode.setText("", TextView.BufferType.EDITABLE);
                confirmCode = code;
            }
            if(verifyCode == 2) {
                // The counter is reset before the comparison, so a mismatch and a match both start
                // a new pair of entries.
                verifyCode = 0;
                String errText = this.getResText("covid19.medical.unobserved.scan.input.error", "Barcodes do not match");
                // The second entry is saved only when it matches the first.
                if (!confirmCode.equals(code)) {
                    Toast.makeText(this, errText, Toast.LENGTH_LONG).show();
                    edtCode.setText("", TextView.BufferType.EDITABLE);
                } else {
                    // Saved the same way as a scanned barcode, so the swab screen reads it from
                    // settings either way.
                    this.settingsService.getSettings().saveBarcode(code);
                    edtCode.setText("", TextView.BufferType.EDITABLE);
                    navToClass(Covid19MedicalUnobservedSwabActivity.class);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen is resumed, the preview starts again, matching the release in
        // onPause.
        codeScanner.startPreview();
    }

    @Override
    protected void onPause() {
        // Frees the camera while the activity is not in the foreground.
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}
