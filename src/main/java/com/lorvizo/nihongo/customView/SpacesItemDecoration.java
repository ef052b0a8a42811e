/*
 * Gives every cell the same offset on three sides and none on top.
 */
package com.lorvizo.nihongo.customView;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space (px) left, right and below each cell.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        // Neighbouring cells each add space. With space 8, columns sit 16 px apart, rows sit 8 px
        // apart and the outer edges get 8 px.
        outRect.bottom = space;
    }
}
