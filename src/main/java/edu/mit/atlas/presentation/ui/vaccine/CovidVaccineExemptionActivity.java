/*
 * Exemption screen that either lists exemption types for a new request or opens an existing
 * exemption, depending on the CRUD mode stored in VaccineUtil. It shows one of two states, a
 * toolbar with a list of types in llMain or the embedded CovidVaccineExemptionFragment form,
 * switched by showExemptionForm. In CREATE mode populateList fetches types in the background and
 * builds a clickable list whose selection configures and reveals the form; otherwise loadData
 * fills the form from the stored exemption. Both paths call loadPersonType to tell the fragment
 * the user's person type, and the submit menu item hands off to the fragment.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.text.font.FontWeight;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.Exemption;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionType;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionTypeResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccinePersonResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.ExemptionEnum;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.vaccine.fragments.CovidVaccineExemptionFragment;
import edu.mit.hui.compounditem.CompoundItemList;
import edu.mit.hui.compounditem.CompoundItemModel;
import edu.mit.hui.compounditem.CompoundItemVariant;
import edu.mit.hui.theme.HuiColor;

import java.util.ArrayList;
import java.util.List;

public class CovidVaccineExemptionActivity extends VaccineBase {

    private String mitId;
    private MenuItem miSubmit;
    private CovidVaccineExemptionFragment fragExemption;
    private Toolbar toolbarVaccineExempt;
    private LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResText("NA","Exemption Type"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorKeppelGreen)));
        getSupportActionBar().hide();

        setContentView(R.layout.activity_covid19_vaccine_exemption);
        bindControls();
        getIntent().getExtras();
        // Every mode other than CREATE takes the existing-exemption path, which builds no list.
        VaccineUtil.eCRUDMode mode = VaccineUtil.getCrud();
        if(mode.equals(VaccineUtil.eCRUDMode.CREATE)){
            populateList();
        } else {
            // The person lookup is a blocking network call, so it goes to the background thread,
            // while loadData only reads VaccineUtil and runs right away.
            this.threadPostBackground.post(()->loadPersonType());
            loadData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.health_menu_download, menu);
        miSubmit = menu.findItem(R.id.action_submit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Submitting is left to the fragment, which owns the form; the event still falls through
        // to the superclass afterwards.
        if(id == miSubmit.getItemId()){
            fragExemption.submitExemption();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindControls(){
        toolbarVaccineExempt = findViewById(R.id.toolbarVaccineExempt);
        IconTextView itvClose = findViewById(R.id.itvVaccineClose);
        itvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragExemption = (CovidVaccineExemptionFragment) getSupportFragmentManager().findFragmentById(R.id.fragExemption);
        // The form starts hidden, so the toolbar and list area are what the user sees first.
        showExemptionForm(false);
        llMain = findViewById(R.id.llMain);
    }

    public void showExemptionForm(boolean bShow){

        // The form and the toolbar are never visible together; the hidden one is set to GONE, so
        // it also gives up its layout space.
        if(bShow){
            fragExemption.getView().setVisibility(View.VISIBLE);
            toolbarVaccineExempt.setVisibility(View.GONE);
        }else{
            fragExemption.getView().setVisibility(View.GONE);
            toolbarVaccineExempt.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Called from a background thread on both startup paths; it waits for the person API and then
     * sets the fragment's flags.
     */
    private void loadPersonType(){
        VaccinePersonResponse personResult = api.getVaccineApi().getPerson();
        if (personResult.getStatus() == ApiResponseStatus.SUCCESS) {
            // A case-insensitive match on the person type text; any other value leaves both flags
            // false.
            boolean isStudent = personResult.getVaccinePerson().getPersonType().equalsIgnoreCase("Current Student");
            boolean isEmployee = personResult.getVaccinePerson().getPersonType().equalsIgnoreCase("Current Employee");
            fragExemption.setStudent(isStudent);
            fragExemption.setEmployee(isEmployee);
        }else{
            // On failure only the student flag is set; the employee flag is left as the fragment
            // already has it.
            fragExemption.setStudent(true); // default to student
        }

    }

    private void loadData(){
        Exemption data = VaccineUtil.getExemption();
        // With no stored exemption nothing is populated and the form stays hidden.
        if(data!=null) {
            ExemptionEnum ee = mapType(data.getType());
            fragExemption.setData(data,ee);
            showExemptionForm(true);
            // The title comes from the enum name, e.g. type 3 maps to Medical and gives "Medical
            // Exemption".
            fragExemption.setTitle(ee.toString() + " " + "Exemption");
        }
    }

    private ExemptionEnum mapType(int id){
        // Ids 1 to 5 map to the five types; any other id, including 0 or a negative, falls back to
        // Temporary, the same as 1.
        switch(id){
            case 1:
                return ExemptionEnum.Temporary;
            case 2:
                return ExemptionEnum.Religious;
            case 3:
                return ExemptionEnum.Medical;
            case 4:
                return ExemptionEnum.International;
            case 5:
                return ExemptionEnum.Remote;

        }
        return ExemptionEnum.Temporary;
    }
    private void populateList(){
        // The progress dialog is shown on the UI thread before the work is posted; both outcomes
        // post its dismissal at the end.
        progressBar = getProgressBarHelper().show(this,getString(R.string.covid_vaccine_exemption_loading),true, AtlasProgressBar.ProgressType.WHITE);
        threadPostBackground.post(()->{
            // The person lookup runs first on the same background thread, so the exemption types
            // request starts only after it returns.
            loadPersonType();
            VaccineExemptionTypeResponse data = api.getVaccineV2Api().getExemptionTypes();
            if(data.getStatus()==ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    List<CompoundItemModel> items = new ArrayList<>();
                    for (VaccineExemptionType exp : data.getExemptions()) {
                        // parseColor accepts forms such as "#RRGGBB" and throws
                        // IllegalArgumentException for unknown strings; e.g. "#FF0000" becomes the
                        // int 0xFFFF0000, which is -65536, and Long.valueOf widens it to -65536L
                        // with the sign kept.
                        Long colorText = Long.valueOf(Color.parseColor(exp.getIcon().getColor()));
                        FontWeight weight = FontWeight.Companion.getBold();
                        // Bold is the default; only a style containing "regular" in any case, such
                        // as "Regular", switches to normal weight, and a null style stays bold.
                        if (exp.getIcon().getStyle()!=null && exp.getIcon().getStyle().toLowerCase().contains("regular")) {
                            weight = FontWeight.Companion.getNormal();
                        }
                        // The exemption type itself is passed as the item's user object so the
                        // click handler can recover it.
                        CompoundItemModel item = new CompoundItemModel(exp.getName(), exp.getDescription(), HuiColor.White, HuiColor.White,
                                exp.getIcon().getIcon(), // icon text
                                colorText, // icon text color
                                weight, // icons text weight
                                4, // icons text size
                                "\uf105", //end icon text
                                1073741824L,
                                CompoundItemVariant.Normal, exp);
                        items.add(item);
                    }
                    // The click handler casts the user object back, tells the fragment which
                    // exemption was chosen, reveals the form and titles it with the type name; it
                    // returns null because the callback must return a value.
                    CompoundItemList list = new CompoundItemList(this, items, c -> {
                        VaccineExemptionType type= (VaccineExemptionType) c.getUserObject();
                        fragExemption.setExemptionEnum(type.getExemptionType());
                        showExemptionForm(true);
                        fragExemption.setTitle(type.getName());
                        return null;
                    });
                    // The list is appended to llMain, so every successful load adds one more list
                    // view.
                    llMain.addView(list.getComposeView());
                });
            }else{
                // On failure the status and message go to standard error, and the dialog's Retry
                // reruns populateList from the start, including a new progress dialog and person
                // lookup.
                System.err.println(data.getStatus());
                System.err.println(data.getErrorMessage());
                threadPostUI.post(() -> new AlertDialog.Builder(this)
                        .setTitle("Unable to load exemption types")
                        .setMessage(data.getErrorMessage())
                        .setPositiveButton("Retry", (dialog, which) -> populateList())
                        .setNegativeButton(android.R.string.cancel, null)
                        .show());
            }
            this.threadPostUI.post(()->{
                progressBar.dismiss();
            });

        });
    }

    private String getIcon(String exemptionType){
        switch(exemptionType){
            case "Religious Exemption":
                return "\uf683";
            case "Medical Exemption":
                return "\uf0f0";
            case "Temporary Exemption":
                return "\uf017";
            case "Remote Exemption":
                return "\uf015";
            case "International Exemption":
                return "\uf0ac";
            case "Hr Exemption":
                return "\uf15c";
        }
        return "\uf259";
    }
}
