/*
 * Renders a yes/no survey as a RecyclerView list and decides when its submit button may be
 * pressed. In top-level mode the adapter shows a header row, one row per question, and a footer
 * with the submit button. In sublist mode it shows only question rows and sits inside a parent row
 * to hold that question's follow-up questions. Tapping Yes or No writes the state into the
 * question, notifies the listener and rebinds every row, and each bind re-runs the submit check.
 * Nested adapters report to the parent row's holder, which re-runs the parent adapter's check, so
 * follow-up answers also affect the top-level button.
 */
package edu.mit.atlas.presentation.ui.covid19.attestation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.domain.covid19.QuestionCheckState;
import edu.mit.atlas.presentation.ui.DividerItemDecorator;

import java.util.HashMap;
import java.util.List;

public class Covid19SurveyPage2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "edu.mit.atlas.presentation.ui.covid19.attestation.Covid19SurveyPage2Adapter";

    /**
     * Questions in display order. In top-level mode row i (1..size) shows element i-1; in sublist
     * mode row i shows element i.
     */
    private List<Question> questionList;
    /**
     * Optional listener: every call site checks it for null first. For nested adapters it is the
     * parent row's holder.
     */
    private Covid19SurveyQuestionEvents events;
    /**
     * Localised labels looked up by key when the header and footer rows are built, so it must be
     * non-null in top-level mode.
     */
    private HashMap<String, String> textsHM;
    private Context ctx;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Set only when the footer row is created. While it is null, setSubmitButton does nothing, so
     * sublist adapters, which have no footer, never change any button.
     */
    private Button btnSubmit;
    private TextView tvFooter;
    /**
     * True for nested follow-up lists: there are no header or footer rows, positions map straight
     * to questions, and rows get a left-border background while their divider is hidden.
     */
    private boolean sublist;
    private static final boolean ALLOW_THREEWAY_STATE = false;


    public List<Question> getQuestionList() {
        return questionList;
    }

    /**
     * Builds a top-level adapter with header and footer rows.
     */
    public Covid19SurveyPage2Adapter(@NonNull List<Question> questionList, Covid19SurveyQuestionEvents events, HashMap<String, String> textsHM, Context ctx) {
        this(questionList, events, textsHM, ctx, false);
    }

    public Covid19SurveyPage2Adapter(@NonNull List<Question> questionList, Covid19SurveyQuestionEvents events, HashMap<String, String> textsHM, Context ctx, boolean sublist) {
        this.questionList = questionList;
        this.events = events;
        this.textsHM = textsHM;
        this.ctx = ctx;
        this.sublist = sublist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_survey_page2, parent, false);
            if(sublist) {
                view.setBackground(ctx.getDrawable(R.drawable.ic_left_border_white));
            }
            return new MyViewHolder(view);
        }
        else if(viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_survey2_header, parent, false);
            return new HeaderViewHolder(view);
        }
        else if(viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_survey2_footer, parent, false);
            return  new FooterViewHolder(view);
        }
        // getItemViewType only returns the three types above, so this branch is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        }
        else if(holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            if(position <= getItemCount()) {
                Question question;
                // Top-level positions are shifted by one for the header row, so position 3 shows
                // questionList.get(2). Sublist positions have no offset.
                if(sublist) {
                    question = questionList.get(position);
                }
                else {
                    question = questionList.get(position - 1);
                }
                if (question != null) {
                    viewHolder.setQuestion(question);
                    viewHolder.tvText.setText(question.getText());

                    // Restyles both buttons from the stored state on every bind, because
                    // RecyclerView reuses holders across questions. The chosen button gets a
                    // filled drawable and loses its label, while the other keeps an outlined
                    // drawable and its label.
                    switch (question.getState()) {
                        case YES:
                            viewHolder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                            viewHolder.tvNo.setText("No");
                            viewHolder.tvNo.setPadding(0,0,0,0);
                            // A style of "bad" swaps the filled drawables. A Yes on such a
                            // question uses the drawable that No uses on other questions, and the
                            // reverse holds for No.
                            if(question.getStyle().equals("bad")) {
                                viewHolder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no));
                            }
                            else {
                                viewHolder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                            }
                            viewHolder.tvYes.setText("");
                            break;
                        case NO:
                            viewHolder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                            viewHolder.tvYes.setText("Yes");
                            viewHolder.tvYes.setPadding(0,0,0,0);
                            if(question.getStyle().equals("bad")) {
                                viewHolder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                            }
                            else {
                                viewHolder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no));
                            }
                            viewHolder.tvNo.setText("");
                            break;
                        case NONE:
                            viewHolder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                            viewHolder.tvNo.setText("No");
                            viewHolder.tvNo.setPadding(0,0,0,0);
                            viewHolder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                            viewHolder.tvYes.setText("Yes");
                            viewHolder.tvYes.setPadding(0,0,0,0);
                            break;
                    }

                    // Re-evaluates the submit button after each bound question, so a full rebind
                    // from notifyDataSetChanged keeps it in step with the answers.
                    setSubmitButton();
                }
            }
        }
        else if(holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
        }
    }

    // Submit is enabled once everything is answered and either all required questions
    // are met or a disqualifying answer has been confirmed.
    private void setSubmitButton() {
        boolean allAnswered = true;
        boolean allRequiredSatisfied = true;
        boolean isQualified = true;

        // With no footer there is no button to update; this also makes the method a no-op in
        // sublist adapters.
        if(btnSubmit != null) {

            // Counts only top-level questions here; follow-up answers are checked in the loop
            // below.
            long unansweredCount = questionList.stream().filter(item -> item.getState() == QuestionCheckState.NONE).count();


            if (unansweredCount > 0)
                allAnswered = false;


            long disQualifiedCount = 0;

            if (allAnswered) {
                // Runs only on fully answered lists. It looks for a confirmed disqualifying answer
                // and for any Yes question whose follow-ups are still unanswered.
                for (Question question : questionList) {
                    // The disqualification search stops at the first question that yields a
                    // non-zero count.
                    if (disQualifiedCount == 0) {
                        if (question.getState() == QuestionCheckState.YES && question.isDisqualify()) {
                            // A disqualifying Yes with follow-ups counts only if a follow-up
                            // confirms it: a "good"-style follow-up answered No, or failing that a
                            // "bad"-style follow-up answered Yes. For example, follow-ups A (good,
                            // YES) and B (bad, YES) give 0 from the first filter, then 1 from the
                            // second.
                            if (question.getFollowUpQuestions().size() > 0) {
                                disQualifiedCount = question.getFollowUpQuestions().stream().filter(item -> item.getState() == QuestionCheckState.NO && item.getStyle().equals("good")).count();
                                if (disQualifiedCount <= 0)
                                    disQualifiedCount = question.getFollowUpQuestions().stream().filter(item -> item.getState() == QuestionCheckState.YES && item.getStyle().equals("bad")).count();
                            } else {
                                // A disqualifying Yes without follow-ups counts on its own.
                                disQualifiedCount = 1;
                            }
                        }
                    }

                    // Any Yes question with an unanswered follow-up makes the list incomplete. The
                    // break also ends the disqualification search, which no longer matters because
                    // both enabling branches need allAnswered.
                    if (question.getState() == QuestionCheckState.YES && question.getFollowUpQuestions().size() > 0) {
                        long unanswered = question.getFollowUpQuestions().stream().filter(item -> item.getState() == QuestionCheckState.NONE).count();
                        if (unanswered > 0) {
                            allAnswered = false;
                            break;
                        }

                    }
                }
            }

            // Required questions of style "good" must be answered Yes; required questions of other
            // styles are not checked here.
            long requiredFalse = questionList.stream().filter(item -> item.isRequired() && item.getStyle().equals("good") && item.getState() != QuestionCheckState.YES).count();
            if (requiredFalse > 0)
                allRequiredSatisfied = false;

            // Example: everything is answered, a required good question is answered No
            // (requiredFalse 1), and a disqualification is confirmed (count 1). The first branch
            // fails, the second enables submit, and the footer text stays visible.
            if (allRequiredSatisfied && allAnswered) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded));
                btnSubmit.setTextColor(ctx.getColor(R.color.colorUIText));
            } else if (disQualifiedCount > 0 && allAnswered) {
                btnSubmit.setEnabled(true);
                btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded));
                btnSubmit.setTextColor(ctx.getColor(R.color.colorUIText));
            } else {
                btnSubmit.setEnabled(false);
                btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded_disabled));
                btnSubmit.setTextColor(ctx.getColor(R.color.colorWhite));
            }

            // The footer message shows whenever a required question is unmet, whether or not
            // submit is enabled.
            if (tvFooter != null) {
                if (allRequiredSatisfied) {
                    tvFooter.setVisibility(View.GONE);
                } else {
                    tvFooter.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Nested lists contain only question rows.
        if(sublist) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }

        // The footer sits after the last question, for example at position 4 for three questions.
        if (position == (questionList.size() + 1)) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Top-level mode adds two rows, one for the header and one for the footer.
        if(sublist) {
            return questionList.size();
        }
        return questionList.size() + 2;
    }

    /**
     * Row holder for one question. It also listens to its own nested follow-up adapter, so answers
     * there re-run this adapter's submit check.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements Covid19SurveyQuestionEvents {
        public final TextView tvText;
        public final TextView tvNo;
        public final TextView tvYes;
        private RecyclerView listView;
        private Covid19SurveyPage2Adapter listAdapter;
        private Question question;
        private View divider;

        public MyViewHolder(View view) {
            super(view);
            tvText = view.findViewById(R.id.covid19_survey_question);
            tvNo = view.findViewById(R.id.survey_tv_no);
            tvYes = view.findViewById(R.id.survey_tv_yes);
            // Reads the question field set by setQuestion during bind, so a tap relies on the row
            // having been bound first.
            tvNo.setOnClickListener(v -> {
                if (question.getState() != QuestionCheckState.NO) {
                    question.setState(QuestionCheckState.NO);
                }
                // Copies the state onto the list element with the same id. That id must be present
                // in questionList, otherwise get() throws.
                questionList.stream().filter(q -> q.getId() == question.getId()).findFirst().get().setState(question.getState());

                // A No hides the follow-up list but leaves the follow-up answers as they are; the
                // submit check ignores follow-ups of questions not answered Yes.
                if(listView != null) {
                    listView.setVisibility(View.GONE);
                }
                if(events != null) {
                    events.questStateChange(question);
                }
                // Rebinds every row of this adapter, which restyles the buttons and calls
                // setSubmitButton.
                Covid19SurveyPage2Adapter.this.notifyDataSetChanged();
            });

            tvYes.setOnClickListener(v -> {
                if (question.getState() != QuestionCheckState.YES) {
                    question.setState(QuestionCheckState.YES);
                }
                questionList.stream().filter(q -> q.getId() == question.getId()).findFirst().get().setState(question.getState());
                // Shows the follow-up list only when this question has follow-ups; with none it
                // stays hidden.
                if (question.getState() == QuestionCheckState.YES && question.getFollowUpQuestions().size() > 0) {
                    // follow-up list is built lazily on the first "yes"
                    if (listAdapter == null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
                        listView.setLayoutManager(linearLayoutManager);
                        listView.setHasFixedSize(false);
                        DividerItemDecorator itemDecoration = new DividerItemDecorator(ctx.getDrawable(R.drawable.list_seperator_line));
                        listView.addItemDecoration(itemDecoration);
                        // Passes this holder as the listener, so follow-up taps reach
                        // questStateChange below and update the parent adapter's submit button.
                        listAdapter = new Covid19SurveyPage2Adapter(question.getFollowUpQuestions(), this, textsHM, ctx,true);
                        listView.setAdapter(listAdapter);
                    }
                    else if (listAdapter.getQuestionList() != question.getFollowUpQuestions()) {
                        listAdapter = new Covid19SurveyPage2Adapter(question.getFollowUpQuestions(), this, textsHM, ctx,true);
                        listView.setAdapter(listAdapter);
                    }
                    listView.setVisibility(View.VISIBLE);
                }
                else {
                    listView.setVisibility(View.GONE);
                }
                if(events != null) {
                    events.questStateChange(question);
                }
                Covid19SurveyPage2Adapter.this.notifyDataSetChanged();
            });

            listView = view.findViewById(R.id.covid19_listitem_items);
            divider = view.findViewById(R.id.divider_line);
            if(sublist) {
                if(divider != null) {
                    divider.setVisibility(View.GONE);
                }
            }
            // The nested list starts hidden until Yes is tapped on a question with follow-ups.
            listView.setVisibility(View.GONE);
        }

        public Question getQuestion() {
            return question;
        }

        public void setQuestion(Question question) {
            this.question = question;
        }

        /**
         * Nested adapters have no footer, so their submit path never calls this.
         */
        @Override
        public void submitClick(boolean submit) {

        }

        /**
         * Called by the nested adapter after a follow-up answer changes; re-runs the outer
         * adapter's submit check.
         */
        @Override
        public void questStateChange(Question event) {
            setSubmitButton();
        }
    }

    /**
     * Forwards the footer button tap to the listener, if one was given.
     */
    private void submitClick(boolean submit) {
        if(events != null) {
            events.submitClick(submit);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            // Stores the footer's views in adapter fields so setSubmitButton can reach them from
            // any row's bind or click.
            tvFooter = itemView.findViewById(R.id.covid19_tv_footer_text);
            btnSubmit = itemView.findViewById(R.id.covid19_home_btnSubmit);
            // The button starts disabled. Localised labels replace the layout text only when their
            // keys are in textsHM.
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setEnabled(false);
            btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded_disabled));
            btnSubmit.setTextColor(ctx.getColor(R.color.colorWhite));
            if(textsHM.containsKey("covid19.questions.submit")) {
                btnSubmit.setText(textsHM.get("covid19.questions.submit"));
            }
            if(textsHM.containsKey("covid19.survey2.footer")) {
                tvFooter.setText(textsHM.get("covid19.survey2.footer"));
            }
            btnSubmit.setOnClickListener(v -> {
                submitClick(true);
            });
            // Applies the current answers straight away, because item rows may have been bound
            // before the footer existed, when their checks did nothing.
            setSubmitButton();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.covid19_home_tvTitle);
            // The title comes from textsHM when the key exists; otherwise the layout's text stays.
            if(textsHM.containsKey("covid19.questions.title")) {
                tvTitle.setText(textsHM.get("covid19.questions.title"));
            }
        }
    }
}
