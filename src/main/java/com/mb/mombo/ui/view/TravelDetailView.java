/*
 * RelativeLayout that paints, beneath its children, a filled circle of radius mRadius centred
 * horizontally on the screen width. It also paints a full-width rectangle whose top is the
 * circle's centre line. Radius, colour and rectangle height come from XML attributes.
 * setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
 */
package com.mb.mombo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mb.mombo.R;
import com.mb.mombo.util.ScreenUtils;

public class TravelDetailView extends RelativeLayout {

    private Paint mPaint;
    private float mRadius;
    private int mBgColor;
    private int width;
    RectF rect;
    private Context mContext;

    private float mRecHeight;

    public TravelDetailView(Context context) {
        super(context);
        mContext = context;

    }

    public TravelDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
        mPaint = new Paint();
        // Uses the display width, not the view's measured width, so the circle is centred relative
        // to the screen.
        width = getResources().getDisplayMetrics().widthPixels;
        // Built once, after init has read mRadius and mRecHeight. With the default rec_height of 0
        // the rectangle has no height.
        rect = new RectF(0, mRadius, width, mRecHeight + mRadius);
        setWillNotDraw(false);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TravelDetailView);
        // The default radius is 80 dp. The default colour is opaque white.
        mRadius = a.getDimension(R.styleable.TravelDetailView_radius, ScreenUtils.dip2px(context, 80));
        mBgColor = a.getColor(R.styleable.TravelDetailView_bgColor, 0xffffffff);
        mRecHeight = a.getDimension(R.styleable.TravelDetailView_rec_height, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        // Children are drawn after onDraw, in dispatchDraw, so the circle and rectangle sit behind
        // them.
        canvas.drawCircle(width / 2, mRadius, mRadius, mPaint);
        canvas.drawRect(rect, mPaint);

        super.onDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
