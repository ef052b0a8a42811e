/*
 * Drives the exam screens end to end under Robolectric against a BackendServer started for each
 * test, with a fresh phone and token signed up before each one so every test has its own account
 * and contests. Screens are chained by reading the intent each one starts and building the next
 * activity from that intent. Time moves only when the paused main looper is idled, so section
 * clocks and breaks run out without real waiting. Presenter calls made by the test itself go
 * through call(), which clears the shared got field and waits until a success or error callback
 * fills it; the caller then casts got to what it expects.
 */
package com.lorvizo.nihongo.view.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.model.exam.ModelDataExam;
import com.lorvizo.nihongo.model.exam.ModelGetCategoryJson;
import com.lorvizo.nihongo.model.exam.ModelGetResultExam;
import com.lorvizo.nihongo.presenter.exam.GetCategoriesExamLogic;
import com.lorvizo.nihongo.presenter.exam.GetDataExamLogic;
import com.lorvizo.nihongo.presenter.exam.StartContestExamLogic;
import com.lorvizo.nihongo.presenter.exam.SubmitContestLogic;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.activity.ShareContainer;
import com.lorvizo.nihongo.view.exam.activity.ExamActivity;
import com.lorvizo.nihongo.view.exam.activity.ExamMainActivity;
import com.lorvizo.nihongo.view.exam.activity.ExamTestActivity;
import com.lorvizo.nihongo.view.exam.activity.ListExamActivity;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetCategoryExam;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetDataExam;
import com.lorvizo.nihongo.view.exam.interface_view.ViewStartContest;
import com.lorvizo.nihongo.view.exam.interface_view.ViewSubmitContest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.server.BackendServer;

/** The exam screens against the backend stand-in: categories to result, and the server's errors. */
@RunWith(RobolectricTestRunner.class)
public class ExamFlowTest {
    private BackendServer server;
    private String token;
    /**
     * Written by every presenter callback below, success and error alike, and read right after
     * call() returns. A String here is an error message, except where a request's success value is
     * itself a string, as a contest id is.
     */
    private Object got;

    @Before
    public void setUp() throws Exception {
        // Users and tokens are put into this server's maps directly rather than through sign-up
        // requests.
        server = TestBackend.start();
        token = signUp();
        UtilsReference prefs = UtilsReference.getInstance(RuntimeEnvironment.getApplication());
        // The screens read the token from these preferences; the token field only reaches
        // presenter calls the test makes itself.
        prefs.putTOKEN(token);
        prefs.putInfoAccount("::Nguyễn An"); // as the stand-in's accounts, no avatar
    }

    /**
     * Registers a user and a session straight into the server's maps and returns the token,
     * without touching the preferences. The phone is 84 followed by the first nine digits left
     * once a random UUID is stripped of everything but digits, 11 characters in all.
     */
    private String signUp() {
        String phone = "84" + UUID.randomUUID().toString().replaceAll("\\D", "").substring(0, 9);
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("displayName", "Nguyễn An");
        server.users.put(phone, user);
        String t = UUID.randomUUID().toString();
        // tokens maps token to phone; the expired-session checks below rely on removing this
        // entry.
        server.tokens.put(t, phone);
        return t;
    }

    @Test
    public void takesAnExamThroughItsSectionsAndTheBreaksToTheServersScore() {
        // As the home screen's entry will: the categories first, then the exam screen with them.
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class,
                new Intent().putExtra("data", categories())).setup().get();
        RecyclerView rvExams = exam.findViewById(R.id.rvExams);
        assertEquals("Thi thử N5", text(row(rvExams, 0), R.id.tblTitle));
        // tapRow sends a real down/up pair, so the row is reached the way a finger would reach it.
        tapRow(rvExams, 0);
        ListExamActivity list = next(exam, ListExamActivity.class);
        assertEquals("Thi thử N5", ((TextView) list.findViewById(R.id.tblTitle)).getText().toString());
        RecyclerView rvListExam = list.findViewById(R.id.rvListExam);
        assertEquals("Đề thi thử N5 - Đề 1", text(row(rvListExam, 0), R.id.tblTitle));
        tapRow(rvListExam, 0);
        ExamMainActivity main = next(list, ExamMainActivity.class);
        RecyclerView rvSection = main.findViewById(R.id.rvSection);
        assertEquals(3, rvSection.getAdapter().getItemCount());
        assertEquals("Nghe hiểu", text(row(rvSection, 2), R.id.tblTitle));
        assertEquals("20 phút", text(row(rvSection, 2), R.id.tblDuration));
        // Starting the exam replaces the overview screen, which is finishing once the test screen
        // has started.
        main.findViewById(R.id.btnStartExam).performClick();
        ExamTestActivity test = next(main, ExamTestActivity.class);
        assertTrue(main.isFinishing());

        // Vocabulary: two one-question groups, then a group of two that opens its passage.
        assertEquals("Từ vựng", text(test, R.id.tblPartTitle));
        // The countdown has already ticked once when it is checked, one second under twenty
        // minutes.
        assertEquals("00:19:59", text(test, R.id.tblTime));
        choose(test, 0, 0);
        choose(test, 1, 1);
        choose(test, 2, 1);
        // Reaching the group of two shows its passage as an overlay on the content frame. After
        // cancelling, 500 ms of idling lets it leave before it is checked to be gone.
        ShareContainer passage = passage(test);
        assertNotNull(passage);
        passage.findViewById(R.id.btnCancel).performClick();
        idle(500);
        assertNull(passage(test));
        // The group's first page reopens it from its tab, as the others do.
        page(test, 2).findViewById(R.id.imgTab).performClick();
        idle(500);
        assertNotNull(passage(test));
        passage(test).findViewById(R.id.btnCancel).performClick();
        idle(500);
        // The group's second page reopens the passage from its tab as well.
        choose(test, 3, 0);
        page(test, 3).findViewById(R.id.imgTab).performClick();
        idle(500);
        assertNotNull(passage(test));
        passage(test).findViewById(R.id.btnCancel).performClick();
        idle(500);
        // The check grid shows each page's answer; a cell takes the pager to its question.
        test.findViewById(R.id.btnCheck).performClick();
        // The check grid lives in the latest alert dialog. The short idle lets its RecyclerView
        // lay out its cells before any children are read.
        RecyclerView rvQA = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvQA);
        idle(100);
        // Cell 2 reads B for option index 1, chosen on page 2 above.
        assertEquals("B", text(rvQA.getChildAt(2), R.id.tblAnswer));
        rvQA.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) test.findViewById(R.id.viewpager)).getCurrentItem());

        // The first break is skipped.
        nextSection(test);
        // tblQuit on the break dialog ends the break at once and opens the next section.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tblQuit).performClick();
        assertEquals("Ngữ pháp - Đọc hiểu", text(test, R.id.tblPartTitle));
        choose(test, 0, 1);
        passage(test).findViewById(R.id.btnCancel).performClick();
        choose(test, 1, 0);
        choose(test, 2, 1);

        // The second break runs out its five minutes.
        nextSection(test);
        // 299 000 ms is one second short of the five-minute break, so the old title is still
        // shown. Two more seconds, 301 s in all, pass the break's end and open the listening
        // section.
        idle(299_000);
        assertEquals("Ngữ pháp - Đọc hiểu", text(test, R.id.tblPartTitle));
        idle(2_000);
        assertEquals("Nghe hiểu", text(test, R.id.tblPartTitle));
        // As the last section, its submit button carries the submit-exam label instead of leading
        // to a break.
        assertEquals(test.getString(R.string.title_submit_exam), text(test, R.id.btnSubmit));
        // The listening passage: its audio bar and its image.
        idle(500);
        assertEquals(View.VISIBLE, passage(test).findViewById(R.id.llnAudio).getVisibility());
        assertTrue(shadowOf((WebView) passage(test).findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data.contains("shop.png"));
        // Its audio, played and paused, plays again when its page is left and come back to.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.com/exams/n5-1/shop.mp3"),
                new ShadowMediaPlayer.MediaInfo(30_000, 0));
        View passagePlay = passage(test).findViewById(R.id.imgPlay);
        passagePlay.performClick();
        // Each press waits until the play control is visible again before the next one; the second
        // press here pauses.
        TestBackend.waitFor(() -> passagePlay.getVisibility() == View.VISIBLE);
        passagePlay.performClick();
        ViewPager pager = test.findViewById(R.id.viewpager);
        pager.setCurrentItem(1, false);
        idle(500);
        pager.setCurrentItem(0, false);
        idle(500);
        passagePlay.performClick();
        TestBackend.waitFor(() -> passagePlay.getVisibility() == View.VISIBLE);
        // Progress is shown in whole seconds, so 2.5 s of playback after the return reads 0:02.
        idle(2_500);
        assertEquals("0:02", text(passage(test), R.id.tblProcess));
        choose(test, 0, 2);
        choose(test, 1, 3);
        // The last question's audio: out of reach at first, its play fails and shows play again.
        pager.setCurrentItem(2, false);
        idle(500);
        View first = page(test, 2).findViewById(R.id.imgPlay);
        first.performClick();
        TestBackend.waitFor(() -> first.getVisibility() == View.VISIBLE);
        // After the failed play the control shows the play drawable again, identified by the
        // resource it was created from.
        assertEquals(R.drawable.ic_play_grammar, shadowOf(((ImageView) first).getDrawable()).getCreatedFromResId());
        // Then a play left before the audio is ready is dropped with the page; back on it, the
        // audio plays, stops when its page is left, and plays afresh on return.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.com/exams/n5-1/tomorrow.mp3"),
                new ShadowMediaPlayer.MediaInfo(30_000, 0));
        first.performClick();
        pager.setCurrentItem(1, false);
        idle(500);
        // Run twice so that each return is checked: both times 2.5 s gives 0:02, not a count
        // carried over from the earlier visit.
        for (int i = 0; i < 2; i++) {
            pager.setCurrentItem(2, false);
            idle(500);
            // The page's view is looked up again on every pass rather than kept from the first
            // one.
            View play = page(test, 2).findViewById(R.id.imgPlay);
            play.performClick();
            TestBackend.waitFor(() -> play.getVisibility() == View.VISIBLE);
            idle(2_500);
            assertEquals("0:02", text(page(test, 2), R.id.tblProcess));
            pager.setCurrentItem(1, false);
            idle(500);
        }

        // A refused submit (the session expired) keeps the answers: one given after it counts too.
        String phone = server.tokens.remove(token);
        test.findViewById(R.id.btnSubmit).performClick();
        // In this confirm, the negative button is the one that sends the submit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestBackend.waitFor(() -> "Phiên đăng nhập đã hết hạn".equals(ShadowToast.getTextOfLatestToast()));
        server.tokens.put(token, phone);
        choose(test, 2, 1);
        test.findViewById(R.id.btnSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The top bar going invisible marks a successful submit; the third test shows it stays
        // visible after a refused one.
        TestBackend.waitFor(() -> test.findViewById(R.id.llnTop).getVisibility() == View.INVISIBLE);
        View result = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("Từ vựng", text(result, R.id.tblSection1));
        assertEquals("3", text(result, R.id.tblPoint1));
        assertEquals("2", text(result, R.id.tblPoint2));
        assertEquals("Nghe hiểu", text(result, R.id.tblSection3));
        assertEquals("3", text(result, R.id.tblPoint3));
        // The section points 3 + 2 + 3 make the 8 in 8/10.
        assertEquals("8/10", text(result, R.id.tblTotalPoint));
        assertEquals("N5", text(result, R.id.tblCourse));
        assertEquals("Nguyễn An", text(result, R.id.tblName));
        result.findViewById(R.id.imgHome).performClick();
        // Home on the result dialog finishes the test screen.
        assertTrue(test.isFinishing());
    }

    @Test
    public void aSectionEndsWhenItsTimeIsUpAndTheLastOneSubmits() {
        // The contest is started through the presenters, and contest() leaves the new contest id
        // in got, which the intent then passes as examSid.
        ArrayList<ModelDataExam> sections = contest("exam-n5-1");
        ExamTestActivity test = Robolectric.buildActivity(ExamTestActivity.class, new Intent()
                .putExtra("data", sections).putExtra("examId", "exam-n5-1").putExtra("examSid", (String) got)
                .putExtra("title", "Thi thử N5")).setup().get();
        choose(test, 0, 0);
        choose(test, 1, 2);
        // Time up with the section's confirm left open: the confirm closes, the break opens, then the next section.
        idle(19 * 60_000);
        test.findViewById(R.id.btnSubmit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        idle(60_000);
        assertFalse(confirm.isShowing());
        // The break dialog is recognised by its countdown view.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tblCountDown));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tblQuit).performClick();
        assertEquals("Ngữ pháp - Đọc hiểu", text(test, R.id.tblPartTitle));
        choose(test, 2, 1);
        // 25 minutes of idling outlasts the second section's clock, which leaves its break dialog
        // as the latest dialog.
        idle(25 * 60_000);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tblQuit).performClick();
        assertEquals("Nghe hiểu", text(test, R.id.tblPartTitle));
        choose(test, 2, 0);
        // The last section's time up submits what was answered, once: its open confirm closes.
        idle(19 * 60_000);
        test.findViewById(R.id.btnSubmit).performClick();
        AlertDialog submit = ShadowAlertDialog.getLatestAlertDialog();
        idle(60_000);
        // The wait ends when the top bar hides, the sign of a successful submit.
        TestBackend.waitFor(() -> test.findViewById(R.id.llnTop).getVisibility() == View.INVISIBLE);
        assertFalse(submit.isShowing());
        View result = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("2", text(result, R.id.tblPoint1));
        assertEquals("1", text(result, R.id.tblPoint2));
        assertEquals("0", text(result, R.id.tblPoint3));
        // 2 + 1 + 0 = 3 out of 10; the single listening answer, option 0 on page 2, scored
        // nothing.
        assertEquals("3/10", text(result, R.id.tblTotalPoint));
    }

    @Test
    public void serverErrorsShowTheirMessage() {
        // A contest is scored once: submitted already, the screen's submit is refused.
        ArrayList<ModelDataExam> sections = contest("exam-n4-1");
        String sid = (String) got;
        // An empty body is refused with the server's missing-sectionAnswers message, and the
        // contest stays open for the next call.
        call(() -> new SubmitContestLogic(new Submit()).submitContestExam(token, "exam-n4-1", sid, new JSONObject()));
        assertEquals("Thiếu sectionAnswers", got);
        // answers() answers one question of one group with 3. The result has two sections, and the
        // first counts 0 right of 1 total, so 3 was not the right answer.
        call(() -> new SubmitContestLogic(new Submit()).submitContestExam(token, "exam-n4-1", sid, answers()));
        ModelGetResultExam result = (ModelGetResultExam) got;
        assertEquals(2, result.getResults().size());
        assertEquals(0, result.getResults().get(0).getRights());
        assertEquals(1, result.getResults().get(0).getTotal());

        ExamTestActivity test = Robolectric.buildActivity(ExamTestActivity.class, new Intent()
                .putExtra("data", sections).putExtra("examId", "exam-n4-1").putExtra("examSid", sid)
                .putExtra("title", "Thi thử N4")).setup().get();
        // Skipping to the second of this exam's two sections means the submit button sends the
        // whole exam rather than starting a break.
        nextSection(test);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tblQuit).performClick();
        test.findViewById(R.id.btnSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestBackend.waitFor(() -> "Bài thi này đã được nộp".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submit leaves the top bar visible, unlike the success path.
        assertEquals(View.VISIBLE, test.findViewById(R.id.llnTop).getVisibility());

        // Another user's contest is not found; an expired session is told on the categories screen.
        token = signUp();
        call(() -> new GetDataExamLogic(new Data()).getDataExam(token, "exam-n4-1", sid));
        assertEquals("Không tìm thấy lượt thi", got);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class,
                new Intent().putExtra("data", categories())).setup().get();
        // The preferences still hold the setUp token, because signUp changes only the field;
        // removing that token is what expires the screen's session.
        server.tokens.remove(UtilsReference.getInstance(exam).getTOKEN());
        tapRow(exam.findViewById(R.id.rvExams), 1);
        TestBackend.waitFor(() -> "Phiên đăng nhập đã hết hạn".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the categories screen opens no list screen.
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

    // region helpers
    private ModelGetCategoryJson categories() {
        // Fetches the categories with the test's current token. An error leaves a String in got,
        // and the cast below then throws ClassCastException.
        call(() -> new GetCategoriesExamLogic(new ViewGetCategoryExam() {
            @Override
            public void getCategoryExamSuccess(ModelGetCategoryJson model) {
                got = model;
            }

            @Override
            public void getCategoryExamError(String message, int errorCode) {
                got = message;
            }
        }).getCategoriesExam(token));
        return (ModelGetCategoryJson) got;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<ModelDataExam> contest(String examId) {
        // Starts a contest, then loads its sections with the returned id. After the sections are
        // read, got is set back to the id so callers can take it with (String) got.
        call(() -> new StartContestExamLogic(new ViewStartContest() {
            @Override
            public void startContestExamSuccess(String sid) {
                got = sid;
            }

            @Override
            public void startContestExamError(String s, int errorCode) {
                got = s;
            }
        }).startContestExam(token, examId));
        String sid = (String) got;
        call(() -> new GetDataExamLogic(new Data()).getDataExam(token, examId, sid));
        ArrayList<ModelDataExam> sections = (ArrayList<ModelDataExam>) got;
        got = sid;
        return sections;
    }

    private static JSONObject answers() {
        try {
            // One vocabulary section holding one group with one question answered 3, in the shape
            // the submit presenter sends; a malformed literal would surface as an AssertionError.
            return new JSONObject("{\"sectionAnswers\":[{\"sectionId\":\"n4-1-vocab\",\"answers\":[{\"groupQuestionId\":"
                    + "\"n4-1-g1\",\"questions\":[{\"id\":\"n4-1-q1\",\"answer\":3}]}]}]}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Shared by every getDataExam call; both callbacks fill got, so call() stops waiting on either
     * outcome.
     */
    private class Data implements ViewGetDataExam {
        @Override
        public void getDataExamSuccess(ArrayList<ModelDataExam> modelDataExams) {
            got = modelDataExams;
        }

        @Override
        public void getDataExamError(String s, int errorCode) {
            got = s;
        }
    }

    /**
     * Either outcome fills got: the result model on success, the server's message on refusal.
     */
    private class Submit implements ViewSubmitContest {
        @Override
        public void submitSuccess(ModelGetResultExam modelGetResultExam) {
            got = modelGetResultExam;
        }

        @Override
        public void submitError(String mess, int errCode) {
            got = mess;
        }
    }

    private void call(Runnable request) {
        // Cleared first, so a value left by an earlier request cannot end this wait.
        got = null;
        request.run();
        TestBackend.waitFor(() -> got != null);
    }

    /** Swipes to the page and touches its answer row (0..3), as a finger on the answer would. */
    private static void choose(ExamTestActivity test, int page, int option) {
        ViewPager pager = test.findViewById(R.id.viewpager);
        pager.setCurrentItem(page, false);
        // Idling lets the pager build the page before its view is read.
        idle(500);
        // The option index picks one of the four answer views; an index outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        View answer = page(test, page).findViewById(new int[]{R.id.wv1, R.id.wv2, R.id.wv3, R.id.wv4}[option]);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, at (1,1) inside the answer view, and the later checks show
        // that this is enough for the answer to count.
        answer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static View page(ExamTestActivity test, int page) {
        return ((ViewPagerSliderAdapter) ((ViewPager) test.findViewById(R.id.viewpager)).getAdapter()).getItem(page).getView();
    }

    /** Submit before the last section, then OK on the question: the break starts. */
    private static void nextSection(Activity test) {
        test.findViewById(R.id.btnSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 100 ms lets the break dialog show before callers fetch the latest dialog.
        idle(100);
    }

    private static ShareContainer passage(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only direct children of the content frame are searched; the result is null when none of
        // them is a ShareContainer.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ShareContainer) return (ShareContainer) content.getChildAt(i);
        }
        return null;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued for the get below. The next activity is built from that
        // same intent, so its extras reach the next screen.
        TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView rv, int position) {
        // Idling first lets the list lay out; findViewByPosition gives null for a row that is not
        // laid out.
        idle(100);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap in the middle of a list row. */
    private static void tapRow(RecyclerView rv, int position) {
        View child = row(rv, position);
        // The row's centre in the list's coordinates: for example, a row at left 0 with width 320
        // gives x = 160.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, a short tap rather than a long
        // press or a drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due in that
        // span, which is how timers and animations advance here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
    // endregion
}
