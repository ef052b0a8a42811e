package com.lorvizo.nihongo.exercise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetExerciseAdvance;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import stubs.server.BackendServer;

/** A signed-in account on the stand-in, and the taps and waits the exercise tests use. */
final class ExerciseTesting {
    private ExerciseTesting() {
    }

    /** An account whose courses have the given status (2: bought), its token stored where the app reads it. */
    static JsonObject signIn(BackendServer server, int activeStatus) {
        // the answer sound: any raw resource plays as a short clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        String phone = "847" + ThreadLocalRandom.current().nextInt(10000000, 100000000);
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("coins", 100);
        user.addProperty("exp", 0);
        user.add("trophies", new JsonArray());
        JsonArray courses = server.data("auth").getAsJsonArray("activeCourses").deepCopy();
        courses.forEach(c -> c.getAsJsonObject().addProperty("activeStatus", activeStatus));
        user.add("activeCourses", courses);
        server.users.put(phone, user);
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, phone);
        UtilsReference.getInstance(RuntimeEnvironment.getApplication()).putTOKEN(token);
        return user;
    }

    /** Collects what an exercise presenter hands its view. */
    static class Loaded implements ViewGetExerciseAdvance {
        ArrayList<ModelGroupQA> groups;
        String code;

        @Override
        public void getExerciseSuccess(ArrayList<ModelGroupQA> data, String category) {
            groups = data;
        }

        @Override
        public void getExerciseError(String message, String code) {
            this.code = code;
        }
    }

    /** Lets the given time pass on the main looper (delayed steps, animations). */
    static void pass(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** The view of the pager's current page. */
    static View page(ViewPager pager) {
        Fragment fragment = ((ViewPagerSliderAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        TestBackend.waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /** A finger down on the view, as on an answer's WebView. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** A tap on the list's item (taken in by the list's item touch listener), the list scrolled to show it. */
    static void tap(View page, int listId, int position) {
        RecyclerView rv = page.findViewById(listId);
        rv.scrollToPosition(position);
        TestBackend.waitFor(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        View item = rv.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap where the screen shows the list's item: whatever lies on top there takes it. */
    static void finger(Activity activity, View page, int listId, int position) {
        RecyclerView rv = page.findViewById(listId);
        TestBackend.waitFor(() -> rv.getChildCount() > position);
        View screen = activity.getWindow().getDecorView();
        // a frame drawn: scrolls come to rest where the screen shows them
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        View item = rv.getChildAt(position);
        int[] at = new int[2];
        item.getLocationInWindow(at);
        float x = at[0] + item.getWidth() / 2f, y = at[1] + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The drawable resource an item of a list is drawn with. */
    static int background(View page, int listId, int position) {
        return shadowOf(((RecyclerView) page.findViewById(listId)).getChildAt(position).getBackground()).getCreatedFromResId();
    }

    /** The shown dialog holding the view, waited for. */
    static Dialog dialogWith(int id) {
        TestBackend.waitFor(() -> find(id) != null);
        return find(id);
    }

    static Dialog find(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
