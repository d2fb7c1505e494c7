/*
 * Draws a rounded vertical bar whose white fill rises from the bottom in proportion to value /
 * max, and lets a drag set that value. onSizeChanged builds the rounded clip once per size, and
 * onDraw clips both the background and the fill to it. onTouchEvent turns each touch y into a
 * value, tells the listener only when the value changes, and brackets the drag with start and stop
 * calls.
 */
package com.renranex.video.player.vlcplayer.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical level box (the player's volume and brightness bars): a rounded box filled from the
 * bottom in proportion to value / max. Dragging on it sets the value and tells the listener.
 */
public class BoxedVertical extends View {

    /** Told when the user drags the level. */
    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedPoints, int points);

        void onStartTrackingTouch(BoxedVertical boxedPoints);

        void onStopTrackingTouch(BoxedVertical boxedPoints);
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;
    private int max = 100;
    private int value = 0;
    private OnValuesChangeListener listener;

    public BoxedVertical(Context context) {
        this(context, null);
    }

    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = 10 * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.parseColor("#66000000"));
        progressPaint.setColor(Color.WHITE);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // max is at least 1 so the fill fraction and the touch mapping never divide by zero, and
        // value is pulled down to fit the new max.
        this.max = Math.max(1, max);
        if (value > this.max) value = this.max;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int points) {
        // Clamped to 0..max; setting a value in code does not notify the listener.
        value = Math.max(0, Math.min(points, max));
        invalidate();
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRect(bounds, backgroundPaint);
        // For example, height 200, value 25 and max 100 put the top of the fill at y 150, so it
        // covers the bottom 50 px.
        float top = getHeight() - getHeight() * ((float) value / max);
        canvas.drawRect(0, top, getWidth(), getHeight(), progressPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start is reported before the first value change, so the listener sees the drag
                // begin first.
                if (listener != null) listener.onStartTrackingTouch(this);
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateFromTouch(float y) {
        int height = getHeight();
        if (height <= 0) return;
        // Measured up from the bottom: height 200, y 50 and max 100 give round(100 * 150 / 200) =
        // 75; touches above or below the bar clamp to max or 0.
        int points = Math.round(max * (height - y) / height);
        points = Math.max(0, Math.min(points, max));
        // Moves that round to the same value are not reported again.
        if (points != value) {
            value = points;
            invalidate();
            if (listener != null) listener.onPointsChanged(this, points);
        }
    }
}
