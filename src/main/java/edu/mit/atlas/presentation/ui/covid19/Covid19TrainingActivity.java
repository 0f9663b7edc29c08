/*
 * Shows the training step. onCreate reads the training requirement from the inherited status, sets
 * the title, text and button label through updateUITexts, and starts loadTrainingUrls on a
 * background thread. The single button, handled in onClick, opens the training link in a browser
 * when training is required and not complete. Otherwise it moves the user on to attestation,
 * medical options or the pass screen.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.domain.covid19.Covid19RequirementStatus;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19TrainingRequirement;
import edu.mit.atlas.domain.covid19.Covid19TrainingRequirementResponse;
import edu.mit.atlas.presentation.ui.covid19.attestationV2.Covid19AttestActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalOptionsActivity;

public class Covid19TrainingActivity extends Covid19BaseActivity implements View.OnClickListener {

    private static final String TAG = Covid19TrainingActivity.class.getName();
    private Button btnTraining;
    private TextView tvTitle, tvSub;
    /**
     * Written on the background thread by loadTrainingUrls and read on the UI thread in onClick.
     * It stays null until a load succeeds.
     */
    private String trainingUrl;
    /**
     * trainingReq is read once in onCreate, so later status changes do not reach it.
     * attestationReq is re-read on each click in the no-training path.
     */
    private Covid19Requirement trainingReq, attestationReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.covid19_title_training));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));

        setContentView(R.layout.activity_covid19_training);

        super.init();

        tvTitle = findViewById(R.id.covid19_training_title);
        tvSub = findViewById(R.id.covid19_training_text);

        btnTraining = findViewById(R.id.covid19_training_btnCont);

        // status must already be set here, because it is dereferenced without a check.
        trainingReq = status.getFn(Covid19Status.FunctionType.TRAINING);

        if (btnTraining != null) {
            btnTraining.setOnClickListener(this);
        }

        updateUITexts();

        // load urls
        loadTrainingUrls();
    }

    /**
     * The loop keeps the link of the last incomplete requirement. For example, if the first and
     * third of three are incomplete, the third's link is used. The "covid19.training.url" text is
     * the fallback only after a successful call that leaves trainingUrl null. A failed call leaves
     * trainingUrl unchanged.
     */
    private void loadTrainingUrls() {
        threadPostBackground.post(() -> {
            Covid19TrainingRequirementResponse response = api.getPassApi().getTrainingRequirements();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                if (response.getTrainingRequirements().size() > 0) {
                    for (Covid19TrainingRequirement req : response.getTrainingRequirements()) {
                        if (!req.isCompleted()) {
                            trainingUrl = req.getLink();
                        }
                    }
                }

                if (trainingUrl == null) {
                    if (mapTexts.containsKey("covid19.training.url")) {
                        trainingUrl = mapTexts.get("covid19.training.url");
                    }
                }

            }
        });
    }

    /**
     * Any menu item, including home/up, finishes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * There are three text sets: training not required (the subtitle depends on whether medical is
     * completed), required and INCOMPLETE, and required with any other status, which is shown as
     * done. A NullPointerException, for example from a null trainingReq, is logged and leaves the
     * remaining layout texts as they are.
     */
    private void updateUITexts() {
        try {
            if (!trainingReq.isRequired()) {
                tvTitle.setText(getResText("covid19.notraining.title", getString(R.string.covid19_notraining_title)));
                if (status.isFnCompleted(Covid19Status.FunctionType.MEDICAL)) {
                    tvSub.setText(getResText("covid19.notraining.text.attest", getString(R.string.covid19_notraining_sub)));
                } else {
                    tvSub.setText(getResText("covid19.notraining.text.medical", getString(R.string.covid19_notraining_sub_medical)));
                }
                btnTraining.setText(getResText("covid19.notraining.action", getString(R.string.covid19_notraining_btn_training)));
            } else {
                if (trainingReq.getStatus() == Covid19RequirementStatus.INCOMPLETE) {
                    tvTitle.setText(getResText("covid19.training.title", tvTitle));
                    tvSub.setText(getResText("covid19.training.text", tvSub));
                    // The fallback here is the button's current label from the layout.
                    btnTraining.setText(getResText("covid19.training.action", btnTraining.getText().toString()));
                } else {
                    tvTitle.setText(getResText("covid19.training.done.title", getString(R.string.covid19_trainingdone_title)));
                    tvSub.setText(getResText("covid19.training.done.text", getString(R.string.covid19_trainingdone_sub)));
                    btnTraining.setText(getResText("covid19.training.done.action", getString(R.string.covid19_trainingdone_btn_training)));
                }
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "error on update texts", e);
        }
    }

    // case no training
    // 1. if attestation is required and still open
    // redirect to attestation
    // 2. if medical is available and still open
    // go to medical options
    // 3. default -> pass

    @Override
    public void onClick(View v) {
        // If training is required, a tap opens the link while training is not COMPLETE. After
        // completion it moves to medical options when available, otherwise to the pass screen.
        if (!trainingReq.isRequired()) {
            attestationReq = status.getFn(Covid19Status.FunctionType.ATTESTATION);

            // Attestation is offered only when it is visible and required, and it is opened with
            // FORCED set to true. If it is already completed or unavailable, the medical check and
            // pass fallback follow, the same as in the non-required path.
            if (attestationReq.isVisible() && attestationReq.isRequired()) {
                if (status.isFnAvailable(Covid19Status.FunctionType.ATTESTATION) && !status.isFnCompleted(Covid19Status.FunctionType.ATTESTATION)) {
                    Intent i = new Intent(this, Covid19AttestActivity.class);
                    i.putExtra("FORCED", true);
                    startActivity(i);
                    finish();
                } else if (status.isFnAvailable(Covid19Status.FunctionType.MEDICAL) && !status.isFnCompleted(Covid19Status.FunctionType.MEDICAL)) {
                    startActivity(new Intent(this, Covid19MedicalOptionsActivity.class));
                    finish();
                } else {
                    navToClass(Covid19Pass.class);
                    finish();
                }
            } else {
                if (status.isFnAvailable(Covid19Status.FunctionType.MEDICAL) && !status.isFnCompleted(Covid19Status.FunctionType.MEDICAL)) {
                    startActivity(new Intent(this, Covid19MedicalOptionsActivity.class));
                    finish();
                } else {
                    navToClass(Covid19Pass.class);
                    finish();
                }
            }
        } else {
            if (trainingReq.getStatus() != Covid19RequirementStatus.COMPLETE) {
                if (trainingUrl != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(trainingUrl));
                    startActivity(i);
                } else {
                    // The link has not loaded yet, so this tap opens nothing and only starts a new
                    // load; a later tap can open the link.
                    loadTrainingUrls();
                }
            } else {
                if (status.isFnAvailable(Covid19Status.FunctionType.MEDICAL)) {
                    // No finish call follows on this route, unlike the pass route below.
                    navToClass(Covid19MedicalOptionsActivity.class);
                } else {
                    navToClass(Covid19Pass.class);
                    finish();
                }
            }
        }

    }
}
