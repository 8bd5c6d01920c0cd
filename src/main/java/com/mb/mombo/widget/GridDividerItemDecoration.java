/*
 * Draws grid lines for a RecyclerView. getItemOffsets reserves dividerWidth pixels to the right of
 * and below every item, and onDraw paints those reserved strips in the paint's colour beneath the
 * items.
 */
package com.mb.mombo.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线: every cell gets a line of the given width and colour on its right and bottom.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int mDividerWidth;
    private Paint mPaint;

    public GridDividerItemDecoration(int dividerWidth, @ColorInt int color) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell, including those in the last column and row, gets the same offsets. So the
        // grid also ends with a line along its right and bottom edges.
        outRect.set(0, 0, mDividerWidth, mDividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The rectangle includes the child's margins, so each line sits just outside them,
            // inside the reserved offset.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // bottom line, then right line
            c.drawRect(left, bottom, right + mDividerWidth, bottom + mDividerWidth, mPaint);
            // This strip runs only from top to bottom. The corner square below it is already
            // covered by the bottom line's extra mDividerWidth of width.
            c.drawRect(right, top, right + mDividerWidth, bottom, mPaint);
        }
    }
}
