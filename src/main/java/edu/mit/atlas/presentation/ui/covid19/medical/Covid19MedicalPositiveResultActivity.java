/*
 * Lets the user report a positive test by picking a result date and a test type, then sends both
 * to the medical API after a confirmation dialog. onCreate sets up the action bar and layout.
 * bindControls wires the date picker, the type dropdown and the dialog, and the submit menu item
 * checks the input before showing that dialog. The confirm button saves on a background thread
 * with CompletableFuture, then posts toasts and navigation through threadPostUI. testTypeOptional
 * is assigned only by a submit tap, and the dialog is shown only from that path.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.ManualTest;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;

import io.noties.markwon.Markwon;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class Covid19MedicalPositiveResultActivity extends Covid19BaseActivity {

    private static final String TAG = Covid19MedicalPositiveResultActivity.class.getName();

    private TextView tvDescription;
    private AutoCompleteTextView tvTestType;
    private AlertDialog positiveConfirmationDialog;
    /**
     * Set in onOptionsItemSelected just before the dialog opens, and read by the confirm button;
     * it is null until the first submit tap.
     */
    private Optional<TestType> testTypeOptional;
    /**
     * Stays null until the picker callback parses a date, and submit will not go on while it is
     * null.
     */
    private Date chosenDate;

    private MenuItem itemSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs a process-wide default handler, so uncaught exceptions on threads without their
        // own handler reach ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        super.init();

        // Set title and show Back button
        getSupportActionBar().setTitle(
                getResText("covid19.notify-mit.positive",
                        "Positive Covid Result"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getColor(R.color.passSecondary)));

        // The layout must be set before bindControls, whose findViewById calls need these views to
        // exist.
        setContentView(R.layout.activity_positive_result);
        bindControls();
    }

    private void bindControls() {

        EditText editTextDatePicker = (EditText)findViewById(R.id.etDateOfResults);
        Date today = new Date();
        // The picker and the description share one window, from 90 days before now up to now, so
        // the earliest date the user can choose is 90 days back.
        Date ninetyDaysAgo = DateHelper.subtractDays(today, 90);
        tvDescription = (TextView)findViewById(R.id.tvDescription);

        Markwon markwon = Markwon.create(this);
        // Replaces the {date} placeholder in the markdown text with that 90-day cutoff, in short
        // month-day-year form, before rendering.
        markwon.setMarkdown(tvDescription, getResText("covid19.notify-mit.reportinfo.markdowntext")
                .replace("{date}", DateHelper.SHORT_MONTH_DAY_YEAR.format(ninetyDaysAgo)));
        editTextDatePicker.setOnClickListener(v ->
                AtlasDatePicker.handlePickDate(editTextDatePicker, this, DateHelper.SHORT_MONTH_DAY_YEAR,
                null, ninetyDaysAgo, new Date(), () -> {
                    // Runs after a pick and parses the field text back with the same format the
                    // picker wrote it in; if parsing fails, chosenDate keeps its previous value.
                    try {
                        chosenDate = DateHelper.SHORT_MONTH_DAY_YEAR.parse(editTextDatePicker.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }));

        // Setup autotextview test type
        tvTestType = (AutoCompleteTextView)findViewById(R.id.tvTestType);
        // The dropdown shows each TestType through toString, which returns its name, so picking an
        // entry fills the field with "PCR" or "Rapid Antigen", text that TestType.of maps back.
        ArrayAdapter<TestType> adapter = new ArrayAdapter<>(this,
                R.layout.support_simple_spinner_dropdown_item,
                Arrays.asList(TestType.values()));
        tvTestType.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(Covid19MedicalPositiveResultActivity.this, R.style.NotifyMedicalDialogTheme);
        builder.setTitle(getResText("covid19.notify-mit.positive-popup.title"))
                .setMessage(getResText("covid19.notify-mit.positive-text.info"))
                .setPositiveButton(getResText("covid19.notify-mit.positive-popup.confirm"), (dialogInterface, i) -> {
                    // The save runs on a background thread from supplyAsync, and the result
                    // handler passes all UI work to threadPostUI instead of touching views itself.
                    CompletableFuture.supplyAsync(() ->
                            reqSaveManualTest(chosenDate, testTypeOptional.get().getId()))
                            .thenAccept(result -> {
                                // On success it shows a toast and moves to Covid19Pass; otherwise
                                // it logs the HTTP code and error and shows the error message.
                                if (result.getStatus() == ApiResponseStatus.SUCCESS) {
                                    threadPostUI.post(() ->
                                            showSuccessToast(getString(R.string.covid19_manual_test_successfully_saved)));
                                    threadPostUI.post(() -> navToClass(Covid19Pass.class, true));
                                }else {
                                    Log.e(TAG, "Unable to save Manual test info: " + result.getHttpCode() + " " + result.getErrorMessage());
                                    threadPostUI.post(() -> showToast(result.getErrorMessage()));
                                }
                            });
                }).setNegativeButton("Cancel", (dialogInterface, i) -> {});

        positiveConfirmationDialog = builder.create();
    }

    /**
     * Builds a ManualTest from the date and type id and returns the API's response from
     * saveManualTest; it is called from the background future, not the UI thread.
     */
    public ApiResponseBase reqSaveManualTest(Date testDate, int testTypeId) {
        ManualTest manualTest = new ManualTest();
        manualTest.setDate(testDate);
        manualTest.setTestTypeId(testTypeId);
        return api.getMedicalApi().saveManualTest(manualTest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.covid19_medical_submit, menu);
        itemSubmit = menu.findItem(R.id.action_submit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = true;

        switch (item.getItemId()) {
            // Checks the date first, then the type, and opens the dialog only when both pass;
            // testTypeOptional is refreshed on each tap, so confirm uses the latest text.
            case R.id.action_submit:
                if (chosenDate != null) {
                    // Matches the typed text against the names, ignoring case: "pcr" gives PCR
                    // with id 3, while "Home" matches nothing because that constant's name is
                    // "Rapid Antigen".
                    testTypeOptional = TestType.of(tvTestType.getText().toString());
                    if (testTypeOptional.isPresent()) {
                        positiveConfirmationDialog.show();
                    } else {
                        threadPostUI.post(() -> showToast("Please choose a valid test type"));
                    }
                } else {
                    threadPostUI.post(() -> showToast("Please choose a valid date"));
                }
                break;

            default:
                // Other items, such as the Up button, are handled by the base class.
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    /**
     * Dropdown choices paired with the numeric id the API receives: PCR is 3 and Rapid Antigen is
     * 4.
     */
    private enum TestType {
        PCR("PCR", 3),
        Home("Rapid Antigen", 4);

        private String name;
        private int id;

        TestType(String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * Returns the first constant whose name equals the text ignoring case, or an empty
         * Optional when none does, for example when the text is empty.
         */
        public static Optional<TestType> of(String testTypeText) {
            return Arrays.asList(TestType.values())
                    .stream()
                    .filter(testType -> testType.getName().compareToIgnoreCase(testTypeText) == 0)
                    .findFirst();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
