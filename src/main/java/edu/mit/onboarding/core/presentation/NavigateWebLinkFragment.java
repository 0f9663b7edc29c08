/*
 * Shows a task whose action is a web link. It finds the selected task in the shared view model's
 * category and labels the navigate button with the first action's label. A tap on that button
 * opens the action's path in a viewer. It also fills the subheading, the HTML description with
 * tappable links, the due date, and the contact and more-information buttons. setTask and the
 * color parsing run before initView, because initView reads _task and the colors.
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
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.authentication.domain.DateHelper;
import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.domain.Meta;
import edu.mit.onboarding.core.domain.tasks.Action;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;

import java.util.Optional;

public class NavigateWebLinkFragment extends OnboardingBaseFragment {
    Category _category;
    Task _task;
    Boolean _isAccessible;
    /**
     * Overwritten with the action's path right before each launch.
     */
    String navigateUrl = "https://www.google.com";
    CategoryViewModel _model;

    int _primaryColor;
    int _secondaryColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_navigate_web_link, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _model = new ViewModelProvider(requireActivity()).get(CategoryViewModel.class);
        // The observer updates _category and _task but does not rebuild the view. Labels and text
        // set in initView stay as they were first drawn, while the navigate click reads the new
        // _task.
        _model.getCategory().observe(getViewLifecycleOwner(), category -> {
            _category = category;
            setTask(category);
        });

        // Read synchronously; a category must already be set, since its meta is dereferenced
        // without a check.
        _category = _model.getCategory().getValue();
        _isAccessible = _model.getIsTaskAccessible().getValue();

        setTask(_category);

        _primaryColor = ColorHelper.parseColor(_category.getMeta().getPrimaryColor());
        _secondaryColor = ColorHelper.parseColor(_category.getMeta().getSecondaryColor());

        initView(view);
    }

    /**
     * Matches task ids ignoring case. If nothing matches, _task keeps its previous value.
     */
    private void setTask(Category category) {
        Task taskToOpen =  _model.get_task().getValue();
        for(Task task: category.getTasks()) {
            if(task.getId().equalsIgnoreCase(taskToOpen.getId())) {
                _task = task;
                break;
            }
        }
    }

    private void initView(View view) {
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        TextView tvDueDate = view.findViewById(R.id.tvDueDate);
        TextView tvDescription = view.findViewById(R.id.tvTextDescription);
        View divider1 = view.findViewById(R.id.divider1);
        View divider2 = view.findViewById(R.id.divider2);
        Button navigateButton = view.findViewById(R.id.btnNavigate);
        Button contactButton = view.findViewById(R.id.contactButton);
        Button moreInformationButton = view.findViewById(R.id.moreInformation);

        navigateButton.setTextColor(Color.WHITE);
        navigateButton.setBackgroundColor(_primaryColor);
        // The first action is read again on each tap. If there is no action or its meta is null,
        // the tap does nothing.
        navigateButton.setOnClickListener(v -> {
            Optional<Action> action = _task.getActions().stream().findFirst();
            if(action.isPresent()){
                Meta meta = action.get().getMeta();
                if(meta != null) {
                    navigateUrl = meta.getPath();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigateUrl));
                    startActivity(intent);
                }
            }
        });
        // Without an action or meta, the button keeps the text from the layout.
        Optional<Action> action = _task.getActions().stream().findFirst();
        if(action.isPresent()){
            Meta meta = action.get().getMeta();
            if(meta != null) {
                navigateButton.setText(meta.getLabel());
            }
        }

        contactButton.setTextColor(_primaryColor);
        moreInformationButton.setTextColor(Color.WHITE);
        moreInformationButton.setBackgroundColor(_primaryColor);
        // INVISIBLE keeps the button's space in the layout when there is no more-information URL.
        if(_task.getMoreInformation() == null || _task.getMoreInformation().getUrl().isEmpty()) {
            moreInformationButton.setVisibility(View.INVISIBLE);
        }

        // Opens a send chooser with an empty title, addressed to the task's contact email.
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {_task.getContactEmail()});
                startActivity(Intent.createChooser(intent,""));
            }
        });

        moreInformationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri url = Uri.parse(_task.getMoreInformation().getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW,url);
                startActivity(intent);
            }
        });

        this.setStatusBarText(_task.getTitle());

        // A blank subheading hides both the subtitle and the first divider.
        if(!_task.getSubHeading().trim().isEmpty()) {
            tvSubTitle.setText(_task.getSubHeading());
        } else {
            tvSubTitle.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
        tvDescription.setText(Html.fromHtml(_task.getDescription()));
        // LinkMovementMethod makes the links in the rendered HTML description tappable.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

        tvDueDate.setText("");
        // Example: an optional task reads "Due on <short date> (optional)". Overdue tasks get
        // white text on the rounded_corner drawable. If formatting throws, the date and the second
        // divider are hidden.
        if(_task.getDueDate() != null) {
            try {
                String dateStr = String.format("Due on %s", DateHelper.getShortDTStringFromDate(_task.getDueDate()));
                dateStr = _task.isOptional() ? (dateStr + " " + "(optional)") : dateStr;
                tvDueDate.setText(dateStr);
                if(!_task.isOverdue()) {
                    tvDueDate.setTextColor(Color.BLACK);
                    tvDueDate.setBackgroundColor(Color.WHITE);
                } else {
                    tvDueDate.setTextColor(Color.WHITE);
                    tvDueDate.setBackground(getActivity().getDrawable(R.drawable.rounded_corner));
                }
            } catch (Exception e) {
                tvDueDate.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }
        } else {
            tvDueDate.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }
}
