/*
 * Displays one MedicalQueueTime as a row showing its wait time and station name, filled once when
 * init inflates the layout into this view.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.MedicalQueueTime;

public class MedicalQueueTimeComp extends ConstraintLayout {

    private static final String TAG = MedicalQueueTimeComp.class.getName();
    private Context context;
    private TextView tvTime;
    private TextView tvName;

    private MedicalQueueTime queueTime;

    /**
     * Sets queueTime before init, which reads it to fill both labels.
     */
    public MedicalQueueTimeComp(Context context, MedicalQueueTime queueTime) {
        super(context);
        this.context = context;
        this.queueTime = queueTime;
        init();
    }

    public MedicalQueueTimeComp(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MedicalQueueTimeComp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MedicalQueueTimeComp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates with this as the root, so the layout's views become children of the component.
     */
    private void init(){
        View view = inflate(context, R.layout.medical_queue_time, this );
        this.tvTime = view.findViewById(R.id.medical_tv_time);
        this.tvName = view.findViewById(R.id.medical_tv_name);

        // The labels are set only here; nothing in this class updates them afterwards.
        tvTime.setText(queueTime.getWaitTime());
        tvName.setText(queueTime.getStationName());
    }

}
