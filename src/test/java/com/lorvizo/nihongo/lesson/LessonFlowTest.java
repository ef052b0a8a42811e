/*
 * Walks a level's lesson list, a lesson's category screen and the vocabulary and kanji pagers
 * under Robolectric, on a 360 by 760 dp screen, against a backend server with a user signed in by
 * LessonTesting.signIn before every test. Most intents are built the way the app's own screens
 * build them, with extras fetched through the API client via api() and auth(), then handed to
 * Robolectric.buildActivity. LessonTesting.progressN5 shapes the user's N5 progress before a list
 * opens; row states and ratings are then read off the RecyclerView and each started screen is
 * checked through the intent LessonTesting.next returns. Lesson rows are tapped with raw down and
 * up touch events, not performClick.
 */
package com.lorvizo.nihongo.lesson;

import static com.lorvizo.nihongo.lesson.LessonTesting.api;
import static com.lorvizo.nihongo.lesson.LessonTesting.auth;
import static com.lorvizo.nihongo.lesson.LessonTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKaiwaJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVocabularyJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGrammarJson;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelRouteLevel;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.activity.AdvanceGrammarActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.AdvanceKaiwaActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.AdvanceKanjiActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.AdvanceVocabularyActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseAdvanceActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseRecordActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.LessonCategoryActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.ListLessonAdvanceActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.SubCategoryLessonActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.VideosPracticeActivity;
import com.lorvizo.nihongo.view.home.activity.MainActivity;
import com.lorvizo.nihongo.view.shop.activity.ProductDetailActivity;
import com.lorvizo.nihongo.view.test.MatchingAnswerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import stubs.server.BackendServer;

/**
 * A level's lessons (as FragmentCourses opens them), a lesson's categories and the vocabulary and
 * kanji screens, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LessonFlowTest {
    /**
     * Server started before each test; some tests edit its exercise data in place.
     */
    private BackendServer server;
    /**
     * The signed-in user's JSON from signIn; tests edit its progress and active courses before
     * opening screens.
     */
    private JsonObject user;
    /**
     * Application context used to build intents, grant permissions and read stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        user = LessonTesting.signIn(server);
    }

    private static String text(View root, int id) {
        // Casts the found view to TextView, so an id that is not a TextView throws
        // ClassCastException, and an absent id throws NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** N5 opened as FragmentCourses opens it; activeCode only when withActiveCode. */
    private Activity openN5(boolean withActiveCode) throws Exception {
        // Extras match what FragmentCourses passes: the lessons of course-n5, the first course of
        // the course list as its model, the course id, and positionCourse 5 for N5.
        Intent intent = new Intent(app, ListLessonAdvanceActivity.class)
                .putExtra("data", (Serializable) api().getListLesson(auth(), "course-n5").execute().body().getOnlineLessons())
                .putExtra("modelCourse", api().getListCourse(auth()).execute().body().getOnlineCourses().get(0))
                .putExtra("idCourse", "course-n5")
                .putExtra("positionCourse", 5);
        if (withActiveCode) {
            // activeCode is the account's first active course; passing false checks that the list
            // builds without it.
            intent.putExtra("activeCode", ApiUtils.authAPIService().getActiveCourse(auth()).execute().body().getActiveCourses().get(0));
        }
        Activity list = Robolectric.buildActivity(ListLessonAdvanceActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvListLesson);
        // Six rows: five lessons plus the practice-video row at the end, as the state strings
        // below show.
        TestBackend.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 6);
        return list;
    }

    private static String states(Activity list) {
        RecyclerView rv = list.findViewById(R.id.rvListLesson);
        StringBuilder out = new StringBuilder();
        // Joins each laid-out row's state label with ';' in row order; the tall screen gives room
        // for all six rows, which openN5 waits for.
        for (int i = 0; i < rv.getChildCount(); i++) out.append(text(rv.getChildAt(i), R.id.tblState)).append(';');
        return out.toString();
    }

    /** A tap as RecyclerItemClickListener reads it: down and up on the item. */
    private static void tap(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rvListLesson);
        View item = rv.getChildAt(position);
        // The centre of the row in the RecyclerView's own coordinates, which dispatchTouchEvent
        // expects: a row at y 200 with height 100 is tapped at y 250.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms at the same point, which reads as a tap rather
        // than a drag or long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aLevelListsItsLessonsWithTheirLockStatesAndOpensALesson() throws Exception {
        // N5 progress is set before the list reads it; the resulting row states are asserted just
        // below.
        LessonTesting.progressN5(user, 2, 0, 8);
        Activity list = openN5(true);
        assertEquals("Khóa học N5", text(list.getWindow().getDecorView(), R.id.tblTitle));
        assertEquals("Hoàn thành;Đang học;Đã mở;Đã khóa;Đã khóa;Video;", states(list));
        RecyclerView rv = list.findViewById(R.id.rvListLesson);
        // The first row's rating bar shows 4 stars for lesson 1.
        assertEquals(4f, ((SimpleRatingBar) rv.getChildAt(0).findViewById(R.id.rbLesson)).getRating(), 0.01);
        assertEquals("Video luyện tập", text(rv.getChildAt(5), R.id.tblTitle));

        // Row 0 opens LessonCategoryActivity with lesson id n5-l1, course N5 and the row's rating
        // passed as voteLesson.
        tap(list, 0);
        Intent lesson = next(list);
        assertEquals(LessonCategoryActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("n5-l1", lesson.getStringExtra("lessonId"));
        assertEquals("N5", lesson.getStringExtra("course"));
        assertEquals(4f, lesson.getFloatExtra("voteLesson", 0), 0.01);
        // The route extra holds isActive false and course 5, the level's number.
        ModelRouteLevel route = (ModelRouteLevel) lesson.getSerializableExtra("route");
        assertFalse(route.isActive());
        assertEquals(5, route.getCourse());

        // the practice videos wait for every lesson
        tap(list, 5);
        // Only a toast results and nothing is started.
        assertEquals("Bạn cần hoàn thành các bài học trước đó để sử dụng chức năng này !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLevelOpensWithoutActiveCodeAndADoneCourseOpensItsVideos() throws Exception {
        // Progress under which every N5 lesson reads done, with no activeCode passed to the list.
        LessonTesting.progressN5(user, 6, 2, 10, 9, 8, 7, 6);
        Activity list = openN5(false);
        assertEquals("Hoàn thành;Hoàn thành;Hoàn thành;Hoàn thành;Hoàn thành;Video;", states(list));
        tap(list, 5);
        // With every lesson done the video row opens VideosPracticeActivity for course-n5.
        Intent videos = next(list);
        assertEquals(VideosPracticeActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("course-n5", videos.getStringExtra("idCourse"));
    }

    @Test
    public void passingEveryFinalOfN5OneAtThreeOfFourKeepsHomeAndTheLessonsOpenAndOpensTheVideos() throws Exception {
        // bought (a test alone may set this)
        user.getAsJsonArray("activeCourses").get(0).getAsJsonObject().addProperty("activeStatus", 2);
        // Finals are read from the server's exercise data so each answer's id matches a stored
        // question.
        JsonObject lessons = server.data("exercise").getAsJsonObject("lessons");
        for (String lessonId : new String[]{"n5-l1", "n5-l2", "n5-l3", "n5-l4", "n5-test"}) {
            // each final's answers as ExerciseAdvanceActivity sends them: the right ones, but lesson 1's first
            JsonArray answers = new JsonArray();
            // One answer per question across every group, each taken from the stored rightAnswer.
            for (JsonElement group : lessons.getAsJsonObject(lessonId).getAsJsonObject("final").getAsJsonArray("questionGroups")) {
                for (JsonElement question : group.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject answer = new JsonObject();
                    answer.add("id", question.getAsJsonObject().get("_id"));
                    answer.add("answer", question.getAsJsonObject().getAsJsonObject("answer").get("rightAnswer"));
                    answers.add(answer);
                }
            }
            // Lesson 1's first answer is set to 0; the test expects lesson 1 still to pass, three
            // of four right, which shows below as 3.75, three quarters of 5 stars.
            if (lessonId.equals("n5-l1")) answers.get(0).getAsJsonObject().addProperty("answer", 0);
            JsonObject body = new JsonObject();
            body.add("answers", answers);
            // Every final, lesson 1 included, must come back passed, or the states asserted later
            // would not all read done.
            assertTrue(api().postResultExercise(auth(), lessonId,
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).execute().body().getPassed());
        }

        // N5 is opened from the home screen so the list gets exactly the extras the app builds,
        // after the courses tab's progress dialog has closed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.llnN5).performClick();
        Activity list = Robolectric.buildActivity(ListLessonAdvanceActivity.class, next(main)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvListLesson);
        // Also waits for the list's own progress dialog to close, so the rows reflect the results
        // just posted.
        TestBackend.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 6 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Hoàn thành;Hoàn thành;Hoàn thành;Hoàn thành;Hoàn thành;Video;", states(list));
        assertEquals(3.75f, ((SimpleRatingBar) rv.getChildAt(0).findViewById(R.id.rbLesson)).getRating(), 0.01);

        // Row 4, already done, opens ExerciseAdvanceActivity with course N5.
        tap(list, 4);
        Intent review = next(list);
        assertEquals(ExerciseAdvanceActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("N5", review.getStringExtra("course"));
        tap(list, 5);
        assertEquals(VideosPracticeActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void aLockedLessonLeadsToBuyingTheCourse() throws Exception {
        Activity list = openN5(true);
        // Row 3 is a locked row here; the tap leads to a message dialog after a progress dialog.
        tap(list, 3);
        // the progress dialog shows first: wait for the message dialog
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tblMessageDialog) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bài học này chưa được mở. Hãy mua khóa học để học tiếp", text(dialog.getWindow().getDecorView(), R.id.tblMessageDialog));
        // Confirming starts ProductDetailActivity for the N5 course with a coupon extra, and the
        // list finishes itself.
        dialog.findViewById(R.id.btnPositiveDialog).performClick();
        Intent buy = next(list);
        assertEquals(ProductDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("Khóa học N5", ((ModelCourseProduct) buy.getSerializableExtra("data")).getName());
        assertTrue(buy.hasExtra("coupon"));
        assertTrue(list.isFinishing());
    }

    private Activity category(String lessonId) {
        // Extras as the lesson list passes them: title, lesson id, vote 4, lesson position 0,
        // course position 5, course N5 and an inactive route for level 5.
        Intent intent = new Intent(app, LessonCategoryActivity.class)
                .putExtra("titleLesson", "Bài 1: はじめまして").putExtra("lessonId", lessonId).putExtra("voteLesson", 4f)
                .putExtra("positionLesson", 0).putExtra("positionCourse", 5).putExtra("course", "N5")
                .putExtra("route", new ModelRouteLevel(false, 5));
        return Robolectric.buildActivity(LessonCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void aLessonsCategoriesOpenItsContentScreens() {
        Activity lesson = category("n5-l1");
        // Title and rating come straight from the extras.
        assertEquals("Bài 1: はじめまして", text(lesson.getWindow().getDecorView(), R.id.tblTitleLesson));
        assertEquals(4f, ((SimpleRatingBar) lesson.findViewById(R.id.rbExercise)).getRating(), 0.01);

        lesson.findViewById(R.id.llnVocabulary).performClick();
        Intent vocabulary = next(lesson);
        assertEquals(AdvanceVocabularyActivity.class.getName(), vocabulary.getComponent().getClassName());
        // The vocabulary is fetched for the lesson and passed whole as data; n5-l1 holds three
        // words.
        assertEquals(3, ((ModelGetVocabularyJson) vocabulary.getSerializableExtra("data")).getVocabularies().size());

        lesson.findViewById(R.id.llnKanji).performClick();
        assertEquals(AdvanceKanjiActivity.class.getName(), next(lesson).getComponent().getClassName());

        lesson.findViewById(R.id.llnGramar).performClick();
        Intent grammar = next(lesson);
        assertEquals(AdvanceGrammarActivity.class.getName(), grammar.getComponent().getClassName());
        assertEquals("Ngữ pháp bài 1", ((ModelGrammarJson) grammar.getSerializableExtra("data")).getTitle());

        // the final exercise counts its minutes toward the course
        lesson.findViewById(R.id.llnPratice).performClick();
        // The practice intent is checked only for carrying course N5.
        assertEquals("N5", next(lesson).getStringExtra("course"));

        lesson.findViewById(R.id.llnGame).performClick();
        assertEquals(ExerciseRecordActivity.class.getName(), next(lesson).getComponent().getClassName());

        lesson.findViewById(R.id.llnAdvance).performClick();
        Intent advance = next(lesson);
        // The advance entry opens SubCategoryLessonActivity, whose kaiwa entry passes the lesson's
        // three lines with course N5.
        Activity sub = Robolectric.buildActivity(SubCategoryLessonActivity.class, advance).setup().get();
        sub.findViewById(R.id.llnKaiwa).performClick();
        Intent kaiwa = next(sub);
        assertEquals(AdvanceKaiwaActivity.class.getName(), kaiwa.getComponent().getClassName());
        assertEquals(3, ((ModelGetKaiwaJson) kaiwa.getSerializableExtra("data")).getLines().size());
        assertEquals("N5", kaiwa.getStringExtra("course"));

        lesson.findViewById(R.id.llnIntroduction).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llnKanji).performClick();
        // Read without waiting, so this start must happen within the click on the dialog entry.
        Intent intro = shadowOf(lesson).getNextStartedActivity();
        assertEquals("vnd.youtube:_Z--wVxmpjU", intro.getDataString());
    }

    @Test
    public void aLessonWithoutKanjiOrKaiwaSaysSo() {
        // Lesson n5-l2 has no kanji and no kaiwa; each entry only shows a toast, and the two
        // screens use different texts, so each wait matches its own string.
        Activity lesson = category("n5-l2");
        lesson.findViewById(R.id.llnKanji).performClick();
        TestBackend.waitFor(() -> "Bài học chưa có dữ liệu phần này".equals(ShadowToast.getTextOfLatestToast()));
        lesson.findViewById(R.id.llnAdvance).performClick();
        Activity sub = Robolectric.buildActivity(SubCategoryLessonActivity.class, next(lesson)).setup().get();
        sub.findViewById(R.id.llnKaiwa).performClick();
        TestBackend.waitFor(() -> "Bài học chưa có nội dung này".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String example(Activity screen) {
        // The HTML last handed to loadData on the example WebView, as the shadow records it.
        return shadowOf((WebView) screen.findViewById(R.id.wvExample)).getLastLoadData().data;
    }

    @Test
    public void vocabularyPagesShowExamplesAndScoreTheRecordedWord() throws Exception {
        // Granted before the screen starts, since the record button uses the platform speech
        // recognizer.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, AdvanceVocabularyActivity.class)
                .putExtra("lessonId", "n5-l1").putExtra("data", api().getListVocabulary(auth(), "n5-l1").execute().body())
                .putExtra("positionLesson", 0).putExtra("positionCourse", 5).putExtra("course", "N5");
        ActivityController<AdvanceVocabularyActivity> screen = Robolectric.buildActivity(AdvanceVocabularyActivity.class, intent).setup();
        Activity words = screen.get();
        ViewPager pager = words.findViewById(R.id.viewpager);
        // One page per word, three here; the first word's example loads with the screen.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(example(words).contains("わたしは がくせいです。"));

        pager.setCurrentItem(1);
        // Idling the main looper runs the page-change work so the second word's example is loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(example(words).contains("マイクさんは がくせいです。"));
        View page = pager.getChildAt(1);
        assertEquals("学生", text(page, R.id.tblKanji));
        page.findViewById(R.id.imgRecord).performClick();
        Dialog record = ShadowDialog.getLatestDialog();
        record.findViewById(R.id.imgRecordAlert).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("がくせい")));
        // The recognizer is fed a transcript equal to the word's reading, which the dialog scores
        // 5 stars.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("がくせい", text(record.getWindow().getDecorView(), R.id.tblResult));
        assertEquals(5f, ((SimpleRatingBar) record.findViewById(R.id.rbVote)).getRating(), 0.01);
        assertEquals("Tuyệt vời!", text(record.getWindow().getDecorView(), R.id.tblVote));

        // the exercise icon opens the exercise as its row does
        words.findViewById(R.id.imgExercise).performClick();
        // The exercise icon shows a choice dialog; tblDefault is the entry that starts
        // ExerciseAdvanceActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tblDefault).performClick();
        assertEquals(ExerciseAdvanceActivity.class.getName(), next(words).getComponent().getClassName());

        // leaving keeps the page for this lesson of N5
        words.onBackPressed();
        // After back, the stored N5 vocabulary position begins with "1,0,", the pager having been
        // left on page 1 of lesson position 0.
        assertTrue(UtilsReference.getInstance(app).getPositionVocabularyN5().startsWith("1,0,"));
        screen.pause().stop().destroy();
        // Destroying the activity must also destroy the speech recognizer it created.
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    @Test
    public void kanjiCardsShowEachKanjiWithItsExamples() throws Exception {
        Intent intent = new Intent(app, AdvanceKanjiActivity.class)
                .putExtra("data", api().getKanjisLesson(auth(), "n5-l1").execute().body())
                .putExtra("lessonId", "n5-l1").putExtra("positionLesson", 0).putExtra("positionCourse", 5).putExtra("course", "N5");
        Activity kanji = Robolectric.buildActivity(AdvanceKanjiActivity.class, intent).setup().get();
        ViewPager pager = kanji.findViewById(R.id.viewpager);
        // Idling lets the pager lay out its first card before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View card = pager.getChildAt(0);
        // The position reads index/total: 1/2 for the first of two kanji.
        assertEquals("1/2", text(card, R.id.tblPosition));
        assertEquals("私", text(card, R.id.tblSinoVN));
        assertEquals("TƯ", text(card, R.id.tblMean));
        assertEquals("シ", text(card, R.id.tblSinoOn));
        assertEquals("わたし", text(card, R.id.tblSinoKun));
        // The card's WebView loads the kanji's svg file; the write button passes on the same URL.
        assertTrue(shadowOf((WebView) card.findViewById(R.id.wvContent)).getLastLoadedUrl().endsWith("/kanji/31169.svg"));
        assertTrue(example(kanji).contains("私立 (しりつ)"));
        card.findViewById(R.id.imgWrite).performClick();
        Intent write = next(kanji);
        // Writing practice opens MatchingAnswerActivity with that svg URL as its data extra.
        assertEquals(MatchingAnswerActivity.class.getName(), write.getComponent().getClassName());
        assertTrue(write.getStringExtra("data").endsWith("/kanji/31169.svg"));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second card's examples replace the first card's in the shared example WebView.
        assertTrue(example(kanji).contains("大学 (だいがく)"));
        kanji.findViewById(R.id.imgExercise).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tblDefault).performClick();
        assertEquals(ExerciseAdvanceActivity.class.getName(), next(kanji).getComponent().getClassName());
    }
}
