/*
 * Draws a draggable handle and a text bubble beside a vertical list. Handle and bubble stay null
 * until setViewsToUse inflates the layout, and setRecyclerView hooks a scroll listener so that
 * scrolling the list moves the handle. During a drag the handle is selected: handle and bubble
 * follow the finger, the list jumps to the matching item, and BubbleTextGetter supplies the bubble
 * text, while updateHandlePosition does nothing. The height field, set on each resize, is the
 * range that touch positions and scroll offsets are both mapped onto.
 */
package com.pelravo.skmine.topsfm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A handle along the right edge of a list. Dragging it scrolls the list to the matching share of
 * its items and shows a bubble with the text for that position; otherwise it follows the list.
 */
public class RecyclerViewFastScroller extends LinearLayout {
    private TextView bubble;
    private View handle;
    private RecyclerView recyclerView;
    private BubbleTextGetter actions;
    /**
     * The scroller's own height in pixels from onSizeChanged; it is 0 before the first layout, and
     * scrollListTo does nothing while it is 0.
     */
    private int height;

    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);

        void whenActionStart();

        void whenActionEnd();
    }

    /**
     * Runs after every list scroll; during a drag updateHandlePosition returns early, so the
     * finger alone places the handle.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            updateHandlePosition();
        }
    };

    public RecyclerViewFastScroller(Context context) {
        super(context);
        init();
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public void setViewsToUse(@LayoutRes int layoutResId, @IdRes int bubbleResId, @IdRes int handleResId, int colour) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        bubble = findViewById(bubbleResId);
        bubble.setTextColor(colour);
        bubble.setVisibility(INVISIBLE);
        handle = findViewById(handleResId);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void setActions(BubbleTextGetter actions) {
        this.actions = actions;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        // The handle's position depends on height, so it is recomputed for the new size.
        updateHandlePosition();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's column starts a drag; the rest reaches the list.
                if (handle == null || event.getX() < handle.getX()) {
                    return false;
                }
                handle.setSelected(true);
                bubble.setVisibility(VISIBLE);
                if (actions != null) actions.whenActionStart();
            // ACTION_DOWN has no break and falls through here, so the first touch also places the
            // handle and scrolls the list.
            case MotionEvent.ACTION_MOVE:
                setHandlePosition(event.getY());
                scrollListTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                bubble.setVisibility(INVISIBLE);
                if (actions != null) actions.whenActionEnd();
                return true;
        }
        // Any other action goes to LinearLayout's default handling.
        return super.onTouchEvent(event);
    }

    // Item at the same share of the list as y is of the scroller's height, e.g. half way down of
    // 200 items is item 100.
    private void scrollListTo(float y) {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (itemCount == 0 || height == 0) return;
        // For example, y=150 on a height of 300 with 40 items gives 20; a y past the bottom clamps
        // to 39, and a y above the top clamps to 0.
        int target = Math.max(0, Math.min(itemCount - 1, (int) (y / height * itemCount)));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(target, 0);
        if (actions != null) bubble.setText(actions.getTextToShowInBubble(target));
    }

    private void updateHandlePosition() {
        if (handle == null || recyclerView == null || handle.isSelected()) return;
        // The range is the content height minus the visible height; an offset of 500 in a range of
        // 1000 on a height of 800 centres the handle at 400.
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float proportion = range > 0 ? (float) recyclerView.computeVerticalScrollOffset() / range : 0f;
        setHandlePosition(height * proportion);
    }

    private void setHandlePosition(float y) {
        int handleHeight = handle.getHeight();
        // Centres the handle on y and keeps it inside 0..height-handleHeight; with height 800, a
        // handle of 40 and y 790, it is placed at 760.
        handle.setY(Math.max(0, Math.min(height - handleHeight, y - handleHeight / 2f)));
        int bubbleHeight = bubble.getHeight();
        // Puts the bubble's bottom at y, keeps it at least half a handle above the bottom edge,
        // and keeps it from going above 0.
        bubble.setY(Math.max(0, Math.min(height - bubbleHeight - handleHeight / 2f, y - bubbleHeight)));
    }
}
