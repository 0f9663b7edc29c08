/*
 * Shows the detail screen for a task that has no answer controls. It reads the current category
 * and task from the activity-scoped CategoryViewModel and finds that task in the category by
 * case-insensitive id match. From that task it fills the title, subheading, HTML description, due
 * date, a contact-email button and a more-information link, tinted with the category's primary
 * color. The category observer keeps _category and _task current on later changes. The views,
 * however, are filled only once, in initView, from the task found when the view was created.
 */
package edu.mit.onboarding.core.presentation;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.authentication.domain.DateHelper;
import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;

public class EmptyTaskFragment extends OnboardingBaseFragment {
    private static final String TAG = "edu.mit.onboarding.core.presentation.EmptyTaskFragment";
    CategoryViewModel _model;
    Category _category;
    Task _task;
    Boolean _isAccessible;
    int _primaryColor;
    int _secondaryColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_empty_task, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same activity-scoped instance that the dashboard loaded, so the selected category and
        // task are already stored in it.
        this._model = new ViewModelProvider(requireActivity()).get(CategoryViewModel.class);
        this._model.getCategory().observe(
                getViewLifecycleOwner(),
                category -> {
                    this._category = category;
                    this.setTask(category);
                }
        );
        
        // Read synchronously because LiveData delivers to an observer only once the view lifecycle
        // is started, which is after onViewCreated. initView needs _task and the colors right
        // away.
        this._category = this._model.getCategory().getValue();
        this._isAccessible = this._model.getIsTaskAccessible().getValue();
        this.setTask(this._category);
        // Both colors must be set before initView, which applies the primary color to the buttons.
        this._primaryColor = ColorHelper.parseColor(this._category.getMeta().getPrimaryColor());
        this._secondaryColor = ColorHelper.parseColor(this._category.getMeta().getSecondaryColor());

        this.initView(view);
    }

    /**
     * Takes the first task whose id equals the view model's current task id, ignoring case. If
     * nothing matches, _task keeps its previous value, which is null on the first call.
     */
    private void setTask(Category category) {
        Task currentTask = this._model.get_task().getValue();

        for (Task task : category.getTasks()) {
            if (task.getId().equalsIgnoreCase(currentTask.getId())) {
                this._task = task;
                break;
            }
        }
    }

    private void initView(View view) {
        this._task.getPossibleAnswers();
        
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        TextView tvDueDate = view.findViewById(R.id.tvDueDate);
        TextView tvDescription = view.findViewById(R.id.tvTextDescription);

        View divider1 = view.findViewById(R.id.divider1);
        View divider2 = view.findViewById(R.id.divider2);

        Button contact = (Button) view.findViewById(R.id.contactButton);
        Button moreInformation = (Button) view.findViewById(R.id.moreInformation);
        contact.setTextColor(this._primaryColor);
        moreInformation.setTextColor(Color.WHITE);
        moreInformation.setBackgroundColor(_primaryColor);
        
        // Hidden when there is no more-information object or its URL is empty. INVISIBLE keeps the
        // button's space in the layout, unlike GONE.
        if (this._task.getMoreInformation() == null || this._task.getMoreInformation().getUrl().isEmpty()) {
            moreInformation.setVisibility(View.INVISIBLE);
        }

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with EXTRA_EMAIL carrying a one-element address array; the chooser
                // (empty title) lets the user pick a mail app.
                Intent sendEmail = new Intent(Intent.ACTION_SEND);
                sendEmail.setType("text/plain");
                sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {_task.getContactEmail()});
                startActivity(Intent.createChooser(sendEmail,""));
            }
        });

        moreInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is parsed at click time. The button is visible only when that URL is
                // non-empty.
                Uri uri = Uri.parse(_task.getMoreInformation().getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        
        this.setStatusBarText(this._task.getTitle());
        // A non-empty subheading shows both the subtitle and divider2; an empty one hides both, so
        // no divider is left dangling.
        if (!this._task.getSubHeading().isEmpty()) {
            tvSubTitle.setText(this._task.getSubHeading());
            tvSubTitle.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
        
        // Html.fromHtml renders the description's markup, and LinkMovementMethod makes any links
        // in it clickable.
        tvDescription.setText(Html.fromHtml(this._task.getDescription()) );
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

        tvDueDate.setText("");
        if (this._task.getDueDate() != null) {
            try {
                // Produces text such as "Due on <short date>", with " (optional)" appended for
                // optional tasks.
                String dueDateStr = String.format("Due on %s", DateHelper.getShortDTStringFromDate(this._task.getDueDate()));
                dueDateStr = this._task.isOptional() ? dueDateStr + " (optional)" : dueDateStr;
                tvDueDate.setText(dueDateStr);

                // Overdue tasks get white text on the rounded_corner drawable; otherwise black on
                // white.
                if(!this._task.isOverdue()) {
                   tvDueDate.setTextColor(Color.BLACK);
                   tvDueDate.setBackgroundColor(Color.WHITE);
                } else {
                   tvDueDate.setTextColor(Color.WHITE);
                   tvDueDate.setBackground(getActivity().getDrawable(R.drawable.rounded_corner));
                }
            } catch (Exception e) {
                // Any exception while formatting or styling the date hides the due date and
                // divider1, the same result as having no due date.
                tvDueDate.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);                
            }
        } else {
            tvDueDate.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
    }
}
