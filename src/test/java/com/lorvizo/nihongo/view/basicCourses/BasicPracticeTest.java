/*
 * Runs the practice of the hiragana や row, reached from chart cell 35, with BasicCourseTest's
 * helpers and its played recorder. answer works out what the top card asks for: the shown kana,
 * or, when its text is hidden, the kana whose sound the card plays. It then taps a right or wrong
 * button and checks the button lock, background, vibration and sound before advancing the main
 * looper in 50 ms steps. result reads the score dialog. With Choreographer frames paused,
 * animations move only as answer advances the clock.
 */
package com.lorvizo.nihongo.view.basicCourses;

import static com.lorvizo.nihongo.view.basicCourses.BasicCourseTest.click;
import static com.lorvizo.nihongo.view.basicCourses.BasicCourseTest.menu;
import static com.lorvizo.nihongo.view.basicCourses.BasicCourseTest.open;
import static com.lorvizo.nihongo.view.basicCourses.BasicCourseTest.played;
import static com.lorvizo.nihongo.view.basicCourses.BasicCourseTest.sound;
import static com.lorvizo.nihongo.view.basicCourses.BasicCourseTest.tapItem;
import static com.lorvizo.nihongo.view.basicCourses.BasicCourseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lorvizo.nihongo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The swipe-card practice of a kana row: answers, the result dialog and a retry. */
@RunWith(RobolectricTestRunner.class)
public class BasicPracticeTest {
    /**
     * Parallel arrays: index i pairs a kana with its romaji, and kana_ plus ROMAJI[i] names its
     * sound.
     */
    private static final String[] KANA = {"や", "ゆ", "よ"}, ROMAJI = {"ya", "yu", "yo"};
    private Activity practice;

    @Before
    public void setUp() throws Exception {
        // Installs the sound recorder and clears played; setUp is an instance method, hence the
        // new instance.
        new BasicCourseTest().setUp();
        Activity chart = open(click(menu(), R.id.btnHiragana));
        // Cell 35 is や, the first cell of the や row.
        Activity study = open(tapItem(chart, chart.findViewById(R.id.rvAlphabet), 35));
        practice = open(click(study, R.id.btnLuyentap));
    }

    /** Answers the card on top, rightly or not, and waits until the next card is up. */
    private void answer(boolean right) {
        // The default 3500 ms covers the answer feedback and the move to the next card.
        answer(right, 3500);
    }

    private void answer(boolean right, long wait) {
        ViewGroup stack = practice.findViewById(R.id.swipeStack);
        View card = stack.getChildAt(stack.getChildCount() - 1);
        int kana;
        String wanted;
        // A visible text asks for romaji. Otherwise the card is an audio card, and its sound tells
        // which kana is asked.
        if (card.findViewById(R.id.tblContent).getVisibility() == View.VISIBLE) {
            kana = Arrays.asList(KANA).indexOf(text(card, R.id.tblContent));
            wanted = ROMAJI[kana];
        } else {
            // Playing the card's sound records it, and the loop finds the kana whose resource Uri
            // matches; a sound outside the three runs the index past the arrays and fails the
            // test.
            card.findViewById(R.id.animation_view).performClick();
            kana = 0;
            while (!sound(practice, "kana_" + ROMAJI[kana]).equals(played.get(played.size() - 1))) kana++;
            wanted = KANA[kana];
        }
        Button chosen = null;
        // For a right answer the button showing the wanted text is chosen; for a wrong one, the
        // last button not showing it.
        for (int id : new int[]{R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3}) {
            Button b = card.findViewById(id);
            if (b.getText().toString().equals(wanted) == right) chosen = b;
        }
        chosen.performClick();
        // The tapped button is disabled at once, so a second tap cannot count again.
        assertFalse(chosen.isEnabled());
        Vibrator vibrator = (Vibrator) practice.getSystemService(Context.VIBRATOR_SERVICE);
        // The phone vibrates only on a wrong answer.
        assertEquals(!right, shadowOf(vibrator).isVibrating());
        if (right) {
            assertEquals(R.drawable.background_answer_true, shadowOf(chosen.getBackground()).getCreatedFromResId());
            assertEquals(sound(practice, "answer_true"), played.get(played.size() - 1));
        } else {
            assertEquals(R.drawable.background_answer_false, shadowOf(chosen.getBackground()).getCreatedFromResId());
        }
        // In steps: with the frames paused, an animation moves only as the clock does.
        for (long t = 0; t < wait; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private Dialog result(String score) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The score reads as right answers, a spaced slash, then the total.
        assertEquals(score, text(dialog.getWindow().getDecorView(), R.id.tblResult));
        return dialog;
    }

    @Test
    public void answerRightAndWrongThenRetry() {
        // Frames only as the clock is advanced: the blinking answer would otherwise run it on past
        // the card's page advance.
        ShadowChoreographer.setPaused(true);
        assertEquals(practice.getString(R.string.title_alphabet), text(practice.getWindow().getDecorView(), R.id.tblCategory));
        ViewGroup stack = practice.findViewById(R.id.swipeStack);
        // Three kana make six cards.
        assertEquals("1/6", text(stack.getChildAt(stack.getChildCount() - 1), R.id.tblNumber));
        answer(true);
        assertEquals("2/6", text(stack.getChildAt(stack.getChildCount() - 1), R.id.tblNumber));
        // Cards 2 to 5 are answered wrongly, leaving the sixth for the shorter wait.
        for (int i = 0; i < 4; i++) answer(false);
        // The result comes 500 ms after the last answer, before that card's page advance.
        answer(false, 600);
        Dialog dialog = result("1 / 6");
        // Below 75 % the dialog shows the "bad" picture.
        ImageView img = dialog.findViewById(R.id.img);
        // 1 of 6 is about 17 %, under the 75 % line, hence the bad picture.
        assertEquals(R.drawable.img_exercise_bad, shadowOf(img.getDrawable()).getCreatedFromResId());

        // A retry tapped at once starts the cards and the score afresh: a whole round to its result.
        dialog.findViewById(R.id.imgAgain).performClick();
        assertFalse(dialog.isShowing());
        for (int i = 0; i < 6; i++) {
            assertEquals((i + 1) + "/6", text(stack.getChildAt(stack.getChildCount() - 1), R.id.tblNumber));
            answer(true);
        }
        // All six cards have gone from the stack.
        assertEquals(0, stack.getChildCount());
        dialog = result("6 / 6");
        // 6 of 6 is 100 %, so the good picture is shown.
        assertEquals(R.drawable.img_result_good, shadowOf(((ImageView) dialog.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.imgHome).performClick();
        // Home closes the practice screen.
        assertTrue(practice.isFinishing());
    }
}
