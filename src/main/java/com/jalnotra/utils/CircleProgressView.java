/*
 * Draws a countdown ring whose sweep and center text are set from outside. Each setter stores its
 * value and asks for a redraw, and onDraw rebuilds the oval from the view's current size on every
 * frame, so the ring follows layout changes without extra calls.
 */
package com.jalnotra.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The video player's countdown ring: an arc of sweepAngle degrees from the top, with the
 * countdown text in its middle.
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Degrees of arc: 0 draws nothing and 360 a full ring; VideoTasksTest reads 360 as the
     * countdown text reaches 0.
     */
    private int sweepAngle;
    private String countdownText = "";

    public CircleProgressView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28);
    }

    /**
     * Call on the main thread, since invalidate is the UI thread's redraw request; VideoTasksTest
     * shows the progress tasks setting the ring there.
     */
    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        // Without invalidate the view keeps its last frame until something else redraws it.
        invalidate();
    }

    public void setCountdownText(String countdownText) {
        this.countdownText = countdownText;
        invalidate();
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public String getCountdownText() {
        return countdownText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centered on the oval's edge, so insetting by half its width keeps it inside
        // the view: with width 6 the oval spans 3 to width minus 3.
        float inset = ringPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 starts the arc at the top and positive sweeps run clockwise; false draws an open
        // arc, not a wedge to the center.
        canvas.drawArc(oval, -90, sweepAngle, false, ringPaint);
        // ascent is negative and descent positive, so subtracting their mean from half the height
        // centers the glyphs vertically, not just their baseline.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(countdownText, getWidth() / 2f, baseline, textPaint);
    }
}
