/*
 * Binds a list of Question objects given by the caller to rows inflated from list_covid19_survey.
 * The list is stored as given, and getQuestionList returns that same reference, so answers written
 * on a click are seen by anyone holding the list. A click writes the answer into the bound
 * Question, rebinds the rows and then calls events.enableSubmitBtn, in that order, so the listener
 * sees the new state.
 */
package edu.mit.atlas.presentation.ui.covid19.attestationV2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.domain.covid19.QuestionCheckState;

/**
 * The follow-up questions of a survey question answered Yes, each with No and Yes buttons. Every
 * answer is reported to the parent row through enableSubmitBtn, which copies the states back.
 */
public class SubQuestionAdapter extends RecyclerView.Adapter<SubQuestionAdapter.SubQuestionHolder> {
    private final List<Question> questionList;
    private final Context ctx;
    private final Covid19SurveyQuestionEvents events;

    public SubQuestionAdapter(List<Question> questionList, Context ctx, Covid19SurveyQuestionEvents events) {
        this.questionList = questionList;
        this.ctx = ctx;
        this.events = events;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    @NonNull
    @Override
    public SubQuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_covid19_survey, parent, false);
        return new SubQuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubQuestionHolder holder, int position) {
        Question question = questionList.get(position);
        // Stored on the holder so the click listeners, set once per holder, act on whichever
        // question the recycled row currently shows.
        holder.question = question;
        holder.tvText.setText(question.getText());
        holder.tvNo.setText("No");
        holder.tvYes.setText("Yes");
        // Only the chosen answer gets the survey_btn_yes background and the other gets
        // survey_btn_no_empty; a question in any other state shows both empty.
        holder.tvNo.setBackground(ctx.getDrawable(question.getState() == QuestionCheckState.NO ? R.drawable.survey_btn_yes : R.drawable.survey_btn_no_empty));
        holder.tvYes.setBackground(ctx.getDrawable(question.getState() == QuestionCheckState.YES ? R.drawable.survey_btn_yes : R.drawable.survey_btn_no_empty));
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    class SubQuestionHolder extends RecyclerView.ViewHolder {
        final TextView tvText;
        final TextView tvNo;
        final TextView tvYes;
        Question question;

        SubQuestionHolder(View view) {
            super(view);
            tvText = view.findViewById(R.id.covid19_survey_question);
            tvNo = view.findViewById(R.id.survey_tv_no);
            tvYes = view.findViewById(R.id.survey_tv_yes);
            // Listeners are attached once per holder rather than on each bind, so they never stack
            // on a reused view.
            tvNo.setOnClickListener(v -> answer(QuestionCheckState.NO));
            tvYes.setOnClickListener(v -> answer(QuestionCheckState.YES));
        }

        private void answer(QuestionCheckState state) {
            question.setState(state);
            // Rebinds every row, so both buttons of this row show the new state.
            notifyDataSetChanged();
            events.enableSubmitBtn();
        }
    }
}
