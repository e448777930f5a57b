/*
 * Draws a pie from a PieData and maps taps back to slices using the centre and radius that onDraw
 * saved from the last frame. Unlike MPAndroidChart, this stub never draws the description. It also
 * places the legend without regard to the legend's alignment or orientation settings.
 */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart 3.0.x's PieChart (com.github.mikephil.charting), not the real
 * library. Draws one slice per entry, sized by its share of the sum of the entries' values,
 * starting at the rotation angle and running clockwise. It draws the hole, the ring around it,
 * the centre text, each slice's value (as a percentage when percent values are on) with its
 * label, inside the slice or outside on a two-part line, and the legend. A tap on a slice selects
 * it (the slice moves out) and reports it; a tap elsewhere or on the selected slice clears the
 * selection. Dragging turns the pie when rotation is on. animateY grows the slices from nothing.
 */
public class PieChart extends View {
    /**
     * onDraw never reads this, so turning it off changes nothing here; MPAndroidChart draws the
     * description text in the chart's lower right unless it is disabled.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mTouchSlop;

    private PieData mData;
    private boolean mUsePercentValues;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private CharSequence mCenterText;
    private boolean mDrawCenterText = true;
    /**
     * An empty default means this stub draws nothing visible without data, while MPAndroidChart
     * shows its own no-data message by default.
     */
    private String mNoDataText = "";
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private OnChartValueSelectedListener mSelectedListener;

    private int mHighlightedIndex = -1;
    private float mPhase = 1f;
    private ValueAnimator mAnimator;

    // Geometry of the last drawing, used to find the slice under a tap.
    private float mCenterX, mCenterY, mRadius;
    private float mTouchStartX, mTouchStartY, mTouchStartAngle;
    private boolean mTouchMoved;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1));
        mLinePaint.setColor(Color.GRAY);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Values are drawn as each slice's share of the total, in percent, instead of raw. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** Extra room around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    /**
     * How fast a flung pie would slow down. This stand-in turns the pie only while the finger
     * drags it, so the value is only kept.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Text shown while the chart has no data or only zero values. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the ring around the hole in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = normalize(angle);
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setData(PieData data) {
        mData = data;
        mHighlightedIndex = -1;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    /** Selects the slices given by the highlights' x (slice index); null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        mHighlightedIndex = highs == null || highs.length == 0 ? -1 : (int) highs[0].getX();
        invalidate();
    }

    /** Grows the slices from nothing to their full size over the given time. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return easing.getInterpolation(input);
            }
        });
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhase = 0f;
        mAnimator.start();
    }

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    private float total() {
        float sum = 0f;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.abs(set.getEntryForIndex(i).getY());
        }
        return sum;
    }

    private boolean hasValues() {
        return mData != null && mData.getDataSet() != null && mData.getDataSet().getEntryCount() > 0 && total() > 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasValues()) {
            mTextPaint.setColor(Color.GRAY);
            mTextPaint.setTextSize(sp(13));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        PieDataSet set = mData.getDataSet();
        float left = getPaddingLeft() + dp(mExtraLeft);
        float top = getPaddingTop() + dp(mExtraTop);
        float right = getWidth() - getPaddingRight() - dp(mExtraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottom);
        mTextPaint.setTextSize(sp(mData.getValueTextSize()));
        // The legend always goes at the top right as one row per slice, because this stub stores
        // the legend's alignment and orientation but never reads them; MPAndroidChart places the
        // legend by those settings.
        if (mLegend.isEnabled()) {
            float legendRight = right;
            right = drawLegend(canvas, set, top, legendRight);
            if (mLegend.isDrawInsideEnabled()) {
                right = legendRight;
            }
        }
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float shift = dp(set.getSelectionShift());
        float halfWidth = (right - left) / 2f - shift;
        float halfHeight = (bottom - top) / 2f - shift;
        if (outside) {
            // Leave room for the value lines and a line of text beyond them.
            halfWidth /= 1f + set.getValueLinePart1Length() + set.getValueLinePart2Length();
            halfHeight = halfHeight / (1f + set.getValueLinePart1Length()) - mTextPaint.getTextSize();
        }
        mRadius = Math.max(0f, Math.min(halfWidth, halfHeight));
        mCenterX = (left + right) / 2f;
        mCenterY = (top + bottom) / 2f;

        float total = total();
        float angle = mRotationAngle;
        float gapDegrees = mRadius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / mRadius) : 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * Math.abs(set.getEntryForIndex(i).getY()) / total * mPhase;
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            float dx = i == mHighlightedIndex ? (float) Math.cos(mid) * shift : 0f;
            float dy = i == mHighlightedIndex ? (float) Math.sin(mid) * shift : 0f;
            mOval.set(mCenterX - mRadius + dx, mCenterY - mRadius + dy, mCenterX + mRadius + dx, mCenterY + mRadius + dy);
            mSlicePaint.setColor(set.getColor(i));
            if (sweep > gapDegrees) {
                canvas.drawArc(mOval, angle + gapDegrees / 2f, sweep - gapDegrees, true, mSlicePaint);
            }
            angle += sweep;
        }

        if (mDrawHole) {
            mHolePaint.setColor(mTransparentCircleColor);
            mHolePaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadiusPercent / 100f, mHolePaint);
            mHolePaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadiusPercent / 100f, mHolePaint);
        }
        if (mDrawCenterText && mCenterText != null) {
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mCenterText.toString(), mCenterX, mCenterY - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
        }
        drawValues(canvas, set, total, outside);
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, boolean outside) {
        mTextPaint.setColor(mData.getValueTextColor());
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = 360f * Math.abs(entry.getY()) / total * mPhase;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float value = mUsePercentValues ? Math.abs(entry.getY()) / total * 100f : entry.getY();
            String text = mData.formatValue(value);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float baseline = -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            if (outside) {
                if (entry.getLabel() != null) {
                    text = entry.getLabel() + " " + text;
                }
                float r0 = mRadius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r1 = mRadius * (1f + set.getValueLinePart1Length());
                float x1 = mCenterX + cos * r1;
                float y1 = mCenterY + sin * r1;
                float x2 = x1 + (cos >= 0 ? 1 : -1) * mRadius * set.getValueLinePart2Length();
                canvas.drawLine(mCenterX + cos * r0, mCenterY + sin * r0, x1, y1, mLinePaint);
                canvas.drawLine(x1, y1, x2, y1, mLinePaint);
                mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, x2 + (cos >= 0 ? 1 : -1) * dp(2), y1 + baseline, mTextPaint);
            } else {
                // Inside a slice this stub draws only the value, while MPAndroidChart by default
                // also draws each entry's label there.
                float r = mDrawHole ? mRadius * (1f + mHoleRadiusPercent / 100f) / 2f : mRadius * 0.6f;
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, mCenterX + cos * r, mCenterY + sin * r + baseline, mTextPaint);
            }
        }
    }

    /** Draws the key at the top right, one row per slice; returns the left edge it takes. */
    private float drawLegend(Canvas canvas, PieDataSet set, float top, float right) {
        float box = mTextPaint.getTextSize();
        float widest = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            widest = Math.max(widest, mTextPaint.measureText(label == null ? "" : label));
        }
        float left = right - box - dp(4) - widest;
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float y = top + i * box * 1.5f;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawRect(left, y, left + box, y + box, mSlicePaint);
            String label = set.getEntryForIndex(i).getLabel();
            canvas.drawText(label == null ? "" : label, left + box + dp(4), y + box - mTextPaint.descent(), mTextPaint);
        }
        return left - dp(4);
    }

    private float touchAngle(float x, float y) {
        return normalize((float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)));
    }

    /** The index of the slice under the point, or -1. */
    private int sliceAt(float x, float y) {
        if (!hasValues()) {
            return -1;
        }
        float distance = (float) Math.hypot(x - mCenterX, y - mCenterY);
        if (distance > mRadius || (mDrawHole && distance < mRadius * mHoleRadiusPercent / 100f)) {
            return -1;
        }
        float relative = normalize(touchAngle(x, y) - mRotationAngle);
        PieDataSet set = mData.getDataSet();
        float total = total();
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += 360f * Math.abs(set.getEntryForIndex(i).getY()) / total;
            if (relative < start) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mTouchStartAngle = touchAngle(event.getX(), event.getY()) - mRotationAngle;
                mTouchMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mTouchMoved && Math.hypot(event.getX() - mTouchStartX, event.getY() - mTouchStartY) > mTouchSlop) {
                    mTouchMoved = true;
                }
                if (mTouchMoved && mRotationEnabled) {
                    setRotationAngle(touchAngle(event.getX(), event.getY()) - mTouchStartAngle);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mTouchMoved) {
                    performClick();
                    if (mHighlightPerTapEnabled) {
                        onTap(sliceAt(event.getX(), event.getY()));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onTap(int index) {
        if (index < 0 || index == mHighlightedIndex) {
            mHighlightedIndex = -1;
            if (mSelectedListener != null) {
                mSelectedListener.onNothingSelected();
            }
        } else {
            mHighlightedIndex = index;
            PieEntry entry = mData.getDataSet().getEntryForIndex(index);
            if (mSelectedListener != null) {
                mSelectedListener.onValueSelected(entry, new Highlight(index, entry.getY()));
            }
        }
        invalidate();
    }
}
