package com.draledex.kudolodrone.widget.recyclerViewCards;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Makes a horizontal RecyclerView a card gallery: scrolling always stops with one card centred
 * (LinearSnapHelper), cards shrink as they move away from the centre, and the centred card's
 * position is tracked.
 */
public class CardScaleHelper {

    /** Height scale of a card one card-width away from the centre. */
    private static final float SIDE_SCALE = 0.85f;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private int currentItemPos;

    /**
     * Attaches to the list (with a horizontal LinearLayoutManager and an adapter already set) and
     * brings the card set by setCurrentItemPos to the centre.
     */
    public void attachToRecyclerView(RecyclerView view) {
        // Must be set before jumpTo, which uses the list without a null check.
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        // onScrolled fires on every scroll frame. The idle update also covers the card where
        // scrolling finally stops.
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateCards();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCards();
                }
            }
        });
        // Applies a position stored by setCurrentItemPos before attaching, clamped to the adapter.
        jumpTo(currentItemPos);
    }

    public void setCurrentItemPos(int position) {
        // Only negatives are clamped here. The upper bound is applied against the adapter when the
        // position is used.
        currentItemPos = Math.max(0, position);
    }

    public int getCurrentItemPos() {
        return currentItemPos;
    }

    /**
     * Scrolls smoothly until the card at position is centred.
     */
    public void setScrollToPosition(int position) {
        // Before attach, only the position is stored, and attachToRecyclerView jumps to it.
        if (recyclerView == null) {
            setCurrentItemPos(position);
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int target = clampToAdapter(position);
        // The snap distance needs the card's view. A card that is not laid out is reached without
        // animation instead.
        View view = lm == null ? null : lm.findViewByPosition(target);
        if (view != null) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(lm, view);
            if (distance != null) {
                recyclerView.smoothScrollBy(distance[0], distance[1]);
            }
            currentItemPos = target;
        } else {
            jumpTo(target);
        }
    }

    /**
     * Only called once recyclerView is set.
     */
    private void jumpTo(final int position) {
        final int target = clampToAdapter(position);
        currentItemPos = target;
        // This only brings the card into view, not to the centre.
        recyclerView.scrollToPosition(target);
        // After the next layout the card exists and can be centred exactly.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                View view = lm == null ? null : lm.findViewByPosition(target);
                if (view != null) {
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(lm, view);
                    // Skips the scroll when the card is already centred.
                    if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                        recyclerView.scrollBy(distance[0], distance[1]);
                    }
                }
                updateCards();
            }
        });
    }

    /**
     * Keeps the position within 0 .. itemCount − 1, so 9 with 5 items becomes 4. With no adapter
     * or no items, only the lower bound applies.
     */
    private int clampToAdapter(int position) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return Math.max(0, position);
        }
        return Math.max(0, Math.min(adapter.getItemCount() - 1, position));
    }

    /**
     * Scales every visible card by its distance from the centre and records the closest card as
     * the current one.
     */
    private void updateCards() {
        if (recyclerView == null) {
            return;
        }
        // Any layout manager that is not a LinearLayoutManager is treated as horizontal.
        boolean horizontal = !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        float center = horizontal ? recyclerView.getWidth() / 2f : recyclerView.getHeight() / 2f;
        float closest = Float.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float size = horizontal ? child.getWidth() : child.getHeight();
            float distance = Math.abs(childCenter - center);
            // Capped at 1, so a card more than one card-width from the centre stays at 0.85. Half
            // a width away gives 1 − 0.15 × 0.5 = 0.925.
            float fraction = size > 0 ? Math.min(1f, distance / size) : 1f;
            float scale = 1f - (1f - SIDE_SCALE) * fraction;
            // Only the cross axis is scaled, so widths and gaps along the scroll stay the same.
            if (horizontal) {
                child.setScaleY(scale);
            } else {
                child.setScaleX(scale);
            }
            if (distance < closest) {
                int position = recyclerView.getChildAdapterPosition(child);
                // Children without an adapter position, such as ones being removed, never become
                // current.
                if (position != RecyclerView.NO_POSITION) {
                    closest = distance;
                    currentItemPos = position;
                }
            }
        }
    }
}
