/*
 * Exercises the handwriting screen by sending touch events to its DrawView, whose paths list and
 * isDraw flag are read directly. The reference loaded into the WebView stays hidden until Compare
 * shows it. Undo, Delete, Compare and Rewrite are clicked through their layouts, and their labels'
 * colours are checked against the enabled and disabled colour resources.
 */
package com.lorvizo.nihongo.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.utils.CustomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Writing a kanji by hand and comparing it with its stroke order. */
@RunWith(RobolectricTestRunner.class)
public class MatchingAnswerTest {
    private MatchingAnswerActivity activity;
    private DrawView drawView;

    /**
     * A vertical stroke at the given x from y 10 to 100, sent as down, move and up 20 ms apart;
     * while drawing is on, each stroke adds one path.
     */
    private void stroke(float x) {
        long t = SystemClock.uptimeMillis();
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 60, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, 100, 0));
    }

    /** Whether the control's label has the given colour. */
    private boolean coloured(int textViewId, int colorRes) {
        // The expected colour is resolved through CustomView.getIdColor and compared with the
        // label's current text colour.
        return ((TextView) activity.findViewById(textViewId)).getCurrentTextColor() == CustomView.getIdColor(activity, colorRes);
    }

    @Test
    public void drawUndoCompareAndRewrite() {
        String url = "https://content-cdn.course-site.example/courses/common/kanji/26085.svg";
        // The reference URL goes in as the data extra and is loaded at start, though the WebView
        // stays invisible.
        activity = Robolectric.buildActivity(MatchingAnswerActivity.class,
                new Intent().putExtra("data", url)).setup().get();
        drawView = activity.findViewById(R.id.draw_view);
        WebView wv = activity.findViewById(R.id.wvContent);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, wv.getVisibility());

        stroke(10);
        stroke(40);
        assertEquals(2, drawView.paths.size());
        assertTrue(coloured(R.id.tblUndo, R.color.color_undo));
        activity.findViewById(R.id.llnUndo).performClick();
        assertEquals(1, drawView.paths.size());
        activity.findViewById(R.id.llnUndo).performClick();
        assertEquals(0, drawView.paths.size());
        // With no paths left, Compare's label takes the disabled colour.
        assertTrue(coloured(R.id.tblCompare, R.color.color_compare_disable));
        // With nothing drawn there is nothing to compare.
        activity.findViewById(R.id.llnCompare).performClick();
        assertEquals(View.INVISIBLE, wv.getVisibility());

        stroke(20);
        // Compare toggles: the first press shows the reference and turns drawing off, and the next
        // press turns drawing back on.
        activity.findViewById(R.id.llnCompare).performClick();
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertFalse(drawView.isDraw);
        // While comparing, the canvas takes no strokes and Delete does nothing.
        stroke(30);
        activity.findViewById(R.id.llnDelete).performClick();
        assertEquals(1, drawView.paths.size());
        activity.findViewById(R.id.llnCompare).performClick();
        assertTrue(drawView.isDraw);

        activity.findViewById(R.id.llnCompare).performClick();
        // Rewrite ends comparing and clears the canvas in one step.
        activity.findViewById(R.id.llnReWrite).performClick();
        assertEquals(View.INVISIBLE, wv.getVisibility());
        assertEquals(0, drawView.paths.size());
        assertTrue(drawView.isDraw);
        stroke(50);
        activity.findViewById(R.id.llnDelete).performClick();
        assertEquals(0, drawView.paths.size());
        // An empty canvas gives Delete's label the disabled colour.
        assertTrue(coloured(R.id.tblDelete, R.color.color_delete_disable));
    }
}
