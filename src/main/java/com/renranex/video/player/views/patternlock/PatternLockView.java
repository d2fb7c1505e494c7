/*
 * Turns one touch stroke into an ordered list of dots on a dotCount by dotCount grid and draws it.
 * onTouchEvent maps each touch point to a dot with hitDot. addDot adds any dots skipped on a
 * straight line, and select marks each dot, appends it to pattern, starts its size animation and
 * notifies listeners. The selected and dotStates grids, built by resetStates, are indexed
 * [row][column] and must match dotCount before any touch or draw. onDraw joins the pattern's dot
 * centres with a path, and the saved state carries the pattern as a string across recreation.
 */
package com.renranex.video.player.views.patternlock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * A square grid of dots that the user joins with one stroke. Listeners hear each new dot
 * (onPatternDetected) and the whole pattern when the finger lifts (onPatternChanged).
 */
public class PatternLockView extends View {

    /**
     * Notified in list order; select hands each listener a fresh copy of the pattern for every
     * added dot, while ACTION_UP hands all of them one shared copy.
     */
    public final ArrayList<PatternListener> patternListeners = new ArrayList<>();
    /**
     * Dots in the order they were joined; addDot skips any dot already marked in selected, so a
     * touch stroke lists each dot at most once.
     */
    public final ArrayList<Dot> pattern = new ArrayList<>();
    public int dotCount = 3;
    /**
     * Dot diameters in pixels: a selected dot animates from dotEndSize, its resting size, up to
     * dotStartSize, and onDraw uses half of progress as the radius.
     */
    public float dotStartSize;
    public float dotEndSize;
    public long dotAnimationDuration = 190;
    public Interpolator dotInterpolator = new DecelerateInterpolator();
    /**
     * Holds each dot's animated diameter (progress) and its running animator, indexed
     * [row][column].
     */
    public DotAnimationState[][] dotStates;
    /**
     * True for dots already in pattern; only clearPattern resets it.
     */
    public boolean[][] selected;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last touch point, used as the loose end of the line while drawing is true.
     */
    public float touchX, touchY;
    public boolean drawing;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled to pixels: at density 2 a dot rests at 20 px, pops to
        // 32 px and the line is 8 px wide.
        float density = getResources().getDisplayMetrics().density;
        dotStartSize = 16 * density;
        dotEndSize = 10 * density;
        dotPaint.setColor(Color.WHITE);
        pathPaint.setColor(Color.WHITE);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4 * density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        // Must come after dotEndSize is set, because every dot state starts at that resting size.
        resetStates();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void resetStates() {
        // Rebuilds both grids at the current dotCount, dropping selections and animators; after
        // dotCount changes this must run before the next touch or draw, or row and column indexes
        // can fall outside the arrays.
        dotStates = new DotAnimationState[dotCount][dotCount];
        selected = new boolean[dotCount][dotCount];
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                dotStates[row][column] = new DotAnimationState();
                dotStates[row][column].progress = dotEndSize;
            }
        }
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                selected[row][column] = false;
                DotAnimationState state = dotStates[row][column];
                // An animator left from the previous stroke is stopped so it cannot keep changing
                // progress after the reset.
                if (state.animator != null) state.animator.cancel();
                state.progress = dotEndSize;
            }
        }
        invalidate();
    }

    /** Animates one dot's size from start to end; endAction runs when the animation ends. */
    public void startDotAnimation(float start, float end, long duration, Interpolator interpolator,
                                  DotAnimationState state, final Runnable endAction) {
        // Animates a diameter between the two sizes; state.animator is stored so clearPattern can
        // cancel it later.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new SwitchingAnimatorListener(0, this, state));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endAction != null) endAction.run();
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        state.animator = animator;
        animator.start();
    }

    /**
     * Each dot owns an equal cell of the padded area: width 330 with 15 px padding on each side
     * and 3 dots gives 100 px cells, so centerX(1) = 15 + 100 + 50 = 165.
     */
    public float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    public float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    public float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    public float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** The dot whose cell holds the point, when the point is near enough to its centre. */
    public Dot hitDot(float x, float y) {
        // Before layout the cells have no size, so nothing can be hit and the divisions below are
        // avoided.
        if (cellWidth() <= 0 || cellHeight() <= 0) return null;
        // Truncation picks the cell; a point slightly left of or above the padding truncates to 0,
        // but the distance test below then rejects it.
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        if (row < 0 || column < 0 || row >= dotCount || column >= dotCount) return null;
        // Only a circle of 0.35 times the smaller cell side counts: with 100 px cells a touch must
        // be within 35 px of the centre, so a stroke can pass between dots without taking them.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        float dx = x - centerX(column), dy = y - centerY(row);
        return dx * dx + dy * dy <= radius * radius ? new Dot(row, column) : null;
    }

    public void addDot(Dot dot) {
        if (selected[dot.row][dot.column]) return;
        // A dot passed over on the straight line between the last dot and this one joins too.
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int dRow = dot.row - last.row, dColumn = dot.column - last.column;
            // steps is the number of equal grid steps along the line. From (0,0) to (2,2) it is 2,
            // adding (1,1); to (0,2) it is 2, adding (0,1); to (1,2) it is 1, adding nothing.
            int steps = gcd(Math.abs(dRow), Math.abs(dColumn));
            for (int i = 1; i < steps; i++) {
                // dRow / steps is exact because steps divides both differences.
                Dot between = new Dot(last.row + dRow / steps * i, last.column + dColumn / steps * i);
                if (!selected[between.row][between.column]) select(between);
            }
        }
        select(dot);
    }

    public static int gcd(int a, int b) {
        // Floored at 1, so a zero difference in both directions still gives a divisor that addDot
        // can use.
        return b == 0 ? Math.max(a, 1) : gcd(b, a % b);
    }

    public void select(Dot dot) {
        // pattern keeps select order, so skipped dots land in the list before the dot that pulled
        // them in.
        selected[dot.row][dot.column] = true;
        pattern.add(dot);
        DotAnimationState state = dotStates[dot.row][dot.column];
        // Pops the dot up; DotStartRunnable then brings it back to its resting size.
        startDotAnimation(dotEndSize, dotStartSize, dotAnimationDuration, dotInterpolator, state,
                new DotStartRunnable(this, state));
        // Each listener gets its own new list, so a list it keeps does not change as later dots
        // are added.
        for (PatternListener listener : patternListeners) {
            listener.onPatternDetected(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and leaves them unhandled.
        if (!isEnabled()) return false;
        touchX = event.getX();
        touchY = event.getY();
        // The touch is hit-tested for every action, but only DOWN and MOVE use the result.
        Dot hit = hitDot(touchX, touchY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new stroke starts from an empty pattern, with animations stopped.
                clearPattern();
                drawing = true;
                if (hit != null) addDot(hit);
                break;
            case MotionEvent.ACTION_MOVE:
                if (hit != null) addDot(hit);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!pattern.isEmpty()) {
                    // One snapshot is shared by all listeners, and the listener list is copied so
                    // a listener may add or remove listeners during its call.
                    ArrayList<Dot> done = new ArrayList<>(pattern);
                    for (PatternListener listener : new ArrayList<>(patternListeners)) {
                        listener.onPatternChanged(done);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                // Any other action code is reported as unhandled and skips the redraw.
                return false;
        }
        // Redraws after each handled event so the line's loose end follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!pattern.isEmpty()) {
            Path path = new Path();
            for (int i = 0; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                if (i == 0) path.moveTo(centerX(dot.column), centerY(dot.row));
                else path.lineTo(centerX(dot.column), centerY(dot.row));
            }
            // While the finger is down the path runs on from the last dot to the touch point;
            // after ACTION_UP it ends at the last dot.
            if (drawing) path.lineTo(touchX, touchY);
            canvas.drawPath(path, pathPaint);
        }
        // Dots are drawn after the path so they sit on top of the line.
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                canvas.drawCircle(centerX(column), centerY(row), dotStates[row][column].progress / 2f, dotPaint);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The pattern is stored as the string PatternCodec builds from it; onRestoreInstanceState
        // reads it back.
        return new SavedState(super.onSaveInstanceState(), PatternCodec.toPatternCode(this, pattern));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState.
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        clearPattern();
        // Each character is read as a digit index in row-major order: with 3 dots, '5' gives row
        // 1, column 2. Going through select replays each dot's animation and listener calls.
        for (char c : saved.pattern.toCharArray()) {
            int index = c - '0';
            select(new Dot(index / dotCount, index % dotCount));
        }
    }

    /** One dot of the grid, by row and column. */
    public static class Dot implements Parcelable {
        public static final Parcelable.Creator CREATOR = new DotCreator();
        public final int row;
        public final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Reads row, then column, the order writeToParcel writes them.
         */
        public Dot(Parcel in) {
            this(in.readInt(), in.readInt());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(row);
            out.writeInt(column);
        }

        @Override
        public boolean equals(Object o) {
            // Equality is by cell position, and hashCode uses the same two fields, so Dots work as
            // keys in hash collections.
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }
    }

    /** The drawn pattern kept across a configuration change. */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        public final String pattern;

        public SavedState(Parcelable superState, String pattern) {
            super(superState);
            this.pattern = pattern;
        }

        /**
         * Reads the super state first and then the pattern string, the order writeToParcel writes
         * them.
         */
        public SavedState(Parcel in) {
            super(in);
            this.pattern = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(pattern);
        }
    }
}
