package com.lorvizo.nihongo.exercise;

import static com.lorvizo.nihongo.exercise.ExerciseTesting.dialogWith;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.page;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.pass;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.shown;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.tap;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.text;
import static com.lorvizo.nihongo.exercise.ExerciseTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.customView.CustomViewPager;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetEveryExercise;
import com.lorvizo.nihongo.presenter.everyExercise.GetEveryExerciseInfoLogic;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseAdvanceActivity;
import com.lorvizo.nihongo.view.everyExercise.activity.EveryExerciseActivity;
import com.lorvizo.nihongo.view.everyExercise.activity.HistoryExerciseActivity;
import com.lorvizo.nihongo.view.everyExercise.interface_view.ViewGetEveryExerciseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

import stubs.server.BackendServer;

/** The daily exercise: its info screen, doing it, its result and history, and a day without one. */
@RunWith(RobolectricTestRunner.class)
public class EveryExerciseTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started once and shared, so each test sets the data it depends on, such as
        // rest days, itself.
        server = TestBackend.start();
        // This static field outlives the activities, so it is reset to keep a score from an
        // earlier test out of this one.
        EveryExerciseActivity.point = "";
    }

    @Test
    public void dailyExerciseFromItsInfoToItsResultThenHistory() throws Exception {
        // No rest days, so the exercise exists whatever weekday the test runs on.
        restOn();
        JsonObject user = ExerciseTesting.signIn(server, 0);
        Info info = info();
        // Key 1 with the fetched info opens the info screen when there is an exercise, whereas the
        // second test opens it with key 0 and no data.
        ActivityController<EveryExerciseActivity> controller = Robolectric.buildActivity(EveryExerciseActivity.class,
                new Intent().putExtra("data", info.data).putExtra("key", 1)).setup();
        EveryExerciseActivity every = controller.get();
        assertEquals("Số người tham gia: " + info.data.getParticipants(), text(every.getWindow().getDecorView(), R.id.tblParticipants));
        // No score is shown before the exercise is done.
        assertFalse(every.findViewById(R.id.tblPoint).isShown());

        every.findViewById(R.id.btnStart).performClick();
        Intent start = next(every);
        assertEquals("", start.getStringExtra("session"));
        ArrayList<ModelGroupQA> groups = (ArrayList<ModelGroupQA>) start.getSerializableExtra("data");
        // the second question has no picture of its own
        assertEquals("", groups.get(0).getArrMutilChoice().get(1).getImageUrl());
        // A fresh info request shows one more participant, so the server counts starting the
        // exercise.
        assertEquals(info.data.getParticipants() + 1, info().data.getParticipants());

        ExerciseAdvanceActivity exercise = Robolectric.buildActivity(ExerciseAdvanceActivity.class, start).setup().get();
        CustomViewPager pager = exercise.findViewById(R.id.viewpager);
        // a minute of learning time is reported while the exercise is open
        pass(61);
        touch(page(pager).findViewById(R.id.wv1));
        pass(1.6);
        touch(page(pager).findViewById(R.id.wv2));
        pass(1.6);
        // Words are tapped by their position in the page's rvWord list, in the order given.
        for (int word : new int[]{1, 0}) tap(page(pager), R.id.rvWord, word);
        pass(5.1);
        for (int word : new int[]{0, 1}) tap(page(pager), R.id.rvWord, word);
        pass(5.1);

        Dialog result = dialogWith(R.id.tblResult);
        // 7.5 is three of four answers right on a scale of ten, matching the history row checked
        // at the end.
        assertEquals("7.5", text(result, R.id.tblResult));
        assertFalse(shown(result, R.id.imgAgain));
        // one answer entry per group, with the group's id
        assertEquals(2, exercise.jsonArray.length());
        assertEquals("daily-g2", exercise.jsonArray.getJSONObject(1).getString("groupQuestionId"));
        assertEquals(30, user.get("exp").getAsInt());
        result.findViewById(R.id.imgHome).performClick();
        assertTrue(exercise.isFinishing());

        // Pausing, delivering the exercise's result and resuming replays a return from the
        // exercise screen, so the checks below see what the info screen shows on return.
        controller.pause();
        shadowOf(every).receiveResult(start, shadowOf(exercise).getResultCode(), shadowOf(exercise).getResultIntent());
        controller.resume();
        assertEquals("Đã hoàn thành", text(every.getWindow().getDecorView(), R.id.btnStart));
        assertEquals("Điểm của bạn: 7.5", text(every.getWindow().getDecorView(), R.id.tblPoint));
        // The server has marked the user's paper as well.
        assertTrue(info().data.getUserPaper().isMarked());

        every.findViewById(R.id.btnStart).performClick();
        // A second start only brings a toast saying today's exercise is done.
        TestBackend.waitFor(() -> "Bạn đã hoàn thành bài tập hôm nay".equals(ShadowToast.getTextOfLatestToast()));

        every.findViewById(R.id.imgHistory).performClick();
        HistoryExerciseActivity history = Robolectric.buildActivity(HistoryExerciseActivity.class, next(every)).setup().get();
        RecyclerView rv = history.findViewById(R.id.rvHisttory);
        // The history loads asynchronously, and one row is expected, for today's attempt.
        TestBackend.waitFor(() -> rv.getChildCount() == 1);
        assertEquals(LocalDate.now().toString(), text(rv.getChildAt(0), R.id.tblDate));
        assertEquals("7.50 điểm · 3/4 câu đúng", text(rv.getChildAt(0), R.id.tblPoint));
    }

    @Test
    public void aDayWithoutExerciseShowsSoAndAnEmptyHistoryItsNotice() {
        // Today's own weekday is made a rest day, so the info request fails with the code checked
        // below.
        restOn(LocalDate.now().getDayOfWeek().name());
        ExerciseTesting.signIn(server, 0);
        Info info = info();
        assertEquals("E_TODAY_HAS_NOT_EXERCISE", info.code);
        // as the courses tab opens it on this error
        EveryExerciseActivity every = Robolectric.buildActivity(EveryExerciseActivity.class, new Intent().putExtra("key", 0)).setup().get();
        assertEquals("Hôm nay không có bài tập", text(every.getWindow().getDecorView(), R.id.tblParticipants));
        // With no exercise, the start button is removed from the layout, not just hidden.
        assertEquals(View.GONE, every.findViewById(R.id.btnStart).getVisibility());

        every.findViewById(R.id.imgHistory).performClick();
        HistoryExerciseActivity history = Robolectric.buildActivity(HistoryExerciseActivity.class, next(every)).setup().get();
        // With no history entries, the notice takes the list's place.
        assertEquals(View.VISIBLE, history.findViewById(R.id.tblNoti).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.rvHisttory).getVisibility());
    }

    /** The daily exercise rests on these weekdays only. */
    private void restOn(String... days) {
        // Replaces the whole restDays array, so calling it with no arguments clears every rest
        // day.
        JsonArray rest = new JsonArray();
        for (String day : days) rest.add(day);
        server.data("exercise").getAsJsonObject("daily").add("restDays", rest);
    }

    /**
     * Collects whichever callback the info presenter makes, and info waits until either field is
     * set.
     */
    private static class Info implements ViewGetEveryExerciseInfo {
        ModelGetEveryExercise data;
        String code;

        @Override
        public void getEveryExerciseInfoSuccess(ModelGetEveryExercise data) {
            this.data = data;
        }

        @Override
        public void getEveryExerciseInfoError(String code, int status) {
            this.code = code;
        }
    }

    /** The daily exercise's info, as the courses tab asks for it. */
    private static Info info() {
        // A new presenter per call with the stored token, so each call reads the server's current
        // state, as the participant count check needs.
        Info info = new Info();
        new GetEveryExerciseInfoLogic(info).getEveryExerciseInfo(UtilsReference.getInstance(RuntimeEnvironment.getApplication()).getTOKEN());
        TestBackend.waitFor(() -> info.data != null || info.code != null);
        return info;
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // only once.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
