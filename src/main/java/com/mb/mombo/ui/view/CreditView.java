/*
 * Draws a white credit gauge: 60 one-degree ticks spread over a 225° arc with a 135° gap at the
 * bottom. Ticks past the score's angle are faded. The score and its level label are drawn centred
 * inside the arc. Radius, stroke width, text sizes and score come from XML attributes, with dp
 * defaults. The onDraw pass translates to the arc centre, draws the ticks in a saved and restored
 * rotated frame, then draws the text unrotated. Both steps share one Paint.
 */
package com.mb.mombo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mb.mombo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义信用级别圆环
 */

public class CreditView extends View {

    /**
     * Sweep of the gauge. The remaining 360 - 225 = 135° is the gap centred at the bottom.
     */
    private static final float TOTAL_ANGLE = 225f;
    /**
     * 225 / 60 gives a 3.75° step between consecutive ticks.
     */
    private static final int SCALE_COUNT = 60;
    /**
     * Indexed 0 to 4 by getCreditLevel, from lowest band to highest.
     */
    private static final String[] CREDIT_LEVEL = new String[]{"信用较差", "信用中等", "信用良好", "信用优秀", "信用极好"};
    private static final String BETA = "BETA";
    private static final String EVALUATION_TIME = "评估时间:";

    /**标尺圆弧半径*/
    private int mScaleArcRadius;
    /**标尺圆弧宽度*/
    private int mScaleArcWidth;
    /**信用级别文字大小*/
    private int mCreditLevelTextSize;
    /**信用分数文字大小*/
    private int mCreditScoreTextSize;
    /**BETA文字大小*/
    private int mBetaTextSize;
    /**评估时间文字大小*/
    private int mEvaluationTimeTextSize;
    /**文字间距*/
    private int mTextSpacing;
    /**用户信用分,  最小350 最大950*/
    private int mCreditScore = 666;

    /**
     * Shared by drawScaleArc and drawText. Each of them sets style and colour before use, and
     * drawScaleArc puts alpha back to 255 so the text is opaque.
     */
    private Paint mPaint;

    public CreditView(Context context) {
        this(context, null);
    }

    public CreditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before the Paint exists; onMeasure and onDraw rely on the sizes set
        // here.
        parseAttr(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    private void parseAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        // The TypedArray must be recycled after reading, as done at the end of this method.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CreditView, defStyleAttr, 0);

        mScaleArcRadius = typedArray.getDimensionPixelSize(R.styleable.CreditView_credit_scale_arc_radius, dp2px(context, 100));
        mScaleArcWidth = typedArray.getDimensionPixelSize(R.styleable.CreditView_credit_scale_arc_width, dp2px(context, 2));
        mBetaTextSize = typedArray.getDimensionPixelSize(R.styleable.CreditView_credit_beta_text_size, dp2px(context, 12));
        mCreditLevelTextSize = typedArray.getDimensionPixelSize(R.styleable.CreditView_credit_level_text_size, dp2px(context, 18));
        mCreditScoreTextSize = typedArray.getDimensionPixelSize(R.styleable.CreditView_credit_score_text_size, dp2px(context, 40));
        mEvaluationTimeTextSize = typedArray.getDimensionPixelSize(R.styleable.CreditView_credit_evaluation_time_text_size, dp2px(context, 12));
        mTextSpacing = typedArray.getDimensionPixelSize(R.styleable.CreditView_credit_text_spacing, dp2px(context, 12));
        // Without the attribute the score defaults to 600, overriding the field's initial 666.
        mCreditScore = typedArray.getInteger(R.styleable.CreditView_credit_score, 600);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // When the mode is EXACTLY the original spec is passed through unchanged. Otherwise a new
        // EXACTLY spec is built from the content size.
        int widthSize = widthMeasureSpec;
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            widthSize = mScaleArcRadius * 2 + getPaddingLeft() + getPaddingRight();
            widthSize = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }

        int heightSize = heightMeasureSpec;
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            // Height covers the radius above the centre plus the drop to the arc's ends: sin(90 -
            // 67.5 = 22.5°) ≈ 0.383. With radius 300 px this gives about 300 + 114.8 = 414 px plus
            // vertical padding.
            heightSize = (int) (mScaleArcRadius + mScaleArcRadius * Math.sin(Math.toRadians(90 - (360 - TOTAL_ANGLE) / 2)) + getPaddingTop() + getPaddingBottom());
            heightSize = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 平移画布到圆心位置
        canvas.translate(mScaleArcRadius, mScaleArcRadius);

        // Faded ticks use alpha 80 of 255. Ticks are drawn before the text, and drawScaleArc
        // restores the canvas so the text is not rotated.
        drawScaleArc(canvas, 80, SCALE_COUNT);
        drawText(canvas);
    }

    /**
     * 绘制标记圆弧
     * @param canvas 画布
     * @param alpha 透明度
     * @param scaleCount 标记数量
     */
    private void drawScaleArc(Canvas canvas, int alpha, int scaleCount) {
        canvas.save();

        // Rotates 90 + 67.5 = 157.5° clockwise. The first tick then sits at the lower-left end of
        // the gap, and the last one near 157.5 + 225 = 382.5°, which is the lower right.
        canvas.rotate(90 + (360 - TOTAL_ANGLE) / 2);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        // 设置画笔宽度
        mPaint.setStrokeWidth(mScaleArcWidth);

        // 绘制圆弧矩形区域
        float radius = mScaleArcRadius - mScaleArcWidth / 2f;
        RectF rectF = new RectF(-radius, -radius, radius, radius);

        // 步数，也是次数
        float step = TOTAL_ANGLE / scaleCount;
        float target = getTargetAngle(mCreditScore);

        float angle = 0;
        // Each pass draws a 1° arc at angle 0 of the current rotation and then rotates one step.
        // Once angle passes target, alpha is never reset inside the loop, so every later tick
        // stays faded.
        for (int i = 0; i < scaleCount; i++) {
            // 超过目标角度的刻度变淡
            if (angle > target) {
                mPaint.setAlpha(alpha);
            }
            canvas.drawArc(rectF, 0, 1, false, mPaint);// 画弧
            canvas.rotate(step);
            angle += step;
        }
        mPaint.setAlpha(255);

        canvas.restore();
    }

    /**
     * Piecewise mapping of score to sweep: 350–550 gives 0–45°, 550–700 gives 45–180°, 700–950
     * gives 180–225°. For example, 600 gives 45 + 50 × 0.9 = 90°. Below 350 the result is negative
     * and every tick fades; above 950 it exceeds 225° and none do.
     */
    private float getTargetAngle(float score) {
        if (score > 700) {
            return 180 + (score - 700) * 0.18f;
        } else if (score > 550 ) {
            return 45 + (score - 550) * 0.9f;
        } else {
            return (score - 350) * 0.225f ;
        }
    }

    /**
     * The score baseline is at the arc centre (y = 0). The level label's baseline is lower by the
     * score text's bounds height, and both strings are centred using their measured widths.
     */
    private void drawText(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);

        float textDrawY = 0f;

        mPaint.setTextSize(mCreditScoreTextSize);
        String creditScore = String.valueOf(mCreditScore);
        float textWidth = mPaint.measureText(creditScore);
        // Reused for the level text, though only the score's bounds feed the offset.
        Rect rect = new Rect();
        mPaint.getTextBounds(creditScore, 0, creditScore.length(), rect);
        canvas.drawText(creditScore, -(textWidth / 2f), textDrawY, mPaint);
        textDrawY += rect.height();

        mPaint.setTextSize(mCreditLevelTextSize);
        String creditLevel = getCreditLevel(mCreditScore);
        textWidth = mPaint.measureText(creditLevel);
        mPaint.getTextBounds(creditLevel, 0, creditLevel.length(), rect);
        canvas.drawText(creditLevel, -(textWidth / 2f), textDrawY, mPaint);
    }

    private String getDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Bands are half-open: [350,550), [550,600), [600,650), [650,700). Any score of 700 or more,
     * including above 950, gets the last label.
     */
    private String getCreditLevel(int score) {
        if (score >= 350 && score < 550) {
            return CREDIT_LEVEL[0];
        } else if (score >= 550 && score < 600) {
            return CREDIT_LEVEL[1];
        } else if (score >= 600 && score < 650) {
            return CREDIT_LEVEL[2];
        } else if (score >= 650 && score < 700) {
            return CREDIT_LEVEL[3];
        } else if (score >= 700 && score <= 950) {
            return CREDIT_LEVEL[4];
        }
        return CREDIT_LEVEL[4];
    }

    private static int dp2px(Context context, int dp) {
        // Adds ±0.5 before the int cast so the result rounds to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    public void setCreditScore(int creditScore) {
        this.mCreditScore = creditScore;
    }

    private Bitmap drawRotateBitmap(Bitmap srcBmp, float orientationDegree) {
        if (srcBmp == null) {
            return null;
        }

        int bmpWidth = srcBmp.getWidth();
        int bmpHeight = srcBmp.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree);
        //创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(srcBmp, 0, 0, bmpWidth, bmpHeight, matrix, false);
        if (resizedBitmap.equals(srcBmp)) {
            return resizedBitmap;
        } else {
            //将原来的图片回收
            srcBmp.recycle();
        }
        return resizedBitmap;
    }
}
