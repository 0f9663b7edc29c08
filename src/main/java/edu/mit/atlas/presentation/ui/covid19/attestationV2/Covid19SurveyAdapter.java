/*
 * Renders a survey list in a RecyclerView: adapter position 0 is a header, and each later position
 * p shows questionList[p - 1] with either two answer buttons or, when the question has exactly
 * three button options, three buttons in a separate layout. Tapping a button stores the new state
 * on the bound question and on the list entry with the same id, then notifyDataSetChanged rebinds
 * every row so the style methods redraw the buttons. A Yes answer on a question with follow-ups
 * opens a nested RecyclerView backed by a SubQuestionAdapter, which reports back to the row
 * holder, and the holder copies sub-answers into the question list. The header's info button opens
 * a bottom sheet using settingService and fragmentManager, which are null until their setters are
 * called.
 */
package edu.mit.atlas.presentation.ui.covid19.attestationV2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.domain.covid19.QuestionCheckState;
import edu.mit.atlas.presentation.ui.covid19.medical.PassAttestationSheetFragment;
import edu.mit.atlas.presentation.ui.covid19.medical.PassStartSheet;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class Covid19SurveyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final boolean ALLOW_THREEWAY_STATE = false;
    private List<Question> questionList;
    private Covid19SurveyQuestionEvents events;
    private Map<String, String> textsHM;
    private Context ctx;
    /**
     * Shown as-is in the header's status text when the header holder is created.
     */
    private String lastSubmission;

    /**
     * View types returned by getItemViewType: the header sits only at position 0, and question
     * rows use one of the two item types.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ITEM_BUTTONS_BELOW = 2;
    private SettingService settingService;
    private FragmentManager fragmentManager;

    /**
     * Seven density-independent pixels converted to physical pixels once in the constructor; used
     * as horizontal padding on some buttons in the three-button style.
     */
    int padding_7dp;

    public Covid19SurveyAdapter(List<Question> questionList, Covid19SurveyQuestionEvents events, Map<String, String> textsHM, Context ctx, String lastSubmission) {
        this.questionList = questionList;
        this.events = events;
        this.textsHM = textsHM;
        this.ctx = ctx;
        this.lastSubmission = lastSubmission;

        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 1.5 gives 7 *
        // 1.5 + 0.5 = 11.0, so 11 px; density 2.0 gives 14.5, truncated to 14 px.
        padding_7dp = (int) (7 * scale + 0.5f);
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    /**
     * Row holder for one question. It also implements the survey events interface so it can be
     * passed as the listener of its own nested SubQuestionAdapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements Covid19SurveyQuestionEvents {

        public final TextView tvText;
        public final TextView tvNo;
        public final TextView tvYes;
        public final TextView tv3rdQuestion;
        /**
         * Assigned in setQuestion during binding; every click listener reads it, so taps act on
         * whichever question the recycled row currently shows.
         */
        Question question;
        private RecyclerView recyclerView;
        private SubQuestionAdapter mAdapter;

        public MyViewHolder(View view) {
            super(view);
            tvText = (TextView) view.findViewById(R.id.covid19_survey_question);
            tvNo = (TextView) view.findViewById(R.id.survey_tv_no);
            tvYes = (TextView) view.findViewById(R.id.survey_tv_yes);
            tv3rdQuestion = (TextView) view.findViewById(R.id.survey_tv_3rd);
            recyclerView = (RecyclerView) view.findViewById(R.id.attestation_subitems);
            recyclerView.setVisibility(View.GONE);
            // Sets NO on the bound question, then copies that state to the list entry with the
            // same id. When the bound object is itself in the list this is the same object, and a
            // missing id is ignored by the catch. Follow-ups are hidden and the full rebind
            // redraws every row's buttons.
            tvNo.setOnClickListener(v -> {

                if (question.getState() != QuestionCheckState.NO) {
                    question.setState(QuestionCheckState.NO);
                }
                try {
                    Question q = questionList.stream().filter(item -> item.getId() == question.getId()).findFirst().get();
                    q.setState(question.getState());
                } catch (NoSuchElementException ignored) {}
                recyclerView.setVisibility(View.GONE);
                notifyDataSetChanged();
            });
            // Same steps as the No button, except that a question with at least one follow-up gets
            // its nested list rebuilt and shown; with none, the nested list stays hidden.
            tvYes.setOnClickListener(v -> {

                if (question.getState() != QuestionCheckState.YES) {
                    question.setState(QuestionCheckState.YES);
                }
                try {
                    Question q = questionList.stream().filter(item -> item.getId() == question.getId()).findFirst().get();
                    q.setState(question.getState());
                } catch (NoSuchElementException ignored) {}
                if (question.getFollowUpQuestions().size() > 0) {
                    showFollowUps();
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            });
            // Selects the third option, copies the state to the list entry with the same id, and
            // hides any follow-ups before rebinding all rows.
            tv3rdQuestion.setOnClickListener(v -> {
                if (question.getState() != QuestionCheckState.THIRD) {
                    question.setState(QuestionCheckState.THIRD);
                }
                Question q = questionList.stream().filter(item -> item.getId() == question.getId()).findFirst().get();
                q.setState(question.getState());
                recyclerView.setVisibility(View.GONE);
                notifyDataSetChanged();
            });
        }


        /**
         * Expects at least three options. Index 0 labels the No button, 1 the Yes button and 2 the
         * third button, each with its first letter upper-cased.
         */
        private void setup3Questions() {
            tv3rdQuestion.setVisibility(View.VISIBLE);
            tvNo.setText(capitalize(question.getButtonOptions()[0]));
            tvYes.setText(capitalize(question.getButtonOptions()[1]));
            tv3rdQuestion.setText(capitalize(question.getButtonOptions()[2]));
        }

        public Question getQuestion() {
            return question;
        }

        /**
         * Called on every bind. changed uses reference identity, so the follow-up adapter is
         * rebuilt only when this holder receives a different Question object or has no adapter
         * yet. Rebinding the same question just makes the existing nested list visible again,
         * keeping its adapter and sub-answers.
         */
        public void setQuestion(Question question) {
            boolean changed = this.question != question;
            this.question = question;
            if (question.getButtonOptions() != null && question.getButtonOptions().length == 3) {
                setup3Questions();
            } else {
                tv3rdQuestion.setVisibility(View.GONE);
            }
            if (question.getState() == QuestionCheckState.YES && question.getFollowUpQuestions().size() > 0) {
                if (changed || mAdapter == null) {
                    showFollowUps();
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        private void showFollowUps() {
            // A fresh layout manager is attached each time the nested list is rebuilt. Nested
            // scrolling is off so the outer list handles scrolling, and fixed size is off because
            // the nested height depends on the number of follow-ups.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ctx);

            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(false);
            // A new adapter is built on each Yes click and when the row is bound to another
            // question, with this holder as its event sink. Sub-answer changes then come back
            // through enableSubmitBtn.
            mAdapter = new SubQuestionAdapter(question.getFollowUpQuestions(), ctx, this);
            recyclerView.setAdapter(mAdapter);

            recyclerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void submitClick(boolean submitted) {

        }

        @Override
        public void enableSubmitBtn() {

            // Copy the follow-up answers from the sub-question adapter back into the question list
            for (Question question : questionList) {
                // Checks every top-level question's follow-ups against this holder's sub-adapter
                // list and matches them by id. Any follow-up elsewhere in the list that shares an
                // id with one in this sub-adapter also receives its state.
                for (Question subQ : question.getFollowUpQuestions()) {
                    for (Question item : mAdapter.getQuestionList()) {
                        if (subQ.getId() == item.getId()) {
                            subQ.setState(item.getState());
                        }
                    }
                }
            }

        }
    }

    /**
     * Upper-cases only the first character, e.g. "maybe" becomes "Maybe". An empty string makes
     * substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    private String capitalize(String option) {
        return option.substring(0, 1).toUpperCase() + option.substring(1);
    }

    /**
     * Two-button drawing: the selected button gets a filled drawable and its text is cleared,
     * while the other shows its label on the empty drawable. Labels are not capitalized here. The
     * style string picks the filled drawable, and "bad" swaps which drawable marks a Yes or No
     * answer.
     */
    private void handleTwoButtonStyle(MyViewHolder holder, Question question) {

        String no = "No";
        String yes = "Yes";
        holder.tv3rdQuestion.setVisibility(View.GONE);
        if (question.getButtonOptions() != null && question.getButtonOptions().length == 3) {
            no = question.getButtonOptions()[0];
            yes = question.getButtonOptions()[1];
            holder.tv3rdQuestion.setVisibility(View.VISIBLE);
        }

        // A null state or a null style would throw here; getStyle().equals is called on the YES
        // and NO paths.
        switch (question.getState()) {
            case YES:
                holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvNo.setText(no);
                holder.tvNo.setPadding(0, 0, 0, 0);
                if (question.getStyle().equals("bad")) {
                    holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no));
                } else if (question.getStyle().equals("allgood")) {
                    holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                } else {
                    holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                }
                holder.tvYes.setText("");
                break;
            case NO:
                holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvYes.setText(yes);
                holder.tvYes.setPadding(0, 0, 0, 0);
                // For NO, both "bad" and "allgood" use the survey_btn_yes drawable; any other
                // style uses survey_btn_no.
                if (question.getStyle().equals("bad")) {
                    holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                } else if (question.getStyle().equals("allgood")) {
                    holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                } else {
                    holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no));
                }
                holder.tvNo.setText("");
                break;
            case NONE:
                holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvNo.setText(no);
                holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvYes.setText(yes);
                break;
            case THIRD:

                break;
        }
    }

    /**
     * Three-button drawing: unselected buttons get the empty drawable, their label and
     * wrap-content width. The selected button keeps its label and gets a red or green background.
     * Its width and padding are not set here, so they stay as last set on that view.
     */
    private void handleThreeButtonStyle(MyViewHolder holder, Question question) {

        String no = "No";
        String yes = "Yes";
        String three = null;

        // Labels fall back to "No" and "Yes" only when the options array is null. The third label
        // stays null, which clears the third button's text, when fewer than three options exist.
        String[] options = question.getButtonOptions();
        if (options != null) {
            no = capitalize(question.getButtonOptions()[0]);
            yes = capitalize(question.getButtonOptions()[1]);
            if (question.getButtonOptions().length > 2) {
                three = capitalize(question.getButtonOptions()[2]);
            }
        }
        switch (question.getState()) {
            case YES:
                holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvNo.setText(no);
                ViewGroup.LayoutParams params = holder.tvNo.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvNo.setLayoutParams(params);
                // This left and right padding of 5 is in raw pixels, not dp, unlike padding_7dp.
                holder.tvNo.setPadding(5, 0, 5, 0);
                holder.tv3rdQuestion.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tv3rdQuestion.setText(three);
                ViewGroup.LayoutParams params2 = holder.tv3rdQuestion.getLayoutParams();
                params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tv3rdQuestion.setLayoutParams(params2);
                holder.tv3rdQuestion.setPadding(padding_7dp, 0, padding_7dp, 0);
                // Colour rules per state: for YES, style "bad" gives red and anything else green.
                // For NO it is reversed: "bad" gives green and anything else red. For THIRD, only
                // "good" gives green.
                if (question.getStyle().equals("bad")) {
                    holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_red_background));
                } else {
                    holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_green_background));
                }
                break;
            case NO:
                holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvYes.setText(yes);
                ViewGroup.LayoutParams params1 = holder.tvYes.getLayoutParams();
                params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvYes.setLayoutParams(params1);
                holder.tvYes.setPadding(padding_7dp, 0, padding_7dp, 0);
                holder.tv3rdQuestion.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tv3rdQuestion.setText(three);
                ViewGroup.LayoutParams params3 = holder.tv3rdQuestion.getLayoutParams();
                params3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tv3rdQuestion.setLayoutParams(params3);
                holder.tv3rdQuestion.setPadding(5, 0, 5, 0);
                if (question.getStyle().equals("bad")) {
                    holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_green_background));
                } else {
                    holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_red_background));
                }
                break;
            case NONE:
                holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvNo.setText(no);
                ViewGroup.LayoutParams params4 = holder.tvNo.getLayoutParams();
                params4.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvNo.setLayoutParams(params4);
                holder.tvNo.setPadding(5, 0, 5, 0);
                holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvYes.setText(yes);
                ViewGroup.LayoutParams params5 = holder.tvYes.getLayoutParams();
                params5.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvYes.setLayoutParams(params5);
                holder.tvYes.setPadding(padding_7dp, 0, padding_7dp, 0);
                holder.tv3rdQuestion.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tv3rdQuestion.setText(three);
                ViewGroup.LayoutParams params6 = holder.tv3rdQuestion.getLayoutParams();
                params6.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tv3rdQuestion.setLayoutParams(params6);
                holder.tv3rdQuestion.setPadding(5, 0, 5, 0);
                break;
            case THIRD:
                holder.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvNo.setText(no);
                ViewGroup.LayoutParams params7 = holder.tvNo.getLayoutParams();
                params7.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvNo.setLayoutParams(params7);
                holder.tvNo.setPadding(5, 0, 5, 0);
                holder.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                holder.tvYes.setText(yes);
                ViewGroup.LayoutParams params8 = holder.tvYes.getLayoutParams();
                params8.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvYes.setLayoutParams(params8);
                holder.tvYes.setPadding(padding_7dp, 0, padding_7dp, 0);
                if (question.getStyle().equals("good")) {
                    holder.tv3rdQuestion.setBackground(ctx.getDrawable(R.drawable.survey_btn_green_background));
                } else {
                    holder.tv3rdQuestion.setBackground(ctx.getDrawable(R.drawable.survey_btn_red_background));
                }

                break;
        }
    }

    /**
     * Chooses the layout by view type: TYPE_ITEM uses the horizontal layout,
     * TYPE_ITEM_BUTTONS_BELOW the other row layout, and TYPE_HEADER the header layout. Any other
     * view type returns null. getItemViewType only produces these three values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_survey_v2_horizontal, parent, false);
            return new MyViewHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_survey_header_v2, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == TYPE_ITEM_BUTTONS_BELOW) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_survey_v2, parent, false);
            return new MyViewHolder(itemView);
        }
        return null;

    }

    /**
     * The header holder is not matched here; its texts were filled in its constructor. Question
     * rows read index position - 1 because the header takes position 0.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {

            MyViewHolder viewHolder = (MyViewHolder) holder;

            Question question = this.questionList.get(position - 1);
            if (question != null) {

                // setQuestion runs before the style methods because it sets the third button's
                // visibility and the follow-up list, and the style methods then draw over the
                // labels it set.
                viewHolder.setQuestion(question);
                viewHolder.tvText.setText(question.getText());
                if(question.getButtonOptions() !=null && question.getButtonOptions().length == 3) {
                    handleThreeButtonStyle(viewHolder, question);
                } else {
                    handleTwoButtonStyle(viewHolder, question);
                }
                // Fires on every question-row bind, so a single notifyDataSetChanged triggers the
                // outer listener once per visible row.
                events.enableSubmitBtn();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 is the header. Position 3 reads questionList[2]; if that question
        // has exactly three button options it is TYPE_ITEM_BUTTONS_BELOW, otherwise TYPE_ITEM,
        // including when the options array is null.
        return position == 0 ? TYPE_HEADER : ( questionList.get(position-1).getButtonOptions() !=null && questionList.get(position-1).getButtonOptions().length == 3) ? TYPE_ITEM_BUTTONS_BELOW : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty question list still shows one row, the
        // header.
        return questionList.size() + 1;
    }


    /**
     * Header row: instructions and title come from textsHM only when their keys exist; otherwise
     * the layout's own text stays. All texts are set once at creation, so a later change to
     * lastSubmission does not reach an existing header.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;
        private TextView tvStatus;
        private TextView tvTitle;
        private ImageButton btnInfo;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.covid19_survey_tvHeader);
            tvStatus = itemView.findViewById(R.id.covid19_home_tvLastSub);
            tvTitle = itemView.findViewById(R.id.covid19_home_tvTitle);
            btnInfo = itemView.findViewById(R.id.btnInfo);
            if (textsHM.containsKey("covid19.questions.instructions")) {
                tvHeader.setText(textsHM.get("covid19.questions.instructions"));
            }
            if (textsHM.containsKey("covid19.questions.title")) {
                tvTitle.setText(textsHM.get("covid19.questions.title"));
            }
            tvStatus.setText(lastSubmission);
            btnInfo.setOnClickListener(v -> {
                showPassSheet();
            });

        }
        private void showPassSheet() {
            // Opens the start sheet with PassAttestationSheetFragment as its target class, using
            // the fields set by the two setters below; before those setters run, both are null.
            new PassStartSheet(settingService, PassAttestationSheetFragment.class).show(fragmentManager, "ModalBottomSheet");
        }
    }

    /**
     * Stored for the header's info sheet; not used by question rows.
     */
    public void setSettingService(SettingService settingService) {
        this.settingService = settingService;
    }

    /**
     * Fragment manager on which the header's info sheet is shown.
     */
    public void setFragmentSupportManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
