package com.draledex.kudolodrone.widget.recyclerViewCards;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal card gallery: each card is the list width less room on both
 * sides for a strip of the neighbouring cards, and the first and last cards get outer margins so
 * they too can stop in the middle.
 */
public class CardAdapterHelper {

    /** Space between neighbouring cards, split as padding on both sides of each card (dp). */
    private static final int PAGE_PADDING_DP = 15;
    /** Width of the neighbouring card visible on each side (dp). */
    private static final int SHOW_SIDE_CARD_DP = 15;

    /**
     * Call from the adapter's onCreateViewHolder with the freshly inflated item view.
     */
    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        // Runs before the first layout too, when the parent may still be zero wide. It falls back
        // to the measured width and then to the screen width so the card never comes out negative.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        if (parentWidth <= 0) {
            parentWidth = parent.getResources().getDisplayMetrics().widthPixels;
        }
        // Leaves 30 dp on each side: 15 dp padding plus 15 dp of the neighbour. For example, 1080
        // px wide at density 3 gives 1080 − 2 × 90 = 900 px.
        lp.width = parentWidth - 2 * dp(itemView, PAGE_PADDING_DP + SHOW_SIDE_CARD_DP);
        itemView.setLayoutParams(lp);
    }

    /**
     * Call from the adapter's onBindViewHolder: sets the card's padding and, for the first and last
     * positions, the outer margin.
     */
    public void onBindViewHolder(View itemView, int position, int itemCount) {
        // Padding of 15 dp on each side puts 30 dp of space between two adjacent cards.
        int padding = dp(itemView, PAGE_PADDING_DP);
        itemView.setPadding(padding, 0, padding, 0);
        // The outer margin equals the width taken off each side, so the first and last cards can
        // also sit centred. With one item, both margins are set.
        int edge = dp(itemView, PAGE_PADDING_DP + SHOW_SIDE_CARD_DP);
        // Other positions are reset to 0 because a recycled view may still carry an edge margin.
        int left = position == 0 ? edge : 0;
        int right = position == itemCount - 1 ? edge : 0;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // Layout params are only set when a margin changes, so binding an unchanged view
            // requests no new layout.
            if (mlp.leftMargin != left || mlp.rightMargin != right) {
                mlp.setMargins(left, mlp.topMargin, right, mlp.bottomMargin);
                itemView.setLayoutParams(mlp);
            }
        }
    }

    private static int dp(View view, int dp) {
        // Rounds to the nearest pixel. For example, 15 dp at density 2.625 is 39.375, which gives
        // 39 px.
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }
}
