/*
 * Drives a RecyclerView of yes/no vaccine screening questions with a header row, one row per shown
 * question, and a footer that holds the submit button. Each answer click updates the question's
 * state and lets toggle() add or remove follow-up questions whose triggers now apply. The click
 * then reports the change to the event handler and rebinds every row, and each bind re-runs the
 * submit-button rules in setSubmitButton(). Rows with follow-ups host a nested adapter of this
 * same class. The footer holder supplies the shared btnSubmit, so button updates do nothing until
 * the footer exists.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.covid19.QuestionCheckState;
import edu.mit.atlas.domain.covid19.VaccineQuestion;
import edu.mit.atlas.domain.covid19.vaccine.Covid19VaccineQuestionEvents;
import edu.mit.atlas.presentation.ui.DividerItemDecorator;
import edu.mit.atlas.presentation.ui.component.ProgressDots;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Covid19VaccineQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows actually shown: the constructor's list minus follow-up-multiple questions, grown and
     * shrunk later by toggle(). Adapter positions are this list's indexes plus one, for the
     * header.
     */
    private List<VaccineQuestion> questionList;
    /**
     * The list as passed in, hidden follow-ups included. toggle() searches it for dependents and
     * triggers, and the Yes handler compares it by reference to decide whether a nested adapter
     * must be rebuilt.
     */
    private List<VaccineQuestion> questionFullList;
    private Covid19VaccineQuestionEvents events;
    private Map<String, String> textsHM;
    /**
     * Set by FooterViewHolder when the footer row is inflated. It is null before that, which makes
     * both button-update methods return early.
     */
    Button btnSubmit;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private Context ctx;
    /**
     * Selects the active header progress dot and the footer text keys. For example, page 3 reads
     * covid19.vaccine.question3.action and covid19.vaccine.question3.text.
     */
    private int pageNumber = 1;
    private Profile profile;
    /**
     * True for adapters nested inside a question row; their rows hide the divider line.
     */
    private boolean sublist;
    private static final boolean ALLOW_THREEWAY_STATE = false;

    public Covid19VaccineQuestionAdapter(List<VaccineQuestion> questionList, Covid19VaccineQuestionEvents eventHandler, Map<String,String> txtHM, Context ctx, Profile profile, int pageNum, boolean sublist) {
        this.questionList = questionList.stream()
                .filter(x -> !x.isFollowUpMultiple())
                .collect(Collectors.toList());
        this.questionFullList = questionList;
        this.events = eventHandler;
        this.textsHM = txtHM;
        this.ctx = ctx;
        this.profile=profile;
        this.pageNumber = pageNum;
        this.sublist = sublist;
    }

    /**
     * Simpler rule, used only when the footer is created: the button is enabled exactly when no
     * shown question is still NONE, without the follow-up checks of setSubmitButton().
     */
    private void setButtonEnabled() {
        if(btnSubmit == null) return;
        if(questionList.stream().filter(x->x.getState()==QuestionCheckState.NONE).count() == 0) {
            btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded));
            btnSubmit.setTextColor(ctx.getColor(R.color.colorUIText));
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded_disabled));
            btnSubmit.setTextColor(ctx.getColor(R.color.colorWhite));
            btnSubmit.setEnabled(false);
        }
    }

    public List<VaccineQuestion> getQuestionList() { return questionList; }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the three constants falls through to null.
        if (viewType == TYPE_ITEM) {
            View v =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_vaccine_question_row,
                            parent,
                            false);
            return new Covid19VaccineQuestionAdapter.MyViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            View v =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_vaccine_question_header,
                            parent,
                            false);
            return new Covid19VaccineQuestionAdapter.HeaderViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_vaccine_question_footer, parent, false);
            return new Covid19VaccineQuestionAdapter.FooterViewHolder(v);
        }
        return null;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
        } else if (holder instanceof MyViewHolder) {
            MyViewHolder VHitem = (MyViewHolder) holder;
            // Item positions run from 1 to questionList.size(), so position - 1 is the list index.
            // For example, with three questions, position 3 reads index 2.
            if(position  <= getItemCount()) {
                VaccineQuestion value = null;
                // Nested follow-up adapters also have a header at 0, so in both cases item 1 maps
                // to questionList index 0.
                if(sublist)
                    value = questionList.get(position - 1);
                else
                    value = questionList.get(position - 1);

                if(value != null) {
                        VHitem.setQuestion(value, position);
                        VHitem.tvText.setText(value.getText());
                        // The chosen side loses its label and the other side gets its label back.
                        // For a question styled "bad" the filled drawables are swapped, so YES
                        // shows survey_btn_no and NO shows survey_btn_yes.
                        switch (value.getState()) {
                            case NONE:
                                VHitem.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                                VHitem.tvNo.setText("No");
                                VHitem.tvNo.setPadding(0, 0, 0, 0);
                                VHitem.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                                VHitem.tvYes.setText("Yes");
                                VHitem.tvYes.setPadding(0, 0, 0, 0);
                                break;
                            case YES:
                                VHitem.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                                VHitem.tvNo.setText("No");
                                VHitem.tvNo.setPadding(0, 0, 0, 0);
                                if(value.getStyle().equals("bad"))
                                    VHitem.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no));
                                else
                                    VHitem.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                                VHitem.tvYes.setText("");

                                break;
                            case NO:
                                VHitem.tvYes.setBackground(ctx.getDrawable(R.drawable.survey_btn_no_empty));
                                VHitem.tvYes.setText("Yes");
                                VHitem.tvYes.setPadding(0, 0, 0, 0);
                                if(value.getStyle().equals("bad"))
                                    VHitem.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_yes));
                                else
                                    VHitem.tvNo.setBackground(ctx.getDrawable(R.drawable.survey_btn_no));
                                VHitem.tvNo.setText("");

                                break;
                        }
                        // Every bind re-evaluates the button, and both click handlers call
                        // notifyDataSetChanged, so the button follows each answer.
                        setSubmitButton();

                }
            }
        } else if (holder instanceof FooterViewHolder) {
        }
    }

    // Enables submit once every question (and every follow-up of a YES answer) is answered
    // and either no required question blocks or a disqualifying answer is resolved by its follow-ups.
    private void setSubmitButton() {
        if (btnSubmit == null) return;


        boolean allAnswered = questionList.stream().filter(x -> x.getState() == QuestionCheckState.NONE).count() == 0;
        // True when no question that is required, disqualifying and styled "good" is left at
        // anything but YES.
        boolean overallAssessment = questionList.stream().filter(x -> x.isRequired() && x.isDisqualify() && x.getStyle().equals("good") && x.getState() != QuestionCheckState.YES).count() == 0;
        // Only the first disqualifying question answered YES decides this, because once it is true
        // later questions are skipped. That question passes if it has no follow-ups, or if any
        // follow-up is "good" and answered NO or "bad" and answered YES.
        boolean followupCheck = false;
        if(allAnswered) {
            for( VaccineQuestion question : questionList) {
                if(!followupCheck && question.getState() == QuestionCheckState.YES && question.isDisqualify()) {
                    if(question.getFollowUpQuestions().size() > 0) {
                        followupCheck = true;
                        if(question.getFollowUpQuestions().stream().filter(x -> x.getState() == QuestionCheckState.NO && x.getStyle().equals("good")).count() > 0)
                            followupCheck = true;
                        else
                            followupCheck = false;
                        if(!followupCheck) {
                            if(question.getFollowUpQuestions().stream().filter(x -> x.getState() == QuestionCheckState.YES && x.getStyle().equals("bad")).count() > 0)
                                followupCheck = true;
                            else
                                followupCheck = false;
                        }

                    } else
                        followupCheck = true;
                }
                // A YES answer whose follow-ups still include NONE makes the page incomplete. The
                // loop stops there, and followupCheck no longer matters because allAnswered is now
                // false.
                if(question.getState() == QuestionCheckState.YES && question.getFollowUpQuestions().size() > 0) {
                    if (question.getFollowUpQuestions().stream().filter(x -> x.getState() == QuestionCheckState.NONE).count() != 0) {
                       allAnswered = false;
                       break;
                    }
                }
            }

        }

        // Example: a required, disqualifying, "good" question answered NO fails overallAssessment.
        // If another disqualifying question is answered YES and one of its "good" follow-ups is
        // NO, followupCheck is set, so with everything answered the button is still enabled.
        if (overallAssessment && allAnswered) {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded));
            btnSubmit.setTextColor(ctx.getColor(R.color.colorUIText));
        } else if (followupCheck && allAnswered) {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded));
            btnSubmit.setTextColor(ctx.getColor(R.color.colorUIText));
        }
        else {
            btnSubmit.setEnabled(false);
            btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded_disabled));
            btnSubmit.setTextColor(ctx.getColor(R.color.colorWhite));
        }
    }

    @Override
    public int getItemViewType(int position) {
            // Position 0 is the header and questionList.size() + 1 is the footer. For example,
            // with four questions the items sit at 1 to 4 and the footer at 5.
            if (position == 0)
                return TYPE_HEADER;
            else if (position == (questionList.size() + 1) )
                return TYPE_FOOTER;
            else
                return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer, so an empty list still shows both.
        return questionList.size() + 2;
    }


    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;
        private ProgressDots progressDots;
        private TextView tvTitle;

        public HeaderViewHolder(View v) {
            super(v);
            tvHeader=(TextView)v.findViewById(R.id.covid19_survey_tvHeader);
            progressDots = (ProgressDots)v.findViewById(R.id.covid19_vaccine_question_progress_dots);
            // The title key is always question1's, whatever the page; only the progress dots
            // follow pageNumber.
            if(textsHM.containsKey("covid19.vaccine.question1.title"))
                tvHeader.setText(textsHM.get("covid19.vaccine.question1.title"));

            progressDots.setActiveIndex(pageNumber);

        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvFooter;

        public FooterViewHolder(View v) {
            super(v);
            // Hands this row's button to the adapter field so setSubmitButton() can reach it; the
            // button starts disabled.
            btnSubmit = ((Button) v.findViewById(R.id.covid19_home_btnSubmit));
            tvFooter = ((TextView) v.findViewById(R.id.covid19_tv_footer_text));
            btnSubmit.setEnabled(false);
            btnSubmit.setBackground(ctx.getDrawable(R.drawable.default_button_background_rounded_disabled));
            btnSubmit.setTextColor(ctx.getColor(R.color.colorWhite));
            String actionText = String.format("covid19.vaccine.question%d.action", pageNumber);
            String footerText = String.format("covid19.vaccine.question%d.text", pageNumber);
            if(textsHM.containsKey(actionText))
                btnSubmit.setText(textsHM.get(actionText));
            if(textsHM.containsKey(footerText))
                tvFooter.setText(textsHM.get(footerText));

            // Reports true when at least one shown question is answered YES.
            btnSubmit.setOnClickListener((view) -> {
                submitClick(questionList.stream().filter(x -> x.getState() == QuestionCheckState.YES).count() > 0);
            });

            // Fills the {name} placeholder in the footer text with the profile's display name, but
            // only when a profile was given.
            if(profile != null)
                tvFooter.setText(tvFooter.getText().toString().replace("{name}",profile.getDisplayName()));
            // Brings the new button in line with answers given before the footer row existed.
            setButtonEnabled();
        }
    }

    /**
     * One question row. The holder also serves as event handler for the nested follow-up adapter
     * it creates, and both callbacks are empty, so answers in that nested list go no further.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements Covid19VaccineQuestionEvents {
        public final TextView tvText;
        public final TextView tvNo;
        public final TextView tvYes;
        /**
         * Set in setQuestion() on every bind and read by the click handlers.
         */
        VaccineQuestion question;
        private View baseView;
        private RecyclerView listView;
        private Covid19VaccineQuestionAdapter listAdapter;
        private View divider;

        public MyViewHolder(View view) {
            super(view);
            baseView = view;
            tvText = (TextView)view.findViewById(R.id.covid19_survey_question);
            tvNo = (TextView)view.findViewById(R.id.survey_tv_no);
            tvYes = (TextView)view.findViewById(R.id.survey_tv_yes);

            // Sets the state on the bound question and on the questionList entry with the same id;
            // findFirst().get() throws if questionList holds no such id. A NO hides the nested
            // list, then runs toggle() and a full rebind.
            tvNo.setOnClickListener(v -> {
                if(question.getState() != QuestionCheckState.NO) {
                    question.setState(QuestionCheckState.NO);
                }
                VaccineQuestion tmp = questionList.stream().filter(w -> w.getId() == this.question.getId()).findFirst().get();
                tmp.setState(question.getState());
                if(null != listView)
                    listView.setVisibility(View.GONE);
                if(events != null)
                    events.questStateChange(question);
                toggle();
                notifyDataSetChanged();
            });
            // Works like the No handler, but a YES on a question with follow-ups builds or reuses
            // the nested adapter and shows the nested list.
            tvYes.setOnClickListener(v -> {
                if(question.getState() != QuestionCheckState.YES) {
                    question.setState(QuestionCheckState.YES);
                }

                VaccineQuestion tmp = questionList.stream().filter(w -> w.getId() == this.question.getId()).findFirst().get();
                tmp.setState(question.getState());
                if(question.getState() == QuestionCheckState.YES && question.getFollowUpQuestions().size() > 0) {
                    // The nested list is set up once per holder; its adapter is rebuilt when the
                    // holder now shows a different question. It shows the question's follow-ups
                    // with sublist true, which hides their dividers.
                    if(listAdapter == null) {
                        RecyclerView.LayoutManager llm = new LinearLayoutManager(ctx);
                        listView.setLayoutManager(llm);
                        listView.setHasFixedSize(false);
                        RecyclerView.ItemDecoration itemDecoration = new
                                DividerItemDecorator(ctx.getDrawable(R.drawable.list_seperator_line));
                        listView.addItemDecoration(itemDecoration);
                        // Because this holder is the handler, events from the nested adapter land
                        // in the empty methods below.
                        listAdapter = new Covid19VaccineQuestionAdapter(question.getFollowUpQuestions(), this, textsHM, ctx, profile, pageNumber, true);
                        listView.setAdapter(listAdapter);
                    } else if(listAdapter.questionFullList != question.getFollowUpQuestions()) {
                        listAdapter = new Covid19VaccineQuestionAdapter(question.getFollowUpQuestions(), this, textsHM, ctx, profile, pageNumber, true);
                        listView.setAdapter(listAdapter);
                    }
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
                if(events != null)
                    events.questStateChange(question);
                toggle();
                notifyDataSetChanged();

            });

            // Looked up after the listeners are attached. They only run on a later click, by which
            // time listView is set.
            listView = (RecyclerView)view.findViewById(R.id.covid19_listitem_items);

            divider = view.findViewById(R.id.divider_line);
            if(sublist && divider != null)
                divider.setVisibility(View.GONE);
            // The nested list starts hidden; only the Yes handler makes it visible.
            listView.setVisibility(View.GONE);
        }

        public VaccineQuestion getQuestion() {
            return this.question;
        }

        public void setQuestion(VaccineQuestion question, int position) {
            // A recycled holder that is bound to another question hides the nested list left over
            // from the previous one.
            if(this.question != question)
                listView.setVisibility(View.GONE);
            this.question = question;
            // Follow-up-multiple questions are shown only after toggle() inserts them. Binding one
            // runs toggle() for it, so its own dependents are added or removed too.
            if(question.isFollowUpMultiple())
                toggle();
        }

        // Shows or hides the follow-up questions triggered by this question's answer
        public void toggle() {
            // Dependents are the questions in the full list that name this question's id among
            // their triggers.
            List<VaccineQuestion> vaccineQuestions = questionFullList.stream()
                    .filter(x -> x.getFollowUpTrigger().contains(this.question.getId()))
                    .collect(Collectors.toList());

            for(VaccineQuestion subQuestion : vaccineQuestions) {
                boolean show = false;
                List<VaccineQuestion> toggleTriggers = questionFullList.stream()
                        .filter(x -> subQuestion.getFollowUpTrigger().contains(x.getId()))
                        .collect(Collectors.toList());
                // A dependent is shown if any of its triggers is "good" and answered NO or "bad"
                // and answered YES. Triggers are looked up in the full list, so they need not be
                // visible.
                for(VaccineQuestion item : toggleTriggers) {
                    if((item.getStyle().equalsIgnoreCase("good") && item.getState() == QuestionCheckState.NO) ||
                            (item.getStyle().equalsIgnoreCase("bad") && item.getState() == QuestionCheckState.YES)) {
                        show = true;
                    }
                }

                if(show) {
                    // A newly shown dependent gets a preset answer, YES if styled "good" and NO
                    // otherwise, and is appended just above the footer; being preset, it never
                    // blocks allAnswered. Example: trigger 5 is "good" and answered NO, and
                    // dependent D lists 5 and is "bad", so D is added with NO.
                    if (questionList.stream().filter(x -> x.getId() == subQuestion.getId()).count() == 0) {
                        if(subQuestion.getStyle().equalsIgnoreCase("good")) {
                            if(subQuestion.getState() != QuestionCheckState.YES)
                               subQuestion.setState(QuestionCheckState.YES);
                        } else {
                            if(subQuestion.getState() != QuestionCheckState.NO)
                                subQuestion.setState(QuestionCheckState.NO);
                        }
                        questionList.add(subQuestion);
                    }

                } else {
                    // When no trigger applies, the dependent is dropped from questionList, and its
                    // state is left as it was.
                    questionList.remove(subQuestion);
                }
            }



        }

        @Override
        public void questStateChange(VaccineQuestion value) { }

        @Override
        public void submitClick(boolean state) {

        }
    }

    /**
     * Forwards the footer's click to the handler given at construction; without a handler the
     * click does nothing.
     */
    private void submitClick(boolean state) {
        if(events != null)
                events.submitClick(state);
    }


}
