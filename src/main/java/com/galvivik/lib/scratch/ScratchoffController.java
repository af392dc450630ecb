package com.galvivik.lib.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galvivik.lib.R;

import java.util.Arrays;

/**
 * Scratch card: the scratch view's background (the cover) is copied into a bitmap that becomes its
 * new background, and touches clear that bitmap along the finger's path, so the view laid out
 * beneath it shows through. The cleared share is counted on a grid of cells, each one cleared
 * when the touch covers its centre.
 */
public class ScratchoffController implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Receives a share from 0 to 1, not a percentage: only when the cleared count changed, and 0
     * on reset.
     */
    public interface IPercentageScrached {
        void OnPercentageUpdated(double percentage);
    }

    /**
     * Side of a grid cell in pixels.
     */
    private static final int CELL_SIZE = 8;
    /**
     * Share that clears the whole cover when setClearOnThresholdReached(true) was set.
     */
    private static final double THRESHOLD = 0.75;

    private final Context context;
    private View scratchView;
    private Drawable cover;
    /**
     * Null until the view has a size; from then on it is drawn as the view's background.
     */
    private Bitmap mask;
    private Canvas canvas;
    private BitmapDrawable maskDrawable;
    private final Paint paint;

    private float touchRadius;
    private boolean clearOnThresholdReached;
    private boolean enable = true;
    private IPercentageScrached iPercentageScrached;

    /**
     * Indexed [column][row]; clearedCells always equals the number of true entries.
     */
    private boolean[][] cleared;
    private int columns, rows, clearedCells;
    /**
     * Last point of the finger's path; NaN when no path is going on.
     */
    private float lastX = Float.NaN, lastY = Float.NaN;

    public ScratchoffController(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // CLEAR turns every pixel drawn with this paint transparent, whatever its colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeCap(Paint.Cap.ROUND);
        setTouchRadiusDip(context, 20);
    }

    public ScratchoffController setTouchRadiusDip(Context context, int radius) {
        // For example, 20 dp at density 2 gives a 40 px radius.
        touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());
        // The stroke is as wide as the circle, so lines and dots clear the same band.
        paint.setStrokeWidth(touchRadius * 2);
        return this;
    }

    public ScratchoffController setClearOnThresholdReached(boolean clearOnThresholdReached) {
        this.clearOnThresholdReached = clearOnThresholdReached;
        return this;
    }

    public ScratchoffController setIPercentageScrached(IPercentageScrached iPercentageScrached) {
        this.iPercentageScrached = iPercentageScrached;
        return this;
    }

    /**
     * @param scratchView the view scratched away, laid over behindView
     * @param behindView  what the scratching reveals; it only has to lie beneath scratchView
     */
    public ScratchoffController attach(View scratchView, View behindView) {
        this.scratchView = scratchView;
        // The cover must be read before createMask swaps the background; read afterwards it would
        // be the mask itself.
        cover = scratchView.getBackground();
        scratchView.setOnTouchListener(this);
        // Before layout createMask does nothing; the layout listener builds the mask once the view
        // has a size.
        scratchView.addOnLayoutChangeListener(this);
        createMask();
        return this;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Covers the whole view again, with the background it has now (or the cover it had), and
     * scratching starts over.
     */
    public void reset() {
        // While the background is still the mask, the old cover is kept; any other background has
        // been set since and becomes the cover.
        if (scratchView.getBackground() != maskDrawable)
            cover = scratchView.getBackground();
        createMask();
        enable = true;
        // NaN in lastX alone ends the path; lastY is not read while lastX is NaN.
        lastX = Float.NaN;
        if (iPercentageScrached != null)
            iPercentageScrached.OnPercentageUpdated(0);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A new size rebuilds the mask and throws away what had been scratched.
        if (mask == null || mask.getWidth() != v.getWidth() || mask.getHeight() != v.getHeight())
            createMask();
    }

    /**
     * Draws the cover into a bitmap of the view's size and makes it the view's background, with
     * nothing cleared. Does nothing while the view has no size yet.
     */
    private void createMask() {
        int width = scratchView.getWidth();
        int height = scratchView.getHeight();
        if (width == 0 || height == 0)
            return;

        if (mask == null || mask.getWidth() != width || mask.getHeight() != height) {
            // A new bitmap only when the size changed; otherwise the old one is erased, so no
            // earlier scratch stays in it.
            mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(mask);
        } else
            mask.eraseColor(Color.TRANSPARENT);
        if (cover != null) {
            cover.setBounds(0, 0, width, height);
            cover.draw(canvas);
        } else
            canvas.drawColor(context.getResources().getColor(R.color.scratch_view));

        // Rounds up so a partial cell at the edge counts: a width of 300 gives 38 columns, not 37.
        columns = (width + CELL_SIZE - 1) / CELL_SIZE;
        rows = (height + CELL_SIZE - 1) / CELL_SIZE;
        cleared = new boolean[columns][rows];
        clearedCells = 0;

        maskDrawable = new BitmapDrawable(context.getResources(), mask);
        scratchView.setBackground(maskDrawable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A disabled card still consumes the touch and breaks the path, so enabling it again does
        // not join old and new points.
        if (!enable) {
            lastX = Float.NaN;
            return true;
        }
        if (mask == null) {
            // A touch before the view has a size is ignored.
            createMask();
            if (mask == null)
                return true;
        }

        // Kept so the view is invalidated and the listener told only when the count changed.
        int clearedBefore = clearedCells;
        // A new press starts a new path instead of drawing a line from the last lift.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            lastX = Float.NaN;
        // Points batched since the previous event are scratched in order, so a fast stroke follows
        // the finger and is not cut short.
        for (int i = 0; i < event.getHistorySize(); i++)
            scratchTo(event.getHistoricalX(i), event.getHistoricalY(i));
        scratchTo(event.getX(), event.getY());
        // The lift point is still scratched, then the path ends.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
            lastX = Float.NaN;

        // Past 75% the whole cover goes at once, e.g. 750 of 1000 cells; the count check makes
        // sure this runs only once.
        if (clearOnThresholdReached && getPercentage() >= THRESHOLD && clearedCells < columns * rows) {
            mask.eraseColor(Color.TRANSPARENT);
            for (boolean[] column : cleared)
                Arrays.fill(column, true);
            clearedCells = columns * rows;
        }

        if (clearedCells != clearedBefore) {
            scratchView.invalidate();
            if (iPercentageScrached != null)
                iPercentageScrached.OnPercentageUpdated(getPercentage());
        }
        return true;
    }

    private double getPercentage() {
        // Called only once the mask exists, so columns * rows is at least 1.
        return clearedCells / (double) (columns * rows);
    }

    /**
     * Clears the cover from the last point of the path to (x, y), with round ends.
     */
    private void scratchTo(float x, float y) {
        // The first point of a path draws a dot: a zero-length line plus a circle.
        float fromX = Float.isNaN(lastX) ? x : lastX;
        float fromY = Float.isNaN(lastX) ? y : lastY;
        canvas.drawLine(fromX, fromY, x, y, paint);
        // The circle at each end rounds the joint with the next segment.
        canvas.drawCircle(x, y, touchRadius, paint);
        clearCells(fromX, fromY, x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Marks cleared every cell whose centre lies within the touch radius of the segment.
     */
    private void clearCells(float x0, float y0, float x1, float y1) {
        // Only cells inside the segment's box widened by the radius are tested, clamped to the
        // grid. floor keeps negatives right: (-3) / 8 gives -1, where a plain int cast would give
        // 0.
        int firstColumn = Math.max(0, (int) Math.floor((Math.min(x0, x1) - touchRadius) / CELL_SIZE));
        int lastColumn = Math.min(columns - 1, (int) Math.floor((Math.max(x0, x1) + touchRadius) / CELL_SIZE));
        int firstRow = Math.max(0, (int) Math.floor((Math.min(y0, y1) - touchRadius) / CELL_SIZE));
        int lastRow = Math.min(rows - 1, (int) Math.floor((Math.max(y0, y1) + touchRadius) / CELL_SIZE));
        float dx = x1 - x0;
        float dy = y1 - y0;
        float lengthSquared = dx * dx + dy * dy;

        for (int column = firstColumn; column <= lastColumn; column++) {
            for (int row = firstRow; row <= lastRow; row++) {
                if (cleared[column][row])
                    continue;
                float centreX = (column + 0.5f) * CELL_SIZE;
                float centreY = (row + 0.5f) * CELL_SIZE;
                // nearest point of the segment to the cell's centre
                float t = lengthSquared == 0 ? 0 : ((centreX - x0) * dx + (centreY - y0) * dy) / lengthSquared;
                // Clamping to the ends makes the test round at both ends, as the drawn stroke is.
                t = Math.max(0, Math.min(1, t));
                float distanceX = x0 + t * dx - centreX;
                float distanceY = y0 + t * dy - centreY;
                // Squared distances avoid a square root.
                if (distanceX * distanceX + distanceY * distanceY <= touchRadius * touchRadius) {
                    cleared[column][row] = true;
                    clearedCells++;
                }
            }
        }
    }
}
