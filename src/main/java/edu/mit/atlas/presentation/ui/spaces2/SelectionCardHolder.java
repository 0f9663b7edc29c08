/*
 * Makes a group of inflated selection cards behave as a single-choice list. Each card is keyed by
 * its data value. Clicking a card, or calling selectCard, resets the look of the previously chosen
 * card and highlights the new one. A click also records the data as the selection and passes it to
 * every registered SelectionCardListener through onDataSelected. selectCard changes only the
 * visuals. Both paths share the last highlighted card's layout and checkbox in clPrevSelector and
 * chkPrevSelector.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import edu.mit.atlas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectionCardHolder<T> implements SelectionCardListener<T> {

    /**
     * The only way to build one, because the constructor is private.
     */
    public static <T> SelectionCardHolder<T> from(Context context) {
        return new SelectionCardHolder<T>(context);
    }

    private Context context;
    private LayoutInflater inflater;

    private List<SelectionCardListener<T>> listeners;
    /**
     * Keyed by each card's data. Adding two cards with equal data keeps only the later card here,
     * though both views still respond to clicks.
     */
    private HashMap<T, SelectionCard> selectionCards;
    private T selectedData;

    /**
     * The last highlighted card, null until the first selection; its background and check are
     * reset when another card is chosen.
     */
    private ConstraintLayout clPrevSelector;
    private CheckBox chkPrevSelector;

    private SelectionCardHolder(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);

        listeners = new ArrayList<>();
        selectionCards = new HashMap<>();
    }

    public void addSelectionCardListener(SelectionCardListener<T> l) {
        listeners.add(l);
    }

    public T getSelectedData() {
        return selectedData;
    }

    public View addSelectionCard(String title, String description, T data) {
        // Inflated without a parent, so the caller must add the returned view to a container.
        View v = inflater.inflate(R.layout.spaces2_selection_card, null, false);

        ConstraintLayout clSelector = (ConstraintLayout) v.findViewById(R.id.clSelector);
        CheckBox chkSelector = (CheckBox) v.findViewById(R.id.chkSelector);

        selectionCards.put(data, new SelectionCard(clSelector, chkSelector));

        // The checkbox is display-only; clicks are handled by the whole card view.
        chkSelector.setClickable(false);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvDescription = (TextView) v.findViewById(R.id.tvDescription);

        tvTitle.setText(title);
        tvDescription.setText(description);

        v.setOnClickListener(clk -> {
            if(clPrevSelector != null) {
                clPrevSelector.setBackground(ContextCompat.getDrawable(context, R.drawable.button_border_medical_options));

                chkPrevSelector.setChecked(false);
            }

            clPrevSelector = clSelector;
            chkPrevSelector = chkSelector;

            clSelector.setBackground(ContextCompat.getDrawable(context, R.drawable.button_border_medical_options_blue));
            chkSelector.setChecked(true);

            // Stored before listeners are notified, so they can read getSelectedData() during the
            // callback.
            selectedData = data;
            onDataSelected(data);
        });

        return v;
    }

    /**
     * Forwards to each listener in the order it was added.
     */
    @Override
    public void onDataSelected(T data) {
        listeners.forEach(l -> l.onDataSelected(data));
    }

    /**
     * Highlights the card for type without changing selectedData or notifying listeners. A null or
     * unknown value is ignored.
     */
    public void selectCard(T type) {
        if(type == null)
            return;

        SelectionCard card = selectionCards.get(type);

        if(card != null) {
            if (clPrevSelector != null) {
                clPrevSelector.setBackground(ContextCompat.getDrawable(context, R.drawable.button_border_medical_options));

                chkPrevSelector.setChecked(false);
            }

            clPrevSelector = card.getClSelector();
            chkPrevSelector = card.getChkSelector();

            card.getClSelector().setBackground(ContextCompat.getDrawable(context, R.drawable.button_border_medical_options_blue));
            card.getChkSelector().setChecked(true);
        }
    }

    private class SelectionCard {
        private ConstraintLayout clSelector;
        private CheckBox chkSelector;

        public SelectionCard(ConstraintLayout cl, CheckBox chk) {
            clSelector = cl;
            chkSelector = chk;
        }

        public ConstraintLayout getClSelector() {
            return clSelector;
        }

        public CheckBox getChkSelector() {
            return chkSelector;
        }
    }
}
