/*
 * Adapts a question list to RecyclerView rows: a header at position 0, one row per question at
 * 1..n, and a submit footer at n+1. Tapping Yes or No writes the state onto the question object
 * and calls notifyDataSetChanged. That rebinds every row, restyles the toggles and rechecks the
 * submit button, which is enabled only when no question is still NONE. The footer's button reports
 * to the events listener whether any answer is YES. The header shows the optional server texts and
 * the last-submission line. The owner reads the mutated questions back through getQuestionList.
 */
package edu.mit.atlas.presentation.ui.covid19.attestation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.domain.covid19.QuestionCheckState;

import java.util.List;
import java.util.Map;

public class Covid19SurveyAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final boolean ALLOW_THREEWAY_STATE = false;
    private List<Question> questionList;
    private Covid19SurveyQuestionEvents events;
    /**
     * Optional text overrides by key; header and footer change their text only when a key is
     * present.
     */
    private Map<String,String> textsHM;
    private Context ctx;
    private String lastSubmission;
    /**
     * Assigned when the footer holder is created and null before that, so setButtonEnabled does
     * nothing until the footer exists.
     */
    Button btnSubmit;

    public Covid19SurveyAdapter(List<Question> lQuestion, Covid19SurveyQuestionEvents events, Map<String,String> textsHM, Context ctx, String lastSubmission)
    {
        this.questionList = lQuestion;
        this.events =  events;
        this.textsHM = textsHM;
        this.ctx = ctx;
        this.lastSubmission = lastSubmission;
    }

    private void setButtonEnabled()
    {
        if (btnSubmit != null)
        {
            // Example: four questions with one still NONE give a count of 1, so the button stays
            // disabled; it enables only at a count of 0.
            long cntNone = questionList.stream().filter((q) -> q.getState()== QuestionCheckState.NONE).count();
            if (cntNone == 0)
            {
                btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded));
                btnSubmit.setTextColor(ctx.getColor(R.color.colorUIText));
                btnSubmit.setEnabled(true);
            }
            else
            {
                btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded_disabled));
                btnSubmit.setTextColor(ctx.getColor(R.color.colorWhite));
                btnSubmit.setEnabled(false);
            }
        }
    }

    public List<Question> getQuestionList()
    {
        return questionList;
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType; any other value falls through to null.
        if (viewType == TYPE_ITEM)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_covid19_survey, parent, false);
            return new MyViewHolder(itemView);
        } else if (viewType == TYPE_HEADER)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_covid19_survey_header, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_covid19_survey_footer, parent, false);
            return new FooterViewHolder(itemView);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder)
        {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // position 0 is the header row
            Question question = questionList.get(position-1);
            if (question != null)
            {
                myViewHolder.setQuestion(question);
                myViewHolder.tvText.setText(question.getText());
                // The chosen side is filled and its label cleared, while the other side shows an
                // empty outline with its label. A "bad" style swaps the fill drawables: YES uses
                // the no drawable and NO uses the yes drawable.
                switch (question.getState())
                {
                    case YES:
                        myViewHolder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                        myViewHolder.tvNo.setText("No");
                        myViewHolder.tvNo.setPadding(0, 0, 0, 0);
                        if (question.getStyle().equals("bad"))
                        {
                            myViewHolder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no));
                        }
                        else
                        {
                            myViewHolder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                        }
                        myViewHolder.tvYes.setText("");
                        break;
                    case NO:
                        myViewHolder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                        myViewHolder.tvYes.setText("Yes");
                        myViewHolder.tvYes.setPadding(0, 0, 0, 0);
                        if (question.getStyle().equals("bad"))
                        {
                            myViewHolder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                        }
                        else
                        {
                            myViewHolder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no));
                        }
                        myViewHolder.tvNo.setText("");
                        break;
                    case NONE:
                        myViewHolder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                        myViewHolder.tvNo.setText("No");
                        myViewHolder.tvNo.setPadding(0, 0, 0, 0);
                        myViewHolder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                        myViewHolder.tvYes.setText("Yes");
                        myViewHolder.tvYes.setPadding(0, 0, 0, 0);
                        break;
                }
                // Runs on each question bind, so after notifyDataSetChanged the button reflects
                // the newest states.
                setButtonEnabled();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        else if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        // With 3 questions, position 0 is the header, 1 to 3 are questions and 4 is the footer,
        // matching a count of 5.
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        return position == questionList.size()+1;
    }

    @Override
    public int getItemCount() {
        // The extra two rows are the header and the footer.
        return questionList.size()+2;
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Set on each bind; holders are recycled, so this points to whichever question was bound
         * last.
         */
        Question question;
        public final TextView tvText;
        public final TextView tvNo;
        public final TextView tvYes;


        public MyViewHolder(View view) {
            super(view);
            tvText = view.findViewById(R.id.covid19_survey_question);
            tvNo = view.findViewById(R.id.survey_tv_no);
            tvYes = view.findViewById(R.id.survey_tv_yes);
            tvNo.setOnClickListener((v) -> {
                // Tapping the side that is already selected leaves the state unchanged; there is
                // no way back to NONE.
                if (question.getState() != QuestionCheckState.NO)
                {
                    question.setState(QuestionCheckState.NO);
                }
                // Copies the state onto the first list entry with the same id, so the list the
                // owner reads matches the tapped row.
                questionList.stream().filter((q) -> q.getId()==question.getId()).findFirst().get().setState(question.getState());
                // A full rebind, not a single-item update, so every row and the submit button's
                // enabled check get refreshed.
                notifyDataSetChanged();
            });

            tvYes.setOnClickListener((v) -> {
                if (question.getState() != QuestionCheckState.YES)
                {
                    question.setState(QuestionCheckState.YES);
                }
                questionList.stream().filter((q) -> q.getId()==question.getId()).findFirst().get().setState(question.getState());
                notifyDataSetChanged();
            });
        }

        public Question getQuestion()
        {
            return question;
        }

        public void setQuestion(Question question)
        {
            this.question = question;
        }
    }

    private void submitClick(boolean scroll)
    {
        // Does nothing when no listener was supplied.
        if (events != null)
        {
            events.submitClick(scroll);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder  {

        public FooterViewHolder(View itemView) {
            super(itemView);
            btnSubmit = itemView.findViewById(R.id.covid19_home_btnSubmit);
            // Starts disabled and styled as disabled; setButtonEnabled below then applies the real
            // state.
            btnSubmit.setEnabled(false);
            btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded_disabled));
            btnSubmit.setTextColor(ctx.getColor(R.color.colorWhite));
            if (textsHM.containsKey("covid19.questions.submit"))
            {
                btnSubmit.setText(textsHM.get("covid19.questions.submit"));
            }
            btnSubmit.setOnClickListener((v) -> {
                // The scroll flag passed on is true when at least one answer is YES.
                long cnt = questionList.stream().filter((q) -> q.getState() == QuestionCheckState.YES).count();
                submitClick(cnt>0);
            });
            // Checks immediately, so questions that already have states, such as after a resume,
            // can enable the button straight away.
            setButtonEnabled();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder  {

        TextView tvHeader;
        private TextView tvStatus;
        private TextView tvTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = (TextView) itemView.findViewById(R.id.covid19_survey_tvHeader);
            tvStatus = (TextView) itemView.findViewById(R.id.covid19_home_tvLastSub);
            tvTitle = (TextView) itemView.findViewById(R.id.covid19_home_tvTitle);
            if (textsHM.containsKey("covid19.questions.instructions"))
            {
                tvHeader.setText(textsHM.get("covid19.questions.instructions"));
            }
            if (textsHM.containsKey("covid19.questions.title"))
            {
                tvTitle.setText(textsHM.get("covid19.questions.title"));
            }
            // Shown as it was given; it is null when the activity had no status.
            tvStatus.setText(lastSubmission);
        }
    }
}
