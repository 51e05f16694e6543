/*
 * Draws a dark grey rectangle over the whole view, then an amber one from the left edge whose
 * width is the set percentage of the view's width. setProcess clamps the value and triggers a
 * redraw.
 */
package com.lanvelor.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar: the part done (0 to 100) in amber over a grey track.
 */
public class ProgressBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int process;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProcess(int process) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.process = Math.max(0, Math.min(100, process));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFFFFB300);
        // Float division keeps the fraction: a width of 300 at 33 gives 300 * 33 / 100f = 99.0 px.
        // At 0 the amber rectangle has no width.
        canvas.drawRect(0, 0, getWidth() * process / 100f, getHeight(), paint);
    }
}
