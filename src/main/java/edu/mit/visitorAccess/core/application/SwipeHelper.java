/*
 * Lets a list row be swiped left to uncover buttons painted on the canvas beneath it. While a row
 * is being swiped, onChildDraw asks the subclass for that row's buttons once and caches them by
 * adapter position. It also shrinks the slide to the buttons' combined width and paints them right
 * to left. onSwiped records the row as open and takes its buttons for tap handling. A touch
 * listener on the list sends taps inside that row to those buttons through a GestureDetector, and
 * redraws the row when a press or release lands outside it.
 */
package edu.mit.visitorAccess.core.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Swiping a row of the list to the left uncovers buttons under it (the subclass names them for
 * each row); tapping an uncovered button calls its listener with the row's position, and tapping
 * elsewhere closes the row again.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Pixels given to each button; it sets both how far a row slides and the threshold worked out
     * in onSwiped.
     */
    public static final int BUTTON_WIDTH = 200;

    private final RecyclerView recyclerView;
    private List<UnderlayButton> buttons = new ArrayList<>();
    /**
     * Buttons per adapter position, built on a row's first swipe frame and emptied by every
     * completed swipe, so other rows get fresh buttons next time.
     */
    private final Map<Integer, List<UnderlayButton>> buttonsBuffer = new HashMap<>();
    private int swipedPos = -1;
    private float swipeThreshold = 0.5f;

    private final GestureDetector gestureDetector;

    @SuppressLint("ClickableViewAccessibility")
    public SwipeHelper(Context context, RecyclerView recyclerView) {
        // No drag directions, so rows cannot be moved; only a swipe to the left is recognised.
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the tap is known not to start a double tap; buttons holds the
                // open row's buttons, and the first whose last drawn area contains the tap handles
                // it.
                for (UnderlayButton button : buttons) {
                    if (button.onClick(e.getX(), e.getY())) {
                        break;
                    }
                }
                return true;
            }
        });
        recyclerView.setOnTouchListener((view, e) -> {
            if (swipedPos < 0) {
                return false;
            }
            RecyclerView.ViewHolder swiped = recyclerView.findViewHolderForAdapterPosition(swipedPos);
            if (swiped == null) {
                return false;
            }
            View swipedItem = swiped.itemView;
            // A touch within the open row's vertical band goes to the detector; event coordinates
            // and the row's top and bottom are both relative to the list.
            if (e.getY() >= swipedItem.getTop() && e.getY() <= swipedItem.getBottom()) {
                gestureDetector.onTouchEvent(e);
            } else if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP) {
                recoverSwipedItem();
            }
            // Returning false leaves the list to scroll and handle the event as usual.
            return false;
        });
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    /** Adds the buttons to uncover under the given row. */
    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // If a different row is open, it is redrawn before this one takes its place.
        if (swipedPos != pos && swipedPos >= 0) {
            recoverSwipedItem();
        }
        swipedPos = pos;
        buttons = buttonsBuffer.containsKey(pos) ? buttonsBuffer.get(pos) : new ArrayList<>();
        buttonsBuffer.clear();
        // Two buttons give 0.5 × 2 × 200 = 200, which ItemTouchHelper reads as a fraction of the
        // row's width; no buttons give 0.
        swipeThreshold = 0.5f * buttons.size() * BUTTON_WIDTH;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        float translationX = dX;
        View itemView = viewHolder.itemView;
        // Without an adapter position (row removed or not yet bound), no row counts as open and
        // nothing is drawn for it this frame.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> buffer = buttonsBuffer.get(pos);
            if (buffer == null) {
                buffer = new ArrayList<>();
                instantiateUnderlayButton(viewHolder, buffer);
                buttonsBuffer.put(pos, buffer);
            }
            // Scales the drag to the buttons' width: a 1000 px row with two buttons dragged by
            // -500 moves -500 × 2 × 200 / 1000 = -200; with no buttons it does not move.
            translationX = dX * buffer.size() * BUTTON_WIDTH / itemView.getWidth();
            drawButtons(c, itemView, buffer, pos, translationX);
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void recoverSwipedItem() {
        int pos = swipedPos;
        // Cleared before notifying, so from here the touch listener sees no open row.
        swipedPos = -1;
        if (pos >= 0 && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(pos);
        }
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> buffer, int pos, float dX) {
        float right = itemView.getRight();
        // dX is negative, so each button gets the uncovered width over the count, e.g. 200 / 2 =
        // 100 px; the list's first button lands at the far right.
        float buttonWidth = (-1) * dX / buffer.size();
        for (UnderlayButton button : buffer) {
            float left = right - buttonWidth;
            button.draw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
            right = left;
        }
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /** A button under a row: its text, image (0 for none), background colour and listener. */
    public static class UnderlayButton {
        private final String text;
        private final int color;
        private final Paint paint = new Paint();
        private final UnderlayButtonClickListener clickListener;
        private int pos;
        private RectF clickRegion;

        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.color = color;
            this.clickListener = clickListener;
            paint.setTextSize(36);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        /**
         * Only a button drawn at least once can match; the listener gets the adapter position from
         * its last draw.
         */
        public boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        void draw(Canvas c, RectF rect, int pos) {
            paint.setColor(color);
            c.drawRect(rect, paint);
            paint.setColor(Color.WHITE);
            // drawText's y is the baseline, hence the 12 px below centre; centre alignment makes x
            // the middle of the text.
            c.drawText(text, rect.centerX(), rect.centerY() + 12, paint);
            clickRegion = rect;
            this.pos = pos;
        }
    }
}
