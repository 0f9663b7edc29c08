/*
 * Shows the detail page of the task selected in the shared CategoryViewModel: subheading, HTML
 * description, due date, possible answers in a grid, and buttons to contact, open more information
 * and start a QR code step. onCreateView finds the current task by matching the model's selected
 * task id against the current category, reads the colors and the accessibility flag, then inflates
 * the layout and wires it in initView. A category observer finds the task again and replaces the
 * answer adapter whenever the category changes, so the grid follows later updates.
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
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.authentication.domain.DateHelper;
import edu.mit.hui.button.IconButton;
import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.databinding.FragmentTranscriptBinding;
import edu.mit.onboarding.core.domain.tasks.PossibleAnswer;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;

import java.util.List;

public class TranscriptFragment extends OnboardingBaseFragment {
    private static final String TAG =
            "edu.mit.onboarding.core.presentation.TranscriptFragment";

    Category _category;
    Task _task;

    CategoryViewModel _model;
    GridView _listView;
    /**
     * Read once in onCreateView, and it only decides whether a QR code action button is shown.
     */
    Boolean _isAccessible;

    int _primaryColor;
    int _secondaryColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init();
        _model = new ViewModelProvider(requireActivity())
                .get(CategoryViewModel.class);
        // This observer is registered before initView assigns _listView. That works because
        // LiveData delivers values only once the view lifecycle is started, and by then initView
        // has run.
        _model.getCategory().observe(getViewLifecycleOwner(), category -> {
            this._category = category;
            setTask(category);
            List<PossibleAnswer> possibleAnswers =
                    _task.getPossibleAnswers();
            AnswerAdapter adapter = new AnswerAdapter(this,
                    possibleAnswers, 
                    _model, _task);
            _listView.setAdapter(adapter);
        });
        // The category is also read directly here, so that initView can run now instead of waiting
        // for the observer.
        _category = _model.getCategory().getValue();
        _isAccessible = _model.getIsTaskAccessible().getValue();
        setTask(_category);

        _primaryColor =
                ColorHelper.parseColor(_category.getMeta().getPrimaryColor());
        _secondaryColor =
                ColorHelper.parseColor((_category.getMeta().getSecondaryColor()));

        FragmentTranscriptBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_transcript, container, false);
        View view = binding.getRoot();
        initView(view);
        return view;
    }

    /**
     * Looks up the task by id, ignoring case, so _task is the instance from the latest category
     * rather than the stored object. If no id matches, _task keeps its previous value.
     */
    private void setTask(Category category) {
        Task taskWithId = _model.get_task().getValue();
        for (Task task : category.getTasks()) {
            if (task.getId().equalsIgnoreCase(taskWithId.getId())) {
                _task = task;
                break;
            }
        }
    }

    private void initView(View view) {
        List<PossibleAnswer> possibleAnswers = _task.getPossibleAnswers();
        TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
        TextView tvDueDate = (TextView) view.findViewById(R.id.tvDueDate);
        TextView tvDescription = (TextView) view.findViewById(R.id.tvTextDescription);
        View divider1 = view.findViewById(R.id.divider1);

        Button contactButton = view.findViewById(R.id.contactButton);
        Button moreInformation = view.findViewById(R.id.moreInformation);
        IconButton qrCodeButton = view.findViewById(R.id.ibQRCode);
        _listView = (GridView) view.findViewById(R.id.lvItems);
        // Set our adapter
        AnswerAdapter adapter = new AnswerAdapter(this, possibleAnswers, _model, _task);
        _listView.setAdapter(adapter);
        // Set colors to buttons

        contactButton.setTextColor(_primaryColor);

        moreInformation.setTextColor(Color.WHITE);
        moreInformation.setBackgroundColor(_primaryColor);
        // INVISIBLE keeps the button's space in the layout, so the other controls do not shift
        // when there is no link.
        if (_task.getMoreInformation() == null ||
                _task.getMoreInformation().getUrl().isEmpty()) {
            moreInformation.setVisibility(View.INVISIBLE);
        }
        if (_task.getType().equalsIgnoreCase("manual")) {
            // If not an automatic task, then do not show the qr code
            qrCodeButton.setVisibility(View.GONE);
        } else {
            // Only the first action's platform text labels the button. With no actions, the button
            // keeps its layout text and stays visible.
            if (_task.getActions() != null && _task.getActions().size() > 0) {
                String platformText =
                        _task.getActions().get(0).getPlatform();
                // The platform text is lowercased before the check, so "Print QR Code" matches "qr
                // code".
                qrCodeButton.setText(platformText);

                // A QR code action is hidden when the task is not accessible
                if (platformText.toLowerCase().contains("qr code") && !_isAccessible) {
                    qrCodeButton.setVisibility(View.GONE);
                }
            }
        }
        // Hides the grid when there are no answers, although the adapter was still set above.
        if (_task.getPossibleAnswers() == null
                || _task.getPossibleAnswers().size() == 0) {
            _listView.setVisibility(View.GONE);
        }

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ACTION_SEND text/plain intent whose EXTRA_EMAIL array holds the task's
                // contact address. The chooser, shown with an empty title, lets the user pick an
                // app.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{_task.getContactEmail()});
                startActivity(Intent.createChooser(email, ""));
            }
        });
        moreInformation.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param view The view that was clicked.
             */
            @Override
            public void onClick(View view) {
                // The URL is read at click time, and the button is only visible when that URL is
                // non-empty.
                Uri webpage = Uri.parse(_task.getMoreInformation().getUrl());
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(linkIntent);
            }
        });

        qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is loaded by class name when clicked, and asSubclass checks that it
                // extends AppCompatActivity. If the class is not found, the stack trace is printed
                // and no screen opens.
                Class<?> profileActivity =
                        null;
                try {
                    profileActivity = Class.forName("edu.mit.atlas.presentation.ui.kiosk.PrintUploadProfileActivity")
                            .asSubclass(AppCompatActivity.class);
                    Intent in = new Intent(getContext(), profileActivity);
                    startActivity(in);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Set status bar
        setStatusBarText(_task.getTitle());

        // All fields
        tvSubTitle.setText(_task.getSubHeading());
        // Html.fromHtml renders the description's markup, and LinkMovementMethod makes its links
        // tappable.
        tvDescription.setText(Html.fromHtml(_task.getDescription()));
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        tvDueDate.setText("");

        if (_task.getDueDate() != null) {
            try {
                String text = String.format(
                        "Due on %s",
                        DateHelper.getShortDTStringFromDate(
                                _task.getDueDate()));
                // The optional marker follows the date, giving "Due on <date> (optional)".
                if (_task.isOptional()) {
                    text += " (optional)";
                }

                tvDueDate.setText(text);

                // Overdue dates get white text on the rounded_corner drawable, and the others get
                // black text on white.
                if (!_task.isOverdue()) {
                    // If not overdue
                    tvDueDate.setTextColor(Color.BLACK);
                    tvDueDate.setBackgroundColor(Color.WHITE);
                } else {
                    // If overdue
                    tvDueDate.setTextColor(Color.WHITE);
                    tvDueDate.setBackground(
                            getActivity().getDrawable(R.drawable.rounded_corner)
                    );
                }
            } catch (Exception ex) {
                // Any failure while formatting hides the date and divider1, the same as for a task
                // with no due date.
                tvDueDate.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
            }
        } else {
            tvDueDate.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
