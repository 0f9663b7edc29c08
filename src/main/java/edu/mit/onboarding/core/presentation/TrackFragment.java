/*
 * Shows the tasks of the category held in the activity-scoped CategoryViewModel as a list, with a
 * button that toggles hiding completed tasks. onCreateView registers observers on the category and
 * on the filter flag, both of which rebuild the list, and turns the filter on. onViewCreated then
 * finds the list view and button, colors the button and builds the first list. Tapping a row hands
 * the task to the shared model, where the next fragment reads it.
 */
package edu.mit.onboarding.core.presentation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.domain.tasks.Answer;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;

import java.util.ArrayList;

public class TrackFragment extends OnboardingBaseFragment {
    Category _category;

    int _primaryColor;

    CategoryViewModel _model;
    Button _btnFilter;

    ListView _listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Scoped to the activity, so this fragment, its adapters and the next destination all
            // share one model instance.
            _model = new ViewModelProvider(requireActivity()).get(CategoryViewModel.class);
            _model.getCategory().observe(getViewLifecycleOwner(), category -> {
                System.out.println("MODEL CHANGED CATEGORY");
                System.out.println(_category);
                _category = category;
                updateList();
            });
            _model.getOnlyShowUncompleted().observe(getViewLifecycleOwner(), onlyShowUncompleted -> {
                updateList();
            });
            // Turns the filter on each time the view is created, and the observer above picks up
            // the change.
            _model.setOnlyShowUncompleted(true);
            _category = _model.getCategory().getValue();
            // The primary color read here is reused for the status bar and the filter button.
            _primaryColor = ColorHelper.parseColor(_category.getMeta().getPrimaryColor());
            setStatusBarColor(_primaryColor);
        } catch (Exception ex) {

        }

        View view = inflater.inflate(R.layout.fragment_track, container, false);
        setStatusBarText(_category.getName());

        _model = new ViewModelProvider(requireActivity()).get(CategoryViewModel.class);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _listView = view.findViewById(R.id.lvItems);
        _btnFilter = view.findViewById(R.id.btnFilter);
        _btnFilter.setTextColor(Color.WHITE);
        _btnFilter.setBackgroundColor(_primaryColor);

        _btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag in the model makes its observer rebuild the list, and the
                // label is then set from the new value.
                _model.setOnlyShowUncompleted(!_model.getOnlyShowUncompleted().getValue());
                if (_model.getOnlyShowUncompleted().getValue()) {
                    _btnFilter.setText("Hide completed");
                } else {
                    _btnFilter.setText("Show completed");
                }
            }
        });
        updateList();
    }

    /**
     * Builds a new adapter on every call. With the filter on, only tasks whose action equals "not
     * completed" or "not answered" (ignoring case) are kept. For example, from "Completed", "Not
     * Completed" and "Not Answered", the last two remain.
     */
    private void updateList() {
        System.out.println("UPDATE LIST");
        ArrayList<Task> tasks = new ArrayList<>();

        // This Boolean is unboxed in the test below, so the flag must be set before the first
        // rebuild, which onCreateView does.
        Boolean onlyShowUnchecked = _model.getOnlyShowUncompleted().getValue();
        for (Task task : _category.getTasks()) {
            if (onlyShowUnchecked && !task.getTrack().getAnswer().getAction().equalsIgnoreCase("not completed") && !task.getTrack().getAnswer().getAction().equalsIgnoreCase("not answered")) {
                continue;
            }
            tasks.add(task);

        }
        System.out.println(_category.getName());
        System.out.println(tasks);
        // A fresh adapter is built on every rebuild and reads the current category colors, and
        // setAdapter drops the previous one.
        TrackAdapter adapter = new TrackAdapter(_listView.getContext(), tasks, _model);
        _listView.setAdapter(adapter);
    }

    private boolean isChecked(Answer answer) {
        return !answer.getAction().equalsIgnoreCase("Not Answered") && !answer.getAction().equalsIgnoreCase("Not Completed");
    }

}
