/*
 * Binds each task of a category to a list row, showing a title, a due-date subtitle, an overdue
 * icon and a completion checkbox tinted with the category's primary color. The colors are read
 * once from the CategoryViewModel's current category when the adapter is built, so the model must
 * already hold a category at that point. Ticking a manual task's checkbox sends the opposite
 * answer to the model through updateTrack. Tapping a row stores the task in the model with
 * set_task and navigates to a destination chosen from the task type and, for auto tasks, the first
 * action.
 */
package edu.mit.onboarding.core.presentation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.checkbox.MaterialCheckBox;

import edu.mit.authentication.domain.DateHelper;
import edu.mit.hui.icon.Icon;
import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.domain.tasks.Action;
import edu.mit.onboarding.core.domain.tasks.PossibleAnswer;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;

import java.util.ArrayList;
import java.util.Optional;

/**
 * Backs a ListView with the list passed in, which is held rather than copied, so row positions
 * index straight into it.
 */
public class TrackAdapter extends BaseAdapter {
    private static final String TAG =
            "edu.mit.onboarding.core.presentation.TrackAdapter";
    Context context;
    ArrayList<Task> _tasks;

    /**
     * Parsed once in the constructor, and the primary color tints the checkbox of every row.
     */
    int _primaryColor;
    int _secondaryColor;

    CategoryViewModel _model;

    public TrackAdapter(Context context,
                        ArrayList<Task> tasks,
                        CategoryViewModel model) {
        this.context = context;
        this._tasks = tasks;
        _model = model;
        // getValue() returns whatever category the model holds right now, and the getMeta() calls
        // below need it to be non-null.
        Category category = _model.getCategory().getValue();
        _primaryColor =
                ColorHelper.parseColor(category.getMeta().getPrimaryColor());
        _secondaryColor =
                ColorHelper.parseColor((category.getMeta().getSecondaryColor()));
    }

    @Override
    public int getCount() { return _tasks.size(); }

    @Override
    public Object getItem(int position) { return _tasks.get(position); }

    /**
     * The id is just the row position and carries no task identity.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView may hand back a recycled row, so every widget below is set again on each
        // call, or the row would keep the previous task's state.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.row_track, parent, false);
        }
        Task task = (Task) getItem(position);
        final TextView tvTitle =
                (TextView) convertView.findViewById(R.id.tvTitle);
        final TextView tvSubTitle =
                (TextView) convertView.findViewById(R.id.tvSubTitle);
        MaterialCheckBox cbComplete =
                (MaterialCheckBox) convertView.findViewById(R.id.cbComplete);
        Icon iconDue = convertView.findViewById(R.id.iconDue);
        tvTitle.setText(task.getTitle());
        // A task counts as done unless its answer action is exactly "Not Completed" or "Not
        // Answered". The match is case-sensitive, so "Completed" or any other action ticks the
        // box.
        boolean checked = true;
        checked = !task.getTrack().getAnswer().getAction().equals("Not Completed");
        checked = checked 
            && !task.getTrack().getAnswer().getAction().equals("Not Answered");
        cbComplete.setChecked(checked);

        // Only manual tasks can be toggled by the user, and other types show their state
        // read-only.
        if (!task.getType().equalsIgnoreCase("manual")) {
            cbComplete.setEnabled(false);
        } else {
            cbComplete.setEnabled(true);
        }
        // Captured as a final copy for the listener, which runs later and must see the state this
        // row was bound with.
        final boolean isChecked = checked;

        cbComplete.setButtonTintList(ColorStateList.valueOf(_primaryColor));
        cbComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("cbComplete.setOnClickListener:: " + 
                    task.getType());
                // The listener is attached for every task type, so the manual check is repeated
                // here before any answer is built.
                if (!task.getType().equalsIgnoreCase("manual")) {
                    System.out.println("RETURNING");
                    return;
                }
                PossibleAnswer answer = new PossibleAnswer();
                // Sends the opposite of the shown state: a ticked box sends "Not Completed" and an
                // unticked one sends "Completed".
                if (isChecked) {
                    answer.setAction("Not Completed");
                } else {
                    answer.setAction("Completed");
                }
                _model.updateTrack(task.getId(), answer);
            }
        });

        // Done tasks are dimmed to alpha 179 of 255 (about 70% opaque black), and open tasks use
        // full black.
        if (checked) {
            tvTitle.setTextColor(Color.argb(179, 0, 0, 0));
            tvSubTitle.setTextColor(Color.argb(179, 0, 0, 0));
        } else {
            tvTitle.setTextColor(Color.argb(255, 0, 0, 0));
            tvSubTitle.setTextColor(Color.argb(255, 0, 0, 0));
        }

        // GONE rather than INVISIBLE, so the icon takes no space when the task is not overdue.
        if (task.isOverdue()) {
            iconDue.setVisibility(View.VISIBLE);
        } else {
            iconDue.setVisibility(View.GONE);
        }
        // If formatting the due date throws, the exception is swallowed and the subtitle keeps
        // whatever text the reused row already had.
        if (task.getDueDate() != null) {
            try {
                tvSubTitle.setText(String.format(
                        "Due on %s",
                        DateHelper.getShortDTStringFromDate(task.getDueDate())));
            } catch (Exception ex) {

            }
        } else {
            tvSubTitle.setText("");
        }

        // The task is stored in the model before navigating, so the destination can look it up
        // through get_task.
        convertView.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                _model.set_task(task);
                System.out.println(task.toString());
                // Clicking should bring the user to the next fragment
                if (task.getType().equalsIgnoreCase("manual")) {
                    System.out.println("Going to manual action");
                    // Manual tasks go to the same transcript destination as the print QR action. A
                    // task whose type is neither manual nor auto matches no branch, so a tap on it
                    // only stores the task.
                    Navigation
                            .findNavController(v)
                            .navigate(R.id.actionTranscript);
                } else if (task.getType().equalsIgnoreCase("auto")) {
                    // Task type is auto; only the first action is used,
                    // and it may be absent
                    Optional<Action> actionOptional =
                            task.getActions().stream().findFirst();
                    if (actionOptional.isPresent()) {
                        Action action = actionOptional.get();
                        // The name is checked before the type, so an action with this name goes to
                        // the transcript whatever its type is.
                        if (action.getName().equalsIgnoreCase("open-mitid-print-qr")) {
                            System.out.println("Going to transcript");
                            Navigation
                                    .findNavController(v)
                                    .navigate(R.id.actionTranscript);
                        } else if (action.getType().equalsIgnoreCase("file-approve")) {
                            System.out.println("Going to file approval");
                            Navigation
                                    .findNavController(v)
                                    .navigate(R.id.actionFileApproval);
                        } else if (action.getType().equalsIgnoreCase("file-upload")) {
                            System.out.println("Going to file upload");
                            Navigation
                                    .findNavController(v)
                                    .navigate(R.id.actionFileUpload);
                        } else if(action.getType().equalsIgnoreCase("navigate")) {
                            System.out.println("Going to navigate");
                            Navigation
                                    .findNavController(v)
                                    .navigate(R.id.actionNavigateFragment);
                        } else {
                            // Unknown action type, default to action empty
                            System.out.println("Going to empty action");
                            Navigation
                                    .findNavController(v)
                                    .navigate(R.id.actionEmpty);
                        }
                    } else {
                        // No action, default to action empty
                        System.out.println("Going to empty action");
                        Navigation
                                .findNavController(v)
                                .navigate(R.id.actionEmpty);
                    }
                }
            }
        });
        return convertView;
    }
}
