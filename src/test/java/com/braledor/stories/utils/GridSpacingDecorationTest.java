/*
 * Checks the offsets GridSpacingDecoration gives items of a laid-out 3-column grid with 30 px
 * spacing, with and without edge spacing. The helper builds a real RecyclerView of eight 10 px
 * items and lays it out at 300 px so every item has a view. It then asks the decoration directly
 * for one child's offsets.
 */
package com.braledor.stories.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braledor.stories.AppTestCase;

import org.junit.Test;

public class GridSpacingDecorationTest extends AppTestCase {
    /** The offsets of the item at the given adapter position in a 3-column grid with 30px spacing. */
    private Rect offsets(boolean includeEdge, int position) {
        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new GridLayoutManager(app, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 8;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Laying out makes child index equal adapter position, since all eight cells fit.
        grid.layout(0, 0, 300, 300);
        Rect rect = new Rect();
        new GridSpacingDecoration(3, 30, includeEdge, 1).getItemOffsets(rect, grid.getChildAt(position), grid, new RecyclerView.State());
        return rect;
    }

    @Test
    public void columnsShareTheSpacing() {
        // The expected rects fit an item index of position minus 1. Position 1 is column 0, row 0,
        // so left = 30 - 0 = 30, right = 30 / 3 = 10, and top and bottom are 30; position 0 gets
        // no offsets.
        assertEquals(new Rect(30, 30, 10, 30), offsets(true, 1));
        assertEquals(new Rect(10, 30, 30, 30), offsets(true, 3));
        assertEquals(new Rect(30, 0, 10, 30), offsets(true, 4));
        assertEquals(new Rect(0, 0, 20, 0), offsets(false, 1));
        // Without the edge, position 6 is index 5, column 2, row 1: left = 2 × 10 = 20, right = 30
        // - 30 = 0, and top = 30 for a row after the first.
        assertEquals(new Rect(20, 30, 0, 0), offsets(false, 6));
        assertEquals(new Rect(0, 0, 0, 0), offsets(true, 0));
    }
}
