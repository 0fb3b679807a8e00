// Stand-in for the scratchcardlayout library: a FrameLayout whose children lie under a cover drawable.
// While enabled, touches clear the cover under a brush of fixed size, counted on a coarse grid;
// the listener hears the start, each step of progress, and completion once half is cleared.
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;

/**
 * A cell counts as cleared once its centre lies within the brush radius of a down or move touch.
 * Progress is the whole-number percentage of the 100 cells, so 37 cleared cells report 37.
 * Completion fires only on the touch that lifts it from below 50 to 50 or more, again after
 * resetScratch. The cover is drawn only over uncleared cells.
 */
public class ScratchCardLayout extends FrameLayout {

    private static final int GRID = 10;
    private static final int COMPLETE_PERCENT = 50;

    private final boolean[][] cleared = new boolean[GRID][GRID];
    private final float brushRadius;
    private int clearedCells;
    private boolean enabled = true;
    private Drawable cover;
    private ScratchListener listener;

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushRadius = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void setScratchDrawable(Drawable drawable) {
        cover = drawable;
        invalidate();
    }

    public void setScratchEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    public void resetScratch() {
        for (boolean[] row : cleared) {
            java.util.Arrays.fill(row, false);
        }
        clearedCells = 0;
        invalidate();
    }

    /** The library's Kotlin view cache; this stand-in keeps none. */
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!enabled || getWidth() == 0 || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return super.dispatchTouchEvent(event);
        }
        int before = clearedCells;
        float cellWidth = getWidth() / (float) GRID, cellHeight = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                float dx = (column + 0.5f) * cellWidth - event.getX(), dy = (row + 0.5f) * cellHeight - event.getY();
                if (!cleared[row][column] && dx * dx + dy * dy <= brushRadius * brushRadius) {
                    cleared[row][column] = true;
                    clearedCells++;
                }
            }
        }
        if (listener != null && before == 0 && clearedCells > 0) {
            listener.onScratchStarted();
        }
        if (clearedCells > before) {
            int percent = clearedCells * 100 / (GRID * GRID);
            invalidate();
            if (listener != null) {
                listener.onScratchProgress(this, percent);
                if (before * 100 / (GRID * GRID) < COMPLETE_PERCENT && percent >= COMPLETE_PERCENT) {
                    listener.onScratchComplete();
                }
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (cover == null) {
            return;
        }
        cover.setBounds(0, 0, getWidth(), getHeight());
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                if (!cleared[row][column]) {
                    canvas.save();
                    canvas.clipRect(column * getWidth() / GRID, row * getHeight() / GRID,
                            (column + 1) * getWidth() / GRID, (row + 1) * getHeight() / GRID);
                    cover.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }
}
