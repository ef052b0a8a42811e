package com.lorvizo.nihongo.view.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas for writing a character by hand: each touch from down to up is one stroke in paths.
 * MatchingAnswerActivity removes strokes from paths itself and then calls undo and init to redraw.
 */
public class DrawView extends View {
    List<Path> paths = new ArrayList<>();
    boolean isDraw = true;
    private Path path;
    private final Paint paint = new Paint();

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sets the pen for the screen's density and redraws the strokes in paths. */
    public void init(DisplayMetrics metrics) {
        paint.setStrokeWidth(8 * metrics.density);
        invalidate();
    }

    public void clear() {
        paths.clear();
        invalidate();
    }

    /** Redraws after the caller has removed the last stroke from paths. */
    public void undo() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path p : paths) {
            canvas.drawPath(p, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDraw) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
        }
        invalidate();
        return true;
    }
}
