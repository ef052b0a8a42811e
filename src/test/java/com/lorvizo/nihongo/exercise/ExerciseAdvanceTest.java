/*
 * Runs ExerciseAdvanceActivity under Robolectric against a backend server started fresh for each
 * test, and covers multiple-choice, matching, sorting and fill-in pages, timed challenges, audio
 * playback and the result dialog. Each test first signs an account in through
 * ExerciseTesting.signIn: activeStatus 0 means a course not bought and 2 means bought. It then
 * fetches question groups through the app's own presenters with load and opens the screen with
 * open, or builds it from intent. The pages are driven by helpers: page reads the pager's current
 * fragment view, touch and tap send touch events, and pass idles the main looper. After the
 * answers of a page, a test calls pass so the delayed move to the next page runs before
 * page(pager) is read again.
 */
package com.lorvizo.nihongo.exercise;

import static com.lorvizo.nihongo.exercise.ExerciseTesting.background;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.dialogWith;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.finger;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.page;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.pass;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.shown;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.tap;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.text;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.customView.CustomViewPager;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelRouteLevel;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.presenter.advanceCourse.GetExerciseCategoryLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetExerciseLessonLogic;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseAdvanceActivity;
import com.lorvizo.nihongo.view.buyCourse.CoursePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.BackendServer;

/** A lesson's final exercise graded by the stand-in, and category exercises scored on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseAdvanceTest {
    /**
     * Reassigned before every test, so no account, token or record carries over between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The accounts that signIn creates live in this server's users and tokens maps, and the
        // presenters' requests reach it.
        server = TestBackend.start();
    }

    @Test
    public void finalExerciseWithEachTypeIsGradedByTheServer() throws Exception {
        // a trial account: lesson 1 is open, the course not bought
        JsonObject user = ExerciseTesting.signIn(server, 0);
        // A null category makes load go through GetExerciseLessonLogic, so this is the lesson's
        // final exercise with four questions.
        ExerciseAdvanceActivity activity = open(load(null, "n5-l1"), "final", "", new ModelRouteLevel(false, 5));
        CustomViewPager pager = activity.findViewById(R.id.viewpager);

        // multiple choice, wrong
        View page = page(pager);
        // A finger down on the first option's WebView is enough to answer, and here that option is
        // the wrong one.
        touch(page.findViewById(R.id.wv1));
        assertCard(page, R.drawable.background_card_advance_false);
        // The 1.6 seconds let the delayed page change run, so the toolbar counter now reads
        // question 2 of 4.
        pass(1.6);
        assertEquals("2/4", text(activity.findViewById(R.id.tbExerciseAdvance), R.id.tblNumber));

        // matching, every pair right: A then B, a paired A again (not taken), B then A, A then B;
        // a paired item tapped while the other side waits is not taken either
        page = page(pager);
        tap(page, R.id.rvA, 0);
        tap(page, R.id.rvB, 2);
        // A0 is already paired with B2, so this tap leaves no side waiting.
        tap(page, R.id.rvA, 0);
        tap(page, R.id.rvB, 0);
        // B0 is waiting, but A0 is already paired, so this tap is not taken and B0 keeps waiting
        // for A1.
        tap(page, R.id.rvA, 0);
        tap(page, R.id.rvA, 1);
        tap(page, R.id.rvA, 2);
        // B2 is paired, so A2 keeps waiting until B1 is tapped.
        tap(page, R.id.rvB, 2);
        tap(page, R.id.rvB, 1);
        assertCard(page, R.drawable.background_card_advance_true);
        // The answers are stored at index 1 because the matching is the second question. The pairs
        // appear in the order they were made: A0–B2, then B0 with A1, then A2 with B1.
        assertEquals("[{\"a\":0,\"b\":2},{\"a\":1,\"b\":0},{\"a\":2,\"b\":1}]",
                activity.jsonArray.getJSONObject(1).getJSONArray("answer").toString());
        pass(1.6);

        // sorting, a word picked and undone, then the right order: わたし は がくせい です
        page = page(pager);
        tap(page, R.id.rvWord, 0);
        page.findViewById(R.id.tblUndo).performClick();
        // Picking words 1, 3, 2, 0 in this order builds the sentence in the comment above.
        for (int word : new int[]{1, 3, 2, 0}) tap(page, R.id.rvWord, word);
        assertCard(page, R.drawable.background_card_advance_true);
        // an undo once it is answered changes nothing
        page.findViewById(R.id.tblUndo).performClick();
        // Sorting and fill-in pages are given 5.1 seconds before the next page is read, longer
        // than the 1.6 used after a multiple-choice answer.
        pass(5.1);

        // fill in: が picked and undone, then は (a used word tapped again is ignored) and です: right
        page = page(pager);
        tap(page, R.id.rvWord, 2);
        page.findViewById(R.id.tblUndo).performClick();
        tap(page, R.id.rvWord, 1);
        // Word 1 is already in a blank, so this second tap adds nothing. Word 0 then fills the
        // remaining blank.
        tap(page, R.id.rvWord, 1);
        tap(page, R.id.rvWord, 0);
        assertCard(page, R.drawable.background_card_advance_true);
        // This mirrors the undo on the sorting page: once the page is answered, the undo leaves it
        // as it is.
        page.findViewById(R.id.tblUndo).performClick();
        pass(5.1);

        // dialogWith waits until a shown dialog contains the view, because the final result only
        // arrives after the server replies.
        Dialog result = dialogWith(R.id.tblResult);
        assertEquals("3/4", text(result, R.id.tblResult));
        assertEquals("+30", text(result, R.id.tblExp));
        assertEquals("20", text(result, R.id.tblCoin));
        assertEquals("Vượt qua bài kiểm tra", text(dialogWith(R.id.imgAchievement), R.id.tblName));
        assertEquals(4, activity.jsonArray.length());
        // signIn returned the same JsonObject it put into server.users, so these checks read what
        // the server wrote. The 100 starting coins plus the dialog's 20 give 120.
        assertEquals(120, user.get("coins").getAsInt());
        JsonObject n5 = user.getAsJsonArray("activeCourses").get(0).getAsJsonObject();
        assertEquals(7.5, n5.getAsJsonArray("records").get(0).getAsJsonObject().get("best").getAsDouble(), 0);
        assertEquals(2, n5.get("currentLessonIndex").getAsInt());
        // the course offer opens once, with the server's result
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tblUp) != null).count());

        // Home on the result dialog ends the screen.
        result.findViewById(R.id.imgHome).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void localExerciseIsScoredOnThePhoneAndATrialRouteOffersTheCourse() {
        ExerciseTesting.signIn(server, 0);
        // A category exercise on a trial route. Per the class comment, it is scored on the phone,
        // not by the server.
        ExerciseAdvanceActivity activity = open(load("reading-comprehension", "n5-l1"), "others", "reading-comprehension",
                new ModelRouteLevel(false, 5));
        CustomViewPager pager = activity.findViewById(R.id.viewpager);
        // the group's passage opens over its first question
        TestBackend.waitFor(() -> activity.findViewById(R.id.btnCancel) != null);
        activity.findViewById(R.id.btnCancel).performClick();
        pass(0.5);

        touch(page(pager).findViewById(R.id.wv1));
        pass(1.6);
        touch(page(pager).findViewById(R.id.wv1));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow keeps the duration of the last vibrate request, which the second answer set
        // to 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        pass(1.6);
        View sort = page(pager);
        for (int word : new int[]{1, 2, 0}) tap(sort, R.id.rvWord, word);
        assertEquals(View.INVISIBLE, sort.findViewById(R.id.wvFinish).getVisibility());
        pass(5.1);
        // fill in: は picked and undone, then は and から: the answer shown coloured, no stray text
        View fill = page(pager);
        tap(fill, R.id.rvWord, 1);
        fill.findViewById(R.id.tblUndo).performClick();
        tap(fill, R.id.rvWord, 1);
        tap(fill, R.id.rvWord, 0);
        // The last HTML loaded into the result WebView wraps each picked word in the #1dce25 font
        // colour inside the sentence.
        assertTrue(shadowOf((WebView) fill.findViewById(R.id.wvResult)).getLastLoadData().data.contains(
                "<p>ミラーさん<font color=\"#1dce25\">は</font>アメリカ<font color=\"#1dce25\">から</font>きました。</p>"));
        pass(5.1);

        Dialog result = dialogWith(R.id.tblResult);
        assertEquals("3/4", text(result, R.id.tblResult));
        // A locally scored round shows no experience line.
        assertFalse(shown(result, R.id.tblExp));
        // The 3/4 result is shown with the img_exercise_good drawable.
        assertEquals(R.drawable.img_exercise_good, shadowOf(((ImageView) result.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());

        dialogWith(R.id.tblUp).findViewById(R.id.tblUp).performClick();
        // The pay screen starts after a wait, so the test polls for the next started activity
        // before reading it.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePayActivity.class.getName(), pay.getComponent().getClassName());
        // The product's name is checked against the course value "N5" that intent puts in the
        // extras.
        assertEquals("Khóa học N5", ((ModelCourseProduct) pay.getSerializableExtra("data")).getName());
        assertTrue(pay.hasExtra("paymentMethod") && pay.hasExtra("coupon"));
    }

    @Test
    public void anUndoAfterTwoPicksGivesItsBlankBackToTheNextPick() {
        // Status 2 marks the courses as bought.
        ExerciseTesting.signIn(server, 2);
        ExerciseAdvanceActivity activity = open(load("kanji", "n5-l1"), "kanji", "kanji", new ModelRouteLevel(true, 5));
        CustomViewPager pager = activity.findViewById(R.id.viewpager);
        // The two multiple-choice pages are answered with one touch each, only to reach the
        // fill-in page.
        for (int question = 0; question < 2; question++) {
            touch(page(pager).findViewById(R.id.wv1));
            pass(1.6);
        }
        // three blanks: は and から, から undone, then から and の
        View fill = page(pager);
        tap(fill, R.id.rvWord, 1);
        tap(fill, R.id.rvWord, 0);
        // The undo takes back the last pick, から, and frees the second blank. The next から goes
        // there and の fills the third blank.
        fill.findViewById(R.id.tblUndo).performClick();
        tap(fill, R.id.rvWord, 0);
        tap(fill, R.id.rvWord, 2);
        String shown = shadowOf((WebView) fill.findViewById(R.id.wvResult)).getLastLoadData().data;
        assertTrue(shown, shown.contains("<body ><p>私<font color=\"#1dce25\">は</font>ミラーです。アメリカ<font color=\"#1dce25\">から</font>"
                + "来ました。IMC<font color=\"#1dce25\">の</font>社員です。</p>"));
        pass(5.1);
        // All three fill-in blanks are right, together with the two earlier answers, so the result
        // is 3 of 3.
        assertEquals("3/3", text(dialogWith(R.id.tblResult), R.id.tblResult));
    }

    @Test
    public void matchingScoredOnThePhoneTakesPairsFromEitherSideAndLetsAWrongPairBeRetried() {
        ExerciseTesting.signIn(server, 2);
        ArrayList<ModelGroupQA> groups = load("vocabulary", "n5-l1");
        // Dropping the first group makes the matching page the first page of the pager.
        groups.remove(0);
        ExerciseAdvanceActivity activity = open(groups, "vocabulary", "vocabulary", new ModelRouteLevel(true, 5));
        View page = page(activity.findViewById(R.id.viewpager));

        // A pair can start from side B: B2 waits, then A0 completes it.
        tap(page, R.id.rvB, 2);
        tap(page, R.id.rvA, 0);
        pass(1.1);
        // After 1.1 seconds, a matched item is drawn with the disabled background.
        assertEquals(R.drawable.background_item_matching_disable, background(page, R.id.rvA, 0));
        // a matched item tapped while the other side waits is not taken
        tap(page, R.id.rvA, 1);
        tap(page, R.id.rvB, 2);
        // A1 with B1 is a wrong pair. B1 shows the false background at 0.15 seconds, and by 0.45
        // seconds A1 is back to its normal background so it can be chosen again.
        tap(page, R.id.rvB, 1);
        pass(0.15);
        assertEquals(R.drawable.background_item_matching_false, background(page, R.id.rvB, 1));
        pass(0.3);
        assertEquals(R.drawable.background_item_answer_matching, background(page, R.id.rvA, 1));
        tap(page, R.id.rvA, 1);
        tap(page, R.id.rvB, 0);
        // The retried A1 is paired right with B0, and after 0.3 seconds B1 waits while A0, already
        // matched, is not taken.
        pass(0.3);
        tap(page, R.id.rvB, 1);
        tap(page, R.id.rvA, 0);
        tap(page, R.id.rvA, 2);
        pass(3);

        // The one matching question still counts as right after the wrong pair was retried.
        assertEquals("1/1", text(dialogWith(R.id.tblResult), R.id.tblResult));
    }

    @Test
    public void againAfterALocalResultPlaysAFreshRoundToItsResult() {
        ExerciseTesting.signIn(server, 2);
        ExerciseAdvanceActivity activity = open(load("reading-comprehension", "n5-l1"), "others", "reading-comprehension",
                new ModelRouteLevel(true, 5));
        CustomViewPager pager = activity.findViewById(R.id.viewpager);
        for (int round = 1; round <= 2; round++) {
            // the first page's passage opens in each round
            TestBackend.waitFor(() -> activity.findViewById(R.id.btnCancel) != null);
            activity.findViewById(R.id.btnCancel).performClick();
            pass(0.5);
            touch(page(pager).findViewById(R.id.wv1));
            pass(1.6);
            touch(page(pager).findViewById(R.id.wv1));
            pass(1.6);
            View sort = page(pager);
            for (int word : new int[]{1, 2, 0}) tap(sort, R.id.rvWord, word);
            pass(5.1);
            // the fill-in's passage opens over it; once closed, the page takes the finger
            activity.findViewById(R.id.btnCancel).performClick();
            pass(0.5);
            View fill = page(pager);
            // finger sends the tap to the window's decor view, so whatever lies on top takes it.
            // This shows that the closed passage no longer covers the word list.
            finger(activity, fill, R.id.rvWord, 1);
            pass(0.4);
            finger(activity, fill, R.id.rvWord, 0);
            // each blank filled right shows in green
            String shown = shadowOf((WebView) fill.findViewById(R.id.wvResult)).getLastLoadData().data;
            // Both blanks are in the #1dce25 colour, and the other colour, #C51928, appears
            // nowhere in the HTML.
            assertTrue(shown, shown.contains("#1dce25\">は<") && shown.contains("#1dce25\">から<") && !shown.contains("#C51928"));
            pass(5.1);

            Dialog result = dialogWith(R.id.tblResult);
            assertEquals("3/4", text(result, R.id.tblResult));
            if (round == 1) {
                // The pager's adapter is kept so the new round can be detected: imgAgain installs
                // a different adapter, and the loop waits for that before round two.
                Object played = pager.getAdapter();
                result.findViewById(R.id.imgAgain).performClick();
                TestBackend.waitFor(() -> pager.getAdapter() != played);
            }
        }
    }

    @Test
    public void aTimedOutQuestionTakesNoLateAnswer() {
        ExerciseTesting.signIn(server, 2);
        ArrayList<ModelGroupQA> kanji = load("kanji", "n5-l1");
        // Five pages of mixed types taken from three categories, ending with kanji group 1.
        ArrayList<ModelGroupQA> groups = new ArrayList<>(Arrays.asList(kanji.get(0),
                load("reading-comprehension", "n5-l1").get(1), kanji.get(2), load("vocabulary", "n5-l1").get(1), kanji.get(1)));
        // The "challenge" extra of 5 gives each page a countdown, which the 6.2-second waits below
        // overrun.
        Intent intent = intent(groups, "kanji", "kanji", new ModelRouteLevel(true, 5)).putExtra("challenge", 5);
        ExerciseAdvanceActivity activity = Robolectric.buildActivity(ExerciseAdvanceActivity.class, intent).setup().get();
        CustomViewPager pager = activity.findViewById(R.id.viewpager);
        // each page's time runs out and its right answer comes just after: not counted, the page moves on once
        View page = page(pager);
        pass(6.2);
        touch(page.findViewById(R.id.wv1));
        pass(1.6);
        // The late answer did not move the pager a second time, so the counter shows page 2 of 5.
        assertEquals("2/5", text(activity.findViewById(R.id.tbExerciseAdvance), R.id.tblNumber));
        page = page(pager);
        pass(6.2);
        for (int word : new int[]{1, 2, 0}) tap(page, R.id.rvWord, word);
        pass(5.1);
        page = page(pager);
        pass(6.2);
        for (int word : new int[]{1, 0, 2}) tap(page, R.id.rvWord, word);
        pass(5.1);
        // the matching's pairs made in the moments before the page moves on count no more
        page = page(pager);
        pass(6.2);
        for (int[] pair : new int[][]{{0, 2}, {1, 0}, {2, 1}}) {
            tap(page, R.id.rvA, pair[0]);
            tap(page, R.id.rvB, pair[1]);
            // After each pair, 0.3 seconds pass while the timed-out page is still waiting to move
            // on.
            pass(0.3);
        }
        pass(2.5);
        // find does not wait, so null here means no result dialog has appeared before the last
        // page is answered.
        assertNull(ExerciseTesting.find(R.id.tblResult));
        touch(page(pager).findViewById(R.id.wv1));
        pass(1.6);
        // Only the last page, answered within its time, counts: 1 of 5.
        assertEquals("1/5", text(dialogWith(R.id.tblResult), R.id.tblResult));
    }

    @Test
    public void aQuestionsAudioPlaysAgainAfterTheAppWasLeft() {
        ExerciseTesting.signIn(server, 2);
        // The question's audio URL is given a 30-second clip, so playback does not end during the
        // test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.com/audio/n5-l1-l-q2.mp3"),
                new ShadowMediaPlayer.MediaInfo(30_000, 0));
        ActivityController<ExerciseAdvanceActivity> screen = Robolectric.buildActivity(ExerciseAdvanceActivity.class,
                intent(load("listening-comprehension", "n5-l1"), "others", "listening-comprehension", new ModelRouteLevel(true, 5))).setup();
        ExerciseAdvanceActivity activity = screen.get();
        CustomViewPager pager = activity.findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> activity.findViewById(R.id.btnCancel) != null);
        activity.findViewById(R.id.btnCancel).performClick();
        touch(page(pager).findViewById(R.id.wv1));
        pass(1.6);
        View page = page(pager);
        for (int i = 0; i < 2; i++) {
            View play = page.findViewById(R.id.imgPlay);
            play.performClick();
            // The test waits until the play view is visible again after the press, then lets 2.5
            // seconds pass so the progress text reads 0:02.
            TestBackend.waitFor(() -> play.getVisibility() == View.VISIBLE);
            pass(2.5);
            assertEquals("0:02", text(page, R.id.tblProcess));
            // Pausing and resuming the screen comes between rounds. The second round's play press
            // must still start the audio from scratch.
            screen.pause().resume();
            // the app left while the audio loads: nothing starts, the next press plays it
            if (i == 0) {
                play.performClick();
                screen.pause().resume();
                TestBackend.waitFor(() -> play.getVisibility() == View.VISIBLE);
            }
        }
        // audio that fails to load shows the play icon again
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://example.com/audio/n5-l1-l-q2.mp3"), new IOException("offline"));
        ImageView play = page.findViewById(R.id.imgPlay);
        play.performClick();
        TestBackend.waitFor(() -> play.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_play_grammar, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPassagesAudioPlaysOnceItCanBeHadAndLeavingWhileItLoadsIsSafe() {
        ExerciseTesting.signIn(server, 2);
        ActivityController<ExerciseAdvanceActivity> screen = Robolectric.buildActivity(ExerciseAdvanceActivity.class,
                intent(load("listening-comprehension", "n5-l1"), "others", "listening-comprehension", new ModelRouteLevel(true, 5))).setup();
        ExerciseAdvanceActivity activity = screen.get();
        TestBackend.waitFor(() -> activity.findViewById(R.id.btnCancel) != null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The passage is the last view added to the content frame, on top of the pager.
        View passage = content.getChildAt(content.getChildCount() - 1);
        View play = passage.findViewById(R.id.imgPlay);
        // the audio can't be had: play comes back, and one tap once it can be had plays it
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        play.performClick();
        TestBackend.waitFor(() -> play.getVisibility() == View.VISIBLE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.com/audio/n5-l1-listening.mp3"),
                new ShadowMediaPlayer.MediaInfo(30_000, 0));
        play.performClick();
        TestBackend.waitFor(() -> play.getVisibility() == View.VISIBLE);
        pass(2.5);
        assertEquals("0:02", text(passage, R.id.tblProcess));
        // played to its end, then played again and the screen left while it loads
        pass(30);
        play.performClick();
        // The screen is paused, stopped and destroyed while the new load is running. The test then
        // only needs the play view to become visible again.
        screen.pause().stop().destroy();
        TestBackend.waitFor(() -> play.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aChallengedSortingQuestionStillTimesOutAfterAPick() {
        ExerciseTesting.signIn(server, 2);
        ArrayList<ModelGroupQA> groups = load("reading-comprehension", "n5-l1");
        // A single-page round made of reading group 1, with a five-second challenge.
        Intent intent = intent(new ArrayList<>(groups.subList(1, 2)), "others", "reading-comprehension", new ModelRouteLevel(true, 5))
                .putExtra("challenge", 5);
        ExerciseAdvanceActivity activity = Robolectric.buildActivity(ExerciseAdvanceActivity.class, intent).setup().get();
        View page = page(activity.findViewById(R.id.viewpager));
        tap(page, R.id.rvWord, 1);
        pass(2.1);
        // After one word pick and 2.1 seconds, the countdown still runs and reads 00:04.
        assertEquals("00:04", text(page, R.id.tblCountDown));
        pass(9);
        // The 9 seconds outlast the countdown, so the unanswered page scores 0 of 1.
        assertEquals("0/1", text(dialogWith(R.id.tblResult), R.id.tblResult));
    }

    @Test
    @Config(qualifiers = "w320dp-h220dp")
    public void onAShortScreenAPassagesFillInsKeepTheirGroupAndASortedRepeatedWordIsUndoneOnce() throws Exception {
        ExerciseTesting.signIn(server, 2);
        ExerciseAdvanceActivity activity = open(load("reading-comprehension", "n5-l2"), "others", "reading-comprehension",
                new ModelRouteLevel(true, 5));
        CustomViewPager pager = activity.findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> activity.findViewById(R.id.btnCancel) != null);
        activity.findViewById(R.id.btnCancel).performClick();
        pass(0.5);
        // the lists show a row or two: each word is tapped where the scrolled list shows it
        tap(page(pager), R.id.rvWord, 1);
        pass(5.1);
        for (int word : new int[]{1, 0}) tap(page(pager), R.id.rvWord, word);
        // the passage's second answer joins its group's entry, which keeps the group's id
        assertEquals("n5-l2-r-g1", activity.jsonArray.getJSONObject(0).getString("groupQuestionId"));
        pass(5.1);
        // わたし の ともだち の, the second の undone and picked again, ほんです: right
        View sort = page(pager);
        for (int word : new int[]{2, 0, 1, 3}) tap(sort, R.id.rvWord, word);
        // After words 2, 0, 1, 3, the undo removes only the last pick, the second の. Words 3 and 4
        // then finish the sentence.
        sort.findViewById(R.id.tblUndo).performClick();
        for (int word : new int[]{3, 4}) tap(sort, R.id.rvWord, word);
        pass(5.1);
        assertEquals("3/3", text(dialogWith(R.id.tblResult), R.id.tblResult));
    }

    @Test
    public void lockedLessonsAndUnknownExercisesAreRefused() {
        ExerciseTesting.signIn(server, 0);
        ExerciseTesting.Loaded locked = new ExerciseTesting.Loaded();
        // Lesson n5-test for an account whose course is not bought.
        new GetExerciseLessonLogic(locked).getExerciseLesson(token(), "n5-test");
        ExerciseTesting.Loaded missing = new ExerciseTesting.Loaded();
        new GetExerciseCategoryLogic(missing).getExerciseCategory(token(), "grammar", "n5-l1");
        // Both requests run together, and the test waits until each presenter has reported its
        // error code.
        TestBackend.waitFor(() -> locked.code != null && missing.code != null);
        assertEquals("E_LESSON_INACTIVE", locked.code);
        assertEquals("E_EXERCISE_NOT_FOUND", missing.code);
    }

    private static String token() {
        // This is the token that signIn stored, read back the same way the presenters read it.
        return UtilsReference.getInstance(RuntimeEnvironment.getApplication()).getTOKEN();
    }

    /** A lesson's final exercise (category null) or a category exercise, through its presenter. */
    private static ArrayList<ModelGroupQA> load(String category, String lessonId) {
        ExerciseTesting.Loaded loaded = new ExerciseTesting.Loaded();
        // A null category selects the lesson's final exercise. Any other value asks for that
        // category's exercise in the lesson.
        if (category == null) {
            new GetExerciseLessonLogic(loaded).getExerciseLesson(token(), lessonId);
        } else {
            new GetExerciseCategoryLogic(loaded).getExerciseCategory(token(), category, lessonId);
        }
        // Only a success sets groups, so this wait ends once the presenter hands over its data.
        TestBackend.waitFor(() -> loaded.groups != null);
        return loaded.groups;
    }

    /** The exercise screen as the lesson screens open it. */
    private static ExerciseAdvanceActivity open(ArrayList<ModelGroupQA> groups, String type, String session, ModelRouteLevel route) {
        // setup() takes the screen through create, start and resume, so its views and first page
        // exist when this returns.
        return Robolectric.buildActivity(ExerciseAdvanceActivity.class, intent(groups, type, session, route)).setup().get();
    }

    private static Intent intent(ArrayList<ModelGroupQA> groups, String type, String session, ModelRouteLevel route) {
        // lessonId and course are always "n5-l1" and "N5" here, whatever lesson the groups were
        // loaded from.
        return new Intent(RuntimeEnvironment.getApplication(), ExerciseAdvanceActivity.class)
                .putExtra("data", groups).putExtra("lessonId", "n5-l1").putExtra("type", type)
                .putExtra("session", session).putExtra("course", "N5").putExtra("route", route);
    }

    private static void assertCard(View page, int drawable) {
        // Compares the resource id the answer card's background was created from.
        assertEquals(drawable, shadowOf(page.findViewById(R.id.llnItem).getBackground()).getCreatedFromResId());
    }
}
