/*
 * Drives the lesson activities under Robolectric against a BackendServer started fresh for each
 * test, with an account signed in through LessonTesting whose token the app reads. Each test
 * builds one activity with the intent extras it expects, often fetching that content first through
 * the same API service the app uses. It then waits with TestBackend.waitFor for asynchronous loads
 * before checking views, toasts, shadows or the account JSON. The account object is the one the
 * server holds, so tests set progress on it directly and read back what the app posted, such as
 * learning time.
 */
package com.lorvizo.nihongo.lesson;

import static com.lorvizo.nihongo.lesson.LessonTesting.api;
import static com.lorvizo.nihongo.lesson.LessonTesting.auth;
import static com.lorvizo.nihongo.lesson.LessonTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKaiwaJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVocabularyJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelVideoPractice;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.activity.AdvanceGrammarActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.AdvanceKaiwaActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseCategoryActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseRecordActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.VideoPracticeActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.VideosPracticeActivity;
import com.lorvizo.nihongo.view.everyNihongo.EverydayNihongoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.BackendServer;

/** The lesson screens that open from the lesson hubs, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LessonScreensTest {
    private BackendServer server;
    /**
     * The same JsonObject that signIn puts into server.users, so progressN5 edits are seen by the
     * server and its writes, such as learningTime, show up here.
     */
    private JsonObject user;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before signIn, which writes the account and token into this server's maps.
        server = TestBackend.start();
        user = LessonTesting.signIn(server);
    }

    private static String text(View root, int id) {
        // Casts blindly, so the id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void practiceVideosOfADoneCourseListAndPlay() {
        // Current lesson 6 with status 2 lets the list load; the next test uses 5 with the same
        // status and gets the toast instead.
        LessonTesting.progressN5(user, 6, 2);
        Activity list = Robolectric.buildActivity(VideosPracticeActivity.class,
                new Intent(app, VideosPracticeActivity.class).putExtra("idCourse", "course-n5")).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvVideo);
        // Both the adapter and two laid-out rows are needed before child 1, the second video, can
        // be read.
        TestBackend.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 2);
        assertEquals("Luyện nói: Hỏi giờ", text(rv.getChildAt(1), R.id.tblTitle));

        rv.getChildAt(1).performClick();
        // Waits for the click to start an activity and takes that intent off the queue.
        Intent open = next(list);
        assertEquals(VideoPracticeActivity.class.getName(), open.getComponent().getClassName());
        // Built from the captured intent, so the video screen reads exactly the extras the list
        // put on it.
        Activity video = Robolectric.buildActivity(VideoPracticeActivity.class, open).setup().get();
        assertEquals("Luyện nói: Hỏi giờ", text(video.getWindow().getDecorView(), R.id.tblTitle));
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.vvPractice));
        assertEquals("https://example.com/videos/n5-2.mp4", player.getVideoURIString());
        // START means playback began during setup, with no tap.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void practiceVideosStayShutUntilEveryLessonIsDone() {
        LessonTesting.progressN5(user, 5, 2);
        Robolectric.buildActivity(VideosPracticeActivity.class,
                new Intent(app, VideosPracticeActivity.class).putExtra("idCourse", "course-n5")).setup();
        // The screen is not kept; the only outcome checked is the latest toast.
        TestBackend.waitFor(() -> "Bạn cần hoàn thành các bài học trước đó".equals(ShadowToast.getTextOfLatestToast()));
    }

    private Activity speakingGame() throws Exception {
        // Fetched synchronously on the test thread with the signed-in token, then handed over as
        // the "data" extra the game reads.
        ModelGetVocabularyJson words = api().getListVocabulary(auth(), "n5-l1").execute().body();
        return Robolectric.buildActivity(ExerciseRecordActivity.class,
                new Intent(app, ExerciseRecordActivity.class).putExtra("data", words)).setup().get();
    }

    /** Plays what the recogniser heard for the page in view. */
    private static void hear(String phrase) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        // Delivers to the recogniser made by the most recent record click.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // Runs the UI work the results listener posts, so assertions see updated views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speakingGameScoresEachWordFromWhatWasHeard() throws Exception {
        // Granted before the activity is built so the record click starts listening at once,
        // unlike the test without the permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity game = speakingGame();
        ViewPager pager = game.findViewById(R.id.viewpager);
        View page = pager.getChildAt(0);
        assertEquals("1/3", text(page, R.id.tblPosition));

        // Each hint tap reveals one more character of the word; two taps give the first two.
        game.findViewById(R.id.imgSuggest).performClick();
        game.findViewById(R.id.imgSuggest).performClick();
        assertEquals("わた", text(page, R.id.tblJapan));
        assertEquals("私", text(page, R.id.tblKanji));

        // Recording shows the animation and starts the recogniser with language "ja".
        game.findViewById(R.id.imgRecord).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.animation_view).getVisibility());
        assertEquals("ja", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent()
                .getStringExtra("android.speech.extra.LANGUAGE"));
        // An exact match scores 5 stars and reveals the whole word.
        hear("わたし");
        assertEquals("わたし", text(page, R.id.tblResult));
        assertEquals(5f, ((SimpleRatingBar) page.findViewById(R.id.rbVote)).getRating(), 0.01);
        assertEquals("Tuyệt vời!", text(page, R.id.tblVote));
        assertEquals("わたし", text(page, R.id.tblJapan));

        // はじめまして heard as はじめ: 2.5 stars, below the 4 that reveal the word
        pager.setCurrentItem(2);
        // Lets the pager lay out the page scrolled to.
        shadowOf(Looper.getMainLooper()).idle();
        // Child indexes stop matching page positions once far pages are dropped, so the newest
        // child is taken and its position label confirms it is page 3.
        View third = pager.getChildAt(pager.getChildCount() - 1);
        assertEquals("3/3", text(third, R.id.tblPosition));
        game.findViewById(R.id.imgRecord).performClick();
        hear("はじめ");
        assertEquals(2.5f, ((SimpleRatingBar) third.findViewById(R.id.rbVote)).getRating(), 0.01);
        assertEquals("Khá tốt, cố gắng thêm nhé", text(third, R.id.tblVote));
        // No hints were used on this page and the score is too low to reveal it, so the field
        // stays empty.
        assertEquals("", text(third, R.id.tblJapan));
    }

    @Test
    public void recordingWithoutThePermissionAsksForIt() throws Exception {
        Activity game = speakingGame();
        // Without RECORD_AUDIO the click opens an explaining dialog; its positive button makes the
        // request.
        game.findViewById(R.id.imgRecord).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositiveDialog).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // Listening waits for the permission result, so the animation never appears.
        assertEquals(View.GONE, game.findViewById(R.id.animation_view).getVisibility());
    }

    @Test
    public void grammarShowsItsPointsAndCountsMinutesOfLearning() throws Exception {
        // lessonId and course go with the grammar; "N5" is the key learning time is stored under.
        Intent intent = new Intent(app, AdvanceGrammarActivity.class)
                .putExtra("data", api().getGrammarLesson(auth(), "n5-l1").execute().body().getGrammar())
                .putExtra("lessonId", "n5-l1").putExtra("course", "N5");
        Activity grammar = Robolectric.buildActivity(AdvanceGrammarActivity.class, intent).setup().get();
        assertEquals("Ngữ pháp bài 1", text(grammar.getWindow().getDecorView(), R.id.tblTitle));
        LinearLayout points = grammar.findViewById(R.id.llnPoints);
        assertEquals(3, points.getChildCount());
        assertEquals("N1 は N2 じゃ ありません", text(points.getChildAt(1), R.id.tblTitle));
        assertTrue(text(points.getChildAt(1), R.id.tblContent).contains("N1 không phải là N2."));

        // Advancing the main looper clock 61 seconds lets one full minute be counted, hence the
        // value 1 below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The time is posted asynchronously, so this waits for the server to write the N5 key into
        // the shared account.
        TestBackend.waitFor(() -> user.getAsJsonObject("learningTime").has("N5"));
        assertEquals(1, user.getAsJsonObject("learningTime").get("N5").getAsInt());
    }

    @Test
    public void kaiwaShowsTheConversationAndPlaysItsAudio() throws Exception {
        ModelGetKaiwaJson kaiwa = api().getKaiwaLesson(auth(), "n5-l1").execute().body();
        // Registers a 30000 ms duration and no preparation delay for the kaiwa's audio URL so the
        // shadow player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(kaiwa.getAudioUrl()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Activity screen = Robolectric.buildActivity(AdvanceKaiwaActivity.class,
                new Intent(app, AdvanceKaiwaActivity.class).putExtra("data", kaiwa).putExtra("course", "N5")).setup().get();
        LinearLayout lines = screen.findViewById(R.id.llnLines);
        assertEquals(3, lines.getChildCount());
        assertEquals("ミラー", text(lines.getChildAt(2), R.id.tblSpeaker));
        assertEquals("Chào buổi sáng.", text(lines.getChildAt(0), R.id.tblTranslation));

        Button play = screen.findViewById(R.id.btnPlay);
        play.performClick();
        // The label changes only after the player prepares, so this waits; stopping updates it at
        // once.
        TestBackend.waitFor(() -> "Dừng".equals(play.getText().toString()));
        play.performClick();
        assertEquals("Nghe", play.getText().toString());
    }

    @Test
    public void everydayReadingIsTheDaysReadingOfTheCategory() {
        // Titles in the order the server cycles through them by day.
        String[] titles = {"朝ごはん", "電車で 会社へ", "週末"};
        Activity screen = Robolectric.buildActivity(EverydayNihongoActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.tblTitle);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        // Index is epoch day mod 3: day 19000 gives 1, the second title; floorMod keeps it
        // non-negative.
        assertEquals(titles[(int) Math.floorMod(LocalDate.now().toEpochDay(), 3L)], title.getText().toString());
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tblTranslation).length() > 0);

        // A token the server does not know, so the next screen gets the session-expired toast.
        UtilsReference.getInstance(app).putTOKEN("signed-out");
        Robolectric.buildActivity(EverydayNihongoActivity.class).setup();
        TestBackend.waitFor(() -> "Phiên đăng nhập đã hết hạn".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exerciseCategoryScreenOpensEmpty() {
        Activity screen = Robolectric.buildActivity(ExerciseCategoryActivity.class).setup().get();
        // Nothing is waited for, so this checks the stack right after setup.
        assertEquals(0, ((android.view.ViewGroup) screen.findViewById(R.id.swipeStack)).getChildCount());
    }
}
