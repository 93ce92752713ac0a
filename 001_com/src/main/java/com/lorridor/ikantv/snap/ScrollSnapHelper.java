/*
 * Makes LinearSnapHelper snap to a view chosen by the caller instead of the one nearest the
 * center. snapToView stores the target, which findSnapView then hands to the base class's
 * snapping. attachToRecyclerView must run before snapToView so that recyclerView is set.
 */
package com.lorridor.ikantv.snap;

import android.ui.widget.SmoothScrollRecyclerView;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 滚动对齐的SnapHelper
 */
public class ScrollSnapHelper extends LinearSnapHelper {

    private View snapView;
    private RecyclerView recyclerView;

    public void snapToView(View view){
        this.snapView = view;
        // Scrolls only outside touch mode; a null view clears the target, so findSnapView reports
        // no view to snap to.
        if (snapView != null && !snapView.isInTouchMode()) {
            int[] distances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), view);
            if (recyclerView instanceof SmoothScrollRecyclerView) {
                ((SmoothScrollRecyclerView) recyclerView).startSmoothScroll(distances[0], distances[1]);
            } else {
                recyclerView.smoothScrollBy(distances[0], distances[1]);
            }
        }
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return snapView;
    }
}
