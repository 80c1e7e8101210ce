/*
 * Gives every grid item the same inset on all four sides, so neighbouring items end up a full
 * spacing apart while the outer edges get only half.
 */
package com.Telsalor.pony;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the items of a grid: half the spacing on each side makes the spacing between two items. */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  private final int halfSpacing;

  public GridSpacingDecoration(final Context context, final float dp) {
    // For example, 8dp at density 3 gives 24px, halved to 12; 3dp at density 1 gives 1.5, rounded
    // to 2, so the gaps are 4px.
    halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
  }
}
