/*
 * Drives MainActivity and SplashActivity under Robolectric against a backend server, checking the
 * account and courses tabs, the exam and ranking entries, an unknown session token and
 * notification routing. Each test first seeds a signed-in account through HomeTesting.signedIn,
 * which registers the user and a token on the server and stores the token where the app reads it.
 * It then builds the activity and waits, with TestBackend.waitFor or HomeTesting.next, for the
 * asynchronous replies to reach the screen. Tests that edit the server's shared data (routes,
 * banners, active courses, users) put it back in finally blocks or right after a screen has
 * loaded.
 */
package com.lorvizo.nihongo.home;

import static com.lorvizo.nihongo.home.HomeTesting.click;
import static com.lorvizo.nihongo.home.HomeTesting.later;
import static com.lorvizo.nihongo.home.HomeTesting.next;
import static com.lorvizo.nihongo.home.HomeTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.model.account.ModelActiveCourseJson;
import com.lorvizo.nihongo.model.authentication.ModelInfoAccountJson;
import com.lorvizo.nihongo.model.exam.ModelGetCategoryJson;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.account.activity.InfoAccountActivity;
import com.lorvizo.nihongo.view.account.activity.SettingLearningRouteActivity;
import com.lorvizo.nihongo.view.advanceCourses.activity.ListLessonAdvanceActivity;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;
import com.lorvizo.nihongo.view.authentication.activity.SplashActivity;
import com.lorvizo.nihongo.view.everyExercise.activity.EveryExerciseActivity;
import com.lorvizo.nihongo.view.exam.activity.ExamActivity;
import com.lorvizo.nihongo.view.home.activity.MainActivity;
import com.lorvizo.nihongo.view.kohiCenter.activity.NotificationOfClassActivity;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/** The home screen's tabs and entries, and opened notifications, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Server started before every test; tests read and change its data(...), users and tokens maps
     * to shape what the app's requests get back.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test then adds its own signed-in account to this server before building a screen.
        server = TestBackend.start();
    }

    @Test
    public void theAccountTabShowsTheAccountAndOpensItsScreens() {
        JsonObject user = HomeTesting.signedIn(server);
        // setup() runs create, start, resume and visible, so the home screen sends its requests at
        // once; the token stored by signedIn must already be in place.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tblTabAccount);
        // The routes pager is filled only after the account reply arrives, so the wait covers both
        // the view and its adapter.
        TestBackend.waitFor(() -> main.findViewById(R.id.viewpager) != null
                && ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        ViewPager routes = main.findViewById(R.id.viewpager);

        assertEquals(user.get("displayName").getAsString(), ((TextView) main.findViewById(R.id.tblName)).getText().toString());
        // 120 and 35 are the coins and exp that HomeTesting.account gives every new user, shown as
        // plain numbers.
        assertEquals("120", ((TextView) main.findViewById(R.id.tblPoint)).getText().toString());
        assertEquals("35", ((TextView) main.findViewById(R.id.tblExp)).getText().toString());
        // The achievement list holds the trophies copied from the server's welcomeTrophies; texts
        // ends each TextView's text with a newline.
        assertEquals("Thành viên mới\n", texts(main.findViewById(R.id.rvAchievement)));
        assertEquals(3, routes.getAdapter().getCount());
        // The first route is N5, showing the 300 minutes that account() stores under learningTime
        // for N5, out of 1200.
        assertEquals("Lộ trình N5\n300 / 1200 phút\n", texts(routes.getChildAt(0)));
        // A fourth route, read when the tab comes back, has a dot of its own and its page shows.
        JsonArray all = server.data("auth").getAsJsonArray("learningRoutes");
        JsonObject n2 = new JsonObject();
        n2.addProperty("course", "N2");
        n2.addProperty("name", "Lộ trình N2");
        n2.addProperty("time", 3000);
        all.add(n2);
        try {
            // pause then resume makes the tab read the account again; the finally block removes
            // the added route even if the wait times out, so later requests never see it.
            controller.pause().resume();
            TestBackend.waitFor(() -> routes.getAdapter().getCount() == 4);
        } finally {
            all.remove(n2);
        }
        // With the fourth page selected, the dot row must hold one dot per route: 4.
        routes.setCurrentItem(3);
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.llnDots)).getChildCount());

        click(main, R.id.llnChangeInfo);
        // The change-info entry starts InfoAccountActivity with the account model as a
        // serializable extra; next waits for that intent and consumes it.
        Intent intent = next(main);
        assertEquals(InfoAccountActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(user.get("email").getAsString(), ((ModelInfoAccountJson) intent.getSerializableExtra("data")).getEmail());
        // Building the info screen from that same intent shows that the extra alone carries the
        // phone it displays.
        Activity info = Robolectric.buildActivity(InfoAccountActivity.class, intent).setup().get();
        assertEquals(user.get("phone").getAsString(), ((TextView) info.findViewById(R.id.tblPhone)).getText().toString());

        click(main, R.id.tblSettings);
        intent = next(main);
        Activity settings = Robolectric.buildActivity(SettingLearningRouteActivity.class, intent).setup().get();
        ListView list = settings.findViewById(R.id.lvRoutes);
        // The settings screen fetches the routes itself, so its list adapter is awaited; item 1 is
        // N4 with no learned minutes, 0 of 1800.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertEquals("Lộ trình N4\n0 / 1800 phút", list.getAdapter().getItem(1));
    }

    @Test
    public void theCoursesTabNamesItsTilesAndOpensALevel() {
        HomeTesting.signedIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView n4 = main.findViewById(R.id.tblN4);
        // The tiles are named, then the progress dialog goes once the account's progress is in.
        TestBackend.waitFor(() -> !n4.getText().toString().equals("N4") && !ShadowDialog.getLatestDialog().isShowing());
        // Once renamed, the tile still contains the level name, hence contains rather than equals.
        assertTrue(n4.getText().toString().contains("N4"));

        // With the second banner on screen (as the flipper shows it after 3 s), a tap opens its own link.
        ViewFlipper banners = main.findViewById(R.id.vfCourses);
        // The flipper is filled from the shop's banners, three here, once their reply is handled.
        TestBackend.waitFor(() -> banners.getChildCount() == 3);
        banners.showNext();
        banners.performClick();
        assertEquals("https://example.com/luyen-thi", next(main).getDataString());

        click(main, R.id.llnN2);
        // The N2 tile starts nothing; it only shows the course-update toast.
        assertEquals(main.getString(R.string.title_noti_course_update), ShadowToast.getTextOfLatestToast());

        click(main, R.id.llnN4);
        Intent intent = next(main);
        assertEquals(ListLessonAdvanceActivity.class.getName(), intent.getComponent().getClassName());
        // positionCourse is the level number, 4 for N4, and activeCode carries the matching active
        // course with active lesson index 3.
        assertEquals(4, intent.getIntExtra("positionCourse", 0));
        assertNotNull(intent.getSerializableExtra("data"));
        assertEquals(3, ((ModelActiveCourseJson) intent.getSerializableExtra("activeCode")).getActiveLessonIndex());
    }

    @Test
    public void theCoursesTabKeepsWorkingWhateverItsRepliesWere() {
        JsonObject user = HomeTesting.signedIn(server);
        String phone = user.get("phone").getAsString();
        // Left before its replies came: they find no screen, the banners' included.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        long end = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);

        // The course list fails (nothing at that address): a level's tile does nothing.
        ApiUtils.setBaseUrl(server.url() + "down/");
        MainActivity main = courses();
        ApiUtils.setBaseUrl(server.url());
        click(main, R.id.llnN5);
        // No intent was started: without a course list the N5 tile has nothing to open.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The active courses fail (the account was missing on the server then): N5 opens without them.
        server.users.remove(phone);
        // The user goes back into the server's map once this screen has loaded, so later requests
        // find the account again.
        main = courses();
        server.users.put(phone, user);
        click(main, R.id.llnN5);
        assertNull(next(main).getSerializableExtra("activeCode"));

        // When the tab loaded, the active courses held N5 alone and there was no banner: a tap on
        // the banners does nothing, N3 opens without its progress.
        JsonArray active = user.getAsJsonArray("activeCourses");
        // A new array holding only the first active course, N5, so the original array stays intact
        // for restoring.
        JsonArray n5 = new JsonArray();
        n5.add(active.get(0));
        user.add("activeCourses", n5);
        JsonObject shop = server.data("shop");
        JsonElement banners = shop.get("banners");
        // Banners are swapped for an empty array; the finally block puts back both the banners and
        // the active courses whatever happens.
        shop.add("banners", new JsonArray());
        try {
            main = courses();
            // Waits until the flipper has a click listener before the data is restored, so the tab
            // has already read the empty banners and single course.
            TestBackend.waitFor(main.findViewById(R.id.vfCourses)::hasOnClickListeners);
        } finally {
            shop.add("banners", banners);
            user.add("activeCourses", active);
        }
        // With no banners the click starts nothing; N3 is not among the kept active courses, so
        // its intent has positionCourse 3 and no activeCode.
        click(main, R.id.vfCourses);
        click(main, R.id.llnN3);
        Intent intent = next(main);
        assertEquals(3, intent.getIntExtra("positionCourse", 0));
        assertNull(intent.getSerializableExtra("activeCode"));
    }

    /** The home screen, its courses tab past its progress dialog. */
    private static MainActivity courses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog is the tab's progress dialog, so waiting for it to close means the
        // tab's replies are in.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    @Test
    public void anExpiredSessionOnTheHomeScreenGoesBackToSignIn() {
        // A token the server does not know makes the home screen send the user to SignInActivity
        // and finish itself.
        UtilsReference.getInstance(RuntimeEnvironment.getApplication()).putTOKEN("unknown");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SignInActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theExamsAndRankingEntries() {
        JsonObject user = HomeTesting.signedIn(server);
        // 100000 exp is set before the screen loads; the ranking's first row must be this account
        // with that figure.
        user.addProperty("exp", 100000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tblExam);
        Intent intent = next(main);
        assertEquals(ExamActivity.class.getName(), intent.getComponent().getClassName());
        // The exam entry passes the category list fetched from the server, which must not be
        // empty.
        assertTrue(((ModelGetCategoryJson) intent.getSerializableExtra("data")).getExamCategories().size() > 0);

        click(main, R.id.tblRanking);
        // The ranking opens an AlertDialog once its reply arrives; its rows are strings of the
        // form "rank. name — exp EXP".
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("1. " + user.get("displayName").getAsString() + " — 100000 EXP", rows.getAdapter().getItem(0));
    }

    @Test
    public void notificationsOpenedAtTheSplashReachTheirScreens() throws Exception {
        HomeTesting.signedIn(server);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // later(1500) moves the main looper's clock on by 1.5 s, running the splash's delayed
        // post, then lets server replies land; MainActivity must have been started by then.
        later(1500);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

        // A "center" notification carries a classId; after 2 s more of looper time the splash
        // starts NotificationOfClassActivity with that id as its data extra.
        OneSignal.handleNotificationOpen(new JSONObject("{\"type\":\"center\",\"name\":\"Lớp N5\",\"classId\":\"class-1\"}"));
        later(2000);
        Intent intent = next(splash);
        assertEquals(NotificationOfClassActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("class-1", intent.getStringExtra("data"));

        OneSignal.handleNotificationOpen(new JSONObject("{\"type\":\"daily_exercise\",\"name\":\"Bài tập\"}"));
        // A "daily_exercise" notification starts EveryExerciseActivity with no further looper time
        // run.
        assertEquals(EveryExerciseActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
