/*
 * Draws an opaque grey bitmap over the views beneath and erases it along the finger's path with a
 * clearing stroke twice the radius wide. onSizeChanged makes the bitmap, fills it through
 * resetView and calls onSursafeCreated; until then touches are refused. Each down or move calls
 * scratch, which erases the bitmap, marks cells of a fixed 40 by 40 grid and reports the cleared
 * share from 0 to 100 through onScratch; up or cancel reports onDetach. lastX and lastY carry the
 * previous point between events so strokes join up.
 */
package com.galvivik.scratchthat.logoquiz.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A cover drawn over the views behind it. A finger clears it along its path, and the cleared share
 * of the area (0 to 100) is reported from a coarse grid of cells.
 */
public class WScratchView extends View {

    private static final int COVER_COLOR = 0xffb0b0b0;
    /**
     * The grid has 1600 cells whatever the view size, each a fortieth of the width and height, so
     * the share is counted in cells, not pixels.
     */
    private static final int GRID_SIZE = 40;
    /**
     * Scaled by screen density in the constructor: at density 2 the radius is 32 px and the stroke
     * 64 px wide.
     */
    private static final float RADIUS_DIP = 16;

    private OnScratchCallback onScratchCallback;
    private boolean scratchable = true;
    private Bitmap cover;
    private Canvas coverCanvas;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row-major: the cell at (row, col) is stored at row * GRID_SIZE + col.
     */
    private boolean[] cleared = new boolean[GRID_SIZE * GRID_SIZE];
    private int clearedCount;
    private float radius;
    private float lastX, lastY;

    public interface OnScratchCallback {
        void onSursafeCreated();

        void onScratch(float percentage);

        void onDetach(boolean fingerDetach);
    }

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = RADIUS_DIP * getResources().getDisplayMetrics().density;
        // CLEAR makes the drawn pixels transparent instead of painting them, so strokes on
        // coverCanvas cut holes in the cover.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeWidth(radius * 2);
    }

    public void setOnScratchCallback(OnScratchCallback onScratchCallback) {
        this.onScratchCallback = onScratchCallback;
    }

    public void setScratchable(boolean scratchable) {
        this.scratchable = scratchable;
    }

    /**
     * Covers the whole view again.
     */
    public void resetView() {
        if (cover != null)
            cover.eraseColor(COVER_COLOR);
        // A fresh array, so cells marked before the reset no longer count and the share starts
        // again from 0.
        cleared = new boolean[GRID_SIZE * GRID_SIZE];
        clearedCount = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0)
            return;
        // A new bitmap starts transparent and resetView then fills it with the cover colour, so a
        // resize discards earlier scratching.
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        resetView();
        if (onScratchCallback != null)
            onScratchCallback.onSursafeCreated();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null)
            canvas.drawBitmap(cover, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before the view has a size lets the touch go to the views beneath.
        if (cover == null)
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starting the segment at the touch point itself keeps a new stroke from joining
                // where the last one ended.
                lastX = x;
                lastY = y;
                scratch(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                scratch(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onScratchCallback != null)
                    onScratchCallback.onDetach(true);
                break;
        }
        return true;
    }

    /**
     * Clears the cover from the last point to (x, y) and marks the grid cells whose centre lies
     * within the radius of that segment.
     */
    private void scratch(float x, float y) {
        if (!scratchable)
            return;
        coverCanvas.drawLine(lastX, lastY, x, y, clearPaint);
        // Example: an 800 by 400 view has cells 20 by 10, so the cell in row 1, column 2 has its
        // centre at (50, 15).
        float cellW = (float) getWidth() / GRID_SIZE;
        float cellH = (float) getHeight() / GRID_SIZE;
        float dx = x - lastX;
        float dy = y - lastY;
        float lengthSquared = dx * dx + dy * dy;
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int col = 0; col < GRID_SIZE; col++) {
                if (cleared[row * GRID_SIZE + col])
                    continue;
                float cx = (col + 0.5f) * cellW;
                float cy = (row + 0.5f) * cellH;
                // t projects the centre onto the segment and is clamped to its ends; a zero-length
                // segment tests the distance to the point alone.
                float t = lengthSquared == 0 ? 0 : ((cx - lastX) * dx + (cy - lastY) * dy) / lengthSquared;
                t = Math.max(0, Math.min(1, t));
                float px = lastX + t * dx - cx;
                float py = lastY + t * dy - cy;
                if (px * px + py * py <= radius * radius) {
                    cleared[row * GRID_SIZE + col] = true;
                    clearedCount++;
                }
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
        if (onScratchCallback != null)
            onScratchCallback.onScratch(clearedCount * 100f / (GRID_SIZE * GRID_SIZE));
    }
}
