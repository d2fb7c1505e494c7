/*
 * Draws a faint shape over one side of the view, bounded by a curved edge near the middle, with a
 * circle growing inside it from the last touch point. updatePosition picks the side and rebuilds
 * the shape, and resetAnimation restarts the 650 ms animator. Each frame of the animator sets
 * currentRadius and redraws, and onDraw clips the circle to the shape.
 */
package com.renranex.video.player.vlcplayer.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.functions.Function0;

import app.player.CircleTapAnimListener;
import app.player.EmptyListSupplier;

/**
 * The double-tap seek ripple of the player: a translucent arc over the tapped half of the screen
 * with a circle growing from the touch point. resetAnimation() restarts it; at the end the view
 * hides itself (CircleTapAnimListener) and runs performAtEnd unless skipPerformAtEnd is set.
 */
public class CircleClipTapView extends View {
    private static final long ANIMATION_DURATION = 650L;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shapePath = new Path();
    private final float arcSize;
    private float centerX;
    private float centerY;
    private float currentRadius;
    private float minRadius;
    private float maxRadius;
    private boolean isLeft = true;
    private ValueAnimator circleAnimator;
    public boolean skipPerformAtEnd = false;
    private final Function0 performAtEnd = EmptyListSupplier.INSTANCE;

    public CircleClipTapView(Context context) {
        this(context, null);
    }

    public CircleClipTapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcSize = 80 * density;
        minRadius = 30 * density;
        maxRadius = 400 * density;
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0x18FFFFFF);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(0x18FFFFFF);
        // Starts hidden.
        setVisibility(GONE);
    }

    public Function0 getPerformAtEnd() {
        return performAtEnd;
    }

    /** Moves the ripple to the touch point; the arc goes to the half of the screen touched. */
    public void updatePosition(float x, float y) {
        centerX = x;
        centerY = y;
        // A tap exactly on the middle counts as the left half.
        isLeft = x <= getWidth() / 2f;
        updatePathShape();
    }

    /** Restarts the ripple from its smallest circle without running performAtEnd for the old one. */
    public void resetAnimation() {
        // end() calls the end listeners synchronously, so the flag keeps the finished ripple's end
        // action from running; it is cleared again before the new run starts.
        skipPerformAtEnd = true;
        getCircleAnimator().end();
        skipPerformAtEnd = false;
        // end() leaves the radius at its largest; this puts it back before the animator's first
        // frame.
        currentRadius = minRadius;
        getCircleAnimator().start();
    }

    private ValueAnimator getCircleAnimator() {
        // Built once and reused, so every reset acts on the same animator and listeners.
        if (circleAnimator == null) {
            circleAnimator = ValueAnimator.ofFloat(0f, 1f);
            circleAnimator.setDuration(ANIMATION_DURATION);
            circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (Float) animation.getAnimatedValue();
                    // The radius grows linearly with the fraction: at density 1, halfway gives 30
                    // + 370 * 0.5 = 215 px.
                    currentRadius = minRadius + (maxRadius - minRadius) * fraction;
                    invalidate();
                }
            });
            circleAnimator.addListener(new CircleTapAnimListener(this));
        }
        return circleAnimator;
    }

    private void updatePathShape() {
        float width = getWidth();
        float height = getHeight();
        float halfWidth = width * 0.5f;
        shapePath.reset();
        // w is the anchored edge and f mirrors x for the right side. With width 1000 and arcSize
        // 80 on the left, the top and bottom edges reach x 420 and the control point sits at 580,
        // so the curve's middle reaches 500; on the right side the same numbers are mirrored.
        float w = isLeft ? 0f : width;
        float f = isLeft ? 1f : -1f;
        shapePath.moveTo(w, 0f);
        shapePath.lineTo(f * (halfWidth - arcSize) + w, 0f);
        shapePath.quadTo(f * (halfWidth + arcSize) + w, height / 2f, f * (halfWidth - arcSize) + w, height);
        shapePath.lineTo(w, height);
        shapePath.close();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shape depends on the view size, so it is rebuilt whenever the size changes.
        updatePathShape();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Clipping keeps the growing circle inside the shape.
        canvas.clipPath(shapePath);
        canvas.drawPath(shapePath, backgroundPaint);
        canvas.drawCircle(centerX, centerY, currentRadius, circlePaint);
        canvas.restore();
    }
}
