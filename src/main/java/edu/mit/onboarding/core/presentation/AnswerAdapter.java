/*
 * Shows a task's possible answers as tappable rows, highlighting the answer the task's track
 * currently holds. A tap starts a pulsing background on the row and asks CategoryViewModel to
 * update the track. The adapter observes the model's category and error, and a new value on either
 * stops the pulse. Only one pulse runs at a time, held in _colorAnimation.
 */
package edu.mit.onboarding.core.presentation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.domain.tasks.PossibleAnswer;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BaseAdapter {
    Fragment fragment;
    List<PossibleAnswer> _answerList;
    /**
     * Shared by all rows, so a tap on another row stops the previous row's pulse.
     */
    ValueAnimator _colorAnimation;
    CategoryViewModel _model;
    Task _task;
    /**
     * Parsed once in the constructor; later category updates do not recolor the rows.
     */
    int _primaryColor;
    int _secondaryColor;
    List<View> views;

    /**
     * The model's category must already hold a value, and the fragment's view must exist because
     * getViewLifecycleOwner is called. The observers are removed when that view is destroyed.
     */
    public AnswerAdapter(Fragment fragment, List<PossibleAnswer> answerList, CategoryViewModel model, Task task) {
        super();

        this.fragment = fragment;
        _answerList = answerList;
        _model = model;
        _task = task;
        views = new ArrayList<View>();

        Category category = model.getCategory().getValue();

        _primaryColor = ColorHelper.parseColor(category.getMeta().getPrimaryColor());
        _secondaryColor = ColorHelper.parseColor(category.getMeta().getSecondaryColor());

        // Any new category value stops the pulse, including the one loadTasks posts after a
        // successful update.
        model.getCategory().observe(
            fragment.getViewLifecycleOwner(),
            categoryChanged -> {
                if (_colorAnimation != null) {
                    _colorAnimation.cancel();
                }
            }
        );
        // A failed update posts an error instead of a category; it stops the animation too.
        model.getError().observe(
            fragment.getViewLifecycleOwner(),
            error -> {
                if (_colorAnimation != null) {
                    _colorAnimation.cancel();
                }
            }
        );
    }

    /**
     * A null list counts as empty.
     */
    @Override public int getCount() {
        int size = 0;
        if (_answerList != null) {
            size = _answerList.size();
        }
        return size;
    }

    @Override public Object getItem(int position) {
        return _answerList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every call first resets the row to the unselected colors. It then
     * highlights the row whose action matches the track's current answer, ignoring case; without
     * the reset, a reused row would keep an earlier highlight.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            /* If we don't have a View to reuse, inflate from XML. */
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            convertView = inflater.inflate(R.layout.row_transcriptcard, parent, false);
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.ivImage);
        TextView tv = (TextView) convertView.findViewById(R.id.tvTitle);
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rlBackground);

        final PossibleAnswer answer = _answerList.get(position);
        iv.setImageDrawable(getDrawable(answer.getAction()));
        tv.setText(answer.getText());

        rl.setBackgroundColor(Color.WHITE);
        tv.setTextColor(Color.BLACK);
        iv.setImageTintList(ColorStateList.valueOf(Color.GRAY));
        if (answer.getAction().equalsIgnoreCase(_task.getTrack().getAnswer().getAction())) {
            rl.setBackgroundColor(_primaryColor);
            tv.setTextColor(Color.WHITE);
            iv.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        }

        // Setting the listener on each bind replaces the one from the row's previous position, so
        // a tap always sends this position's answer.
        rl.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    System.out.println("rlBackground.setOnClickListener");
                    animateView(v);
                    _model.updateTrack(_task.getId(), answer);
                }
            }
        );

        return convertView;
    }

    /**
     * Maps the action to an icon, ignoring case: "Completed" and "Not Completed" have their own
     * icons, and any other action, such as "Skipped", gets the not-applicable icon.
     */
    private Drawable getDrawable(String action) {
        if (action.equalsIgnoreCase("Completed")) {
            return this.fragment.getActivity().getDrawable(R.drawable.ic_baseline_complete_24);
        } else if (action.equalsIgnoreCase("Not Completed")) {
            return this.fragment.getActivity().getDrawable(R.drawable.ic_baseline_incomplete_24);
        } else {
            return this.fragment.getActivity().getDrawable(R.drawable.ic_baseline_not_applicable_24);
        }
    }

    /**
     * Pulses the tapped row's background between gray and white, first cancelling any earlier
     * pulse so that only one runs.
     */
    private void animateView(View view) {
        if (_colorAnimation != null) {
            _colorAnimation.cancel();
        }
        _colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.GRAY, Color.WHITE);
        _colorAnimation.setDuration(300);
        // The gray-to-white pulse reverses every 300 ms and does not end on its own. It is
        // cancelled by the category or error observer, by a newer click, or once its row leaves
        // the window.
        _colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        _colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        _colorAnimation.cancel();
        _colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // A detached row may have been recycled or removed, so the pulse stops instead of
                // coloring it.
                if (!view.isAttachedToWindow()) {
                    animator.cancel();
                    return;
                }
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        _colorAnimation.start();
    }
}
