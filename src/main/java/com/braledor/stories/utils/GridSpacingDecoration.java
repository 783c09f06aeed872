/*
 * Spaces a RecyclerView grid evenly. An item's column is its shifted adapter position modulo
 * spanCount, and the left and right insets are split so that each column keeps the same width.
 * Items before firstItemOffset get no insets.
 */
package com.braledor.stories.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final int firstItemOffset;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge, int firstItemOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.firstItemOffset = firstItemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Shifting by firstItemOffset makes the first grid item position 0, so the column and row
        // math skips leading items.
        int position = parent.getChildAdapterPosition(view) - firstItemOffset;
        int column;
        if (position >= 0) {
            column = position % spanCount;

            if (!includeEdge) {
                // With 3 spans and spacing 30, the columns get left/right insets of 0/20, 10/10
                // and 20/0. That leaves 30 between columns and none at the outer edges.
                outRect.left = spacing * column / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;

                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            } else {
                // The same example with edges gives 30/10, 20/20 and 10/30, so the outer edges and
                // the gaps are all 30 wide. Every item also gets a bottom gap, and the first row
                // gets a top gap.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) {
                    outRect.top = spacing;
                }

                outRect.bottom = spacing;
            }

        } else {
            // Items before the first grid item get no spacing.
            column = 0;

            outRect.left = column;
            outRect.right = column;
            outRect.top = column;
            outRect.bottom = column;
        }
    }
}
