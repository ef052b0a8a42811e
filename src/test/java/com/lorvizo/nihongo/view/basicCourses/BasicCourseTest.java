/*
 * Opens each basic-course screen from BasicCourseActivity as a user would: a click or a tap on a
 * list item records the started intent, and open builds the activity that intent names, so tests
 * walk from the menu to a list, then a study screen, then a practice. The static played list,
 * filled by a ShadowMediaPlayer media-info provider set in setUp, records each DataSource a
 * MediaPlayer is given, and tests compare its last entry with sound()'s resource Uri. page reads
 * the fragment shown in a ViewPager and dotColor reads the page indicator, so page changes are
 * checked by content and colour. The helpers are static and package-visible, and BasicPracticeTest
 * reuses them and calls this setUp.
 */
package com.lorvizo.nihongo.view.basicCourses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;
import com.lorvizo.nihongo.model.basicCourses.ModelOthersBasic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.view.basicCourses.activity.BasicCourseActivity;
import com.lorvizo.nihongo.view.basicCourses.activity.BasicPracticeActivity;
import com.lorvizo.nihongo.view.basicCourses.activity.OtherBasicStudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The basic course menu and its study screens, opened as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class BasicCourseTest {
    /** Sounds the screens played, in order. */
    static final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        // Cleared for each test because the list is static and BasicPracticeTest shares it.
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            // MediaInfo(100, 0) means a 100 ms duration and no preparation delay, so every source
            // prepares at once.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    static Activity open(Intent intent) throws Exception {
        // Resolves the class from the intent's component, so the exact screen that was started is
        // built with its extras and brought to resumed.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static Activity menu() {
        return Robolectric.buildActivity(BasicCourseActivity.class).setup().get();
    }

    /** Clicks a view and returns the intent of the screen it starts. */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity consumes the recorded start and gives null if the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Delivers a tap as a DOWN and UP pair through the RecyclerView itself, the path a real finger
     * takes.
     */
    static Intent tapItem(Activity activity, RecyclerView rv, int position) {
        // Scroll, then idle the main looper so the item gets laid out; findViewByPosition is null
        // for an item not on screen.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View child = rv.getLayoutManager().findViewByPosition(position);
        // The centre of the item in the RecyclerView's coordinates, since the child's left and top
        // are relative to its parent.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN, short enough to count as a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A null activity is for lists whose items only play a sound. The result is null when the
        // tap started nothing.
        return activity == null ? null : shadowOf(activity).getNextStartedActivity();
    }

    static DataSource sound(Activity activity, String name) {
        return DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + activity.getResources().getIdentifier(name, "raw", activity.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    static <T> ArrayList<T> data(Intent intent, String key) {
        // The cast is unchecked, so the element type is taken on trust; the result is null if the
        // extra is absent.
        return (ArrayList<T>) intent.getSerializableExtra(key);
    }

    static String japan(List<ModelBasicCourses> list) {
        StringBuilder s = new StringBuilder();
        // Joins the kana of a row so a whole row compares as one string, such as やゆよ.
        for (ModelBasicCourses m : list) s.append(m.getTblJapan());
        return s.toString();
    }

    static View page(Activity activity) {
        ViewPager vp = activity.findViewById(R.id.viewpager);
        return ((ViewPagerSliderAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int dotColor(RecyclerView rvDots, int i) {
        // getChildAt indexes the attached children, which match dot positions while all dots are
        // on screen.
        return ((TextView) rvDots.getChildAt(i)).getCurrentTextColor();
    }

    @Test
    public void studyAKanaRowFromTheChart() throws Exception {
        // Chart cells come in rows of five, so cell 37 is ゆ, the middle of the や row (35 to 39),
        // whose blank cells 36 and 38 are dropped.
        Activity chart = open(click(menu(), R.id.btnHiragana));
        Intent row = tapItem(chart, chart.findViewById(R.id.rvAlphabet), 37);
        assertEquals("やゆよ", japan(data(row, "data")));
        Activity study = open(row);
        assertEquals(study.getString(R.string.title_alphabet), text(study.getWindow().getDecorView(), R.id.tblCategory));
        // The study screen opens on the tapped kana, not on the first of the row.
        assertEquals("ゆ", text(page(study), R.id.tblJapan));
        assertEquals("yu", text(page(study), R.id.tblVietNamese));
        RecyclerView dots = study.findViewById(R.id.rvDots);
        // Dot 1 is highlighted because ゆ is second among the filled cells of its row.
        assertEquals(CustomView.getIdColor(study, R.color.colorPrimary), dotColor(dots, 1));

        // Tapping a dot changes the pager page, and idling lets that change and the recolouring
        // run.
        dots.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("よ", text(page(study), R.id.tblJapan));
        assertEquals(CustomView.getIdColor(study, R.color.colorPrimary), dotColor(dots, 2));
        assertEquals(CustomView.getIdColor(study, R.color.colorSlider), dotColor(dots, 1));
        page(study).findViewById(R.id.btnAudio).performClick();
        // Each kana's sound is the raw resource kana_ followed by its romaji.
        assertEquals(sound(study, "kana_yo"), played.get(played.size() - 1));

        // Practice receives the row's data and the category title of the study screen.
        Intent practice = click(study, R.id.btnLuyentap);
        assertEquals(BasicPracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("やゆよ", japan(data(practice, "data")));
        assertEquals(study.getString(R.string.title_alphabet), practice.getStringExtra("category"));
    }

    @Test
    public void chartRowsTakeOnlyTheirFilledCells() throws Exception {
        Activity chart = open(click(menu(), R.id.btnKatakana));
        RecyclerView rv = chart.findViewById(R.id.rvAlphabet);
        // Cell 23 lies in the row from 20 to 24, so the row is ナニヌネノ and ネ is at position 3.
        Intent row = tapItem(chart, rv, 23);
        assertEquals("ナニヌネノ", japan(data(row, "data")));
        assertEquals(3, row.getIntExtra("position", -1));
        assertEquals(chart.getString(R.string.title_katakana), row.getStringExtra("type"));
        // Cells 46 to 48 are blank, so in the row from 45 the cell 49 (ヲ) is the second filled
        // cell, position 1.
        row = tapItem(chart, rv, 49);
        assertEquals("ワヲ", japan(data(row, "data")));
        assertEquals(1, row.getIntExtra("position", -1));
        // ン alone makes no practice: it is studied with ワ and ヲ, and its practice has cards.
        row = tapItem(chart, rv, 54);
        assertEquals("ワヲン", japan(data(row, "data")));
        assertEquals(2, row.getIntExtra("position", -1));
        Activity practice = open(click(open(row), R.id.btnLuyentap));
        ViewGroup stack = practice.findViewById(R.id.swipeStack);
        // The top child of the swipe stack is the current card, numbered as n out of the total.
        assertEquals("1/6", text(stack.getChildAt(stack.getChildCount() - 1), R.id.tblNumber));
        // A blank cell shows nothing and opens nothing.
        for (int blank : new int[]{36, 38, 46, 50, 53}) {
            assertNull(tapItem(chart, rv, blank));
            assertEquals("", text(rv.getLayoutManager().findViewByPosition(blank), R.id.tblAlphabet));
        }
    }

    @Test
    public void voicedAndCombinedSounds() throws Exception {
        Activity voiced = open(click(menu(), R.id.btnBienam));
        // Voiced rows also hold five, so item 7 is the third of row 5 to 9, ず.
        Intent row = tapItem(voiced, voiced.findViewById(R.id.rvSound), 7);
        assertEquals("ざじずぜぞ", japan(data(row, "data")));
        Activity study = open(row);
        assertEquals(voiced.getString(R.string.title_bienam), text(study.getWindow().getDecorView(), R.id.tblCategory));
        assertEquals("ず", text(page(study), R.id.tblJapan));

        Activity combined = open(click(menu(), R.id.btnAmghep));
        // Combined sounds come in rows of three, so item 4 is the second of row 3 to 5, しゅ, opened
        // in OtherBasicStudyActivity.
        row = tapItem(combined, combined.findViewById(R.id.rvTransplant), 4);
        assertEquals(OtherBasicStudyActivity.class.getName(), row.getComponent().getClassName());
        study = open(row);
        assertEquals("しゅ", text(page(study), R.id.tblJapan));
        assertEquals("shu", text(page(study), R.id.tblVietNamese));
        ((ViewPager) study.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CustomView.getIdColor(study, R.color.colorPrimary), dotColor(study.findViewById(R.id.rvDots), 2));
        page(study).findViewById(R.id.btnAudio).performClick();
        assertEquals(sound(study, "kana_sho"), played.get(played.size() - 1));

        Intent practice = click(study, R.id.btnExercise);
        assertEquals("しゃしゅしょ", japan(data(practice, "data")));
        assertEquals(study.getString(R.string.title_amghep), practice.getStringExtra("category"));
    }

    @Test
    public void numbersTheoryExamplesAndPractice() throws Exception {
        Activity numbers = open(click(menu(), R.id.btnNumber));
        ViewPager vp = numbers.findViewById(R.id.viewpager);
        TextView theory = numbers.findViewById(R.id.tblTabTheory), example = numbers.findViewById(R.id.tblTabExample);
        // The Example tab moves the pager to page 1 and swaps the two tab colours.
        example.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(CustomView.getIdColor(numbers, R.color.background_dialog), example.getCurrentTextColor());
        assertEquals(CustomView.getIdColor(numbers, R.color.colorPrimary), theory.getCurrentTextColor());
        RecyclerView list = page(numbers).findViewById(R.id.rvExample);
        int count = list.getAdapter().getItemCount();
        assertTrue(count >= 10);
        // Number examples start nothing, only play; position 3 plays number_3.
        tapItem(null, list, 3);
        assertEquals(sound(numbers, "number_3"), played.get(played.size() - 1));

        // Each practice draws 10 different numbers, and the examples keep all theirs.
        for (int round = 0; round < 3; round++) {
            Intent practice = click(numbers, R.id.imgExercise);
            ArrayList<ModelBasicCourses> drawn = data(practice, "data");
            HashSet<String> distinct = new HashSet<>();
            for (ModelBasicCourses m : drawn) distinct.add(m.getTblVietNamese());
            assertEquals(10, distinct.size());
            assertEquals(2, practice.getIntExtra("key", 0));
            assertEquals(numbers.getString(R.string.title_number), practice.getStringExtra("category"));
        }
        // Drawing for practice leaves the example list's item count unchanged.
        assertEquals(count, list.getAdapter().getItemCount());
        theory.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, vp.getCurrentItem());
    }

    @Test
    public void otherTopics() throws Exception {
        Activity others = open(click(menu(), R.id.btnOthers));
        assertEquals(others.getString(R.string.title_others_basic), text(others.getWindow().getDecorView(), R.id.tblCategory));
        LinearLayout dots = others.findViewById(R.id.llnDots);
        ViewPager vp = others.findViewById(R.id.viewpager);
        // One indicator dot per pager page.
        assertEquals(vp.getAdapter().getCount(), dots.getChildCount());
        assertTrue(text(page(others), R.id.tblContent).startsWith("Âm ngắt"));
        vp.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(page(others), R.id.tblContent).startsWith("Trường âm"));
        assertEquals(CustomView.getIdColor(others, R.color.colorPrimary), ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        assertEquals(CustomView.getIdColor(others, R.color.colorSlider), ((TextView) dots.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void contentFitsTheShapesTheScreensRead() {
        Activity menu = menu();
        ArrayList<ModelBasicCourses> all = new ArrayList<>();
        for (int id : new int[]{R.id.btnHiragana, R.id.btnKatakana}) {
            ArrayList<ModelBasicCourses> chart = data(click(menu, id), "data");
            // Each chart has 55 cells; the 9 blanks (36, 38, 46 to 48, 50 to 53) leave 46 kana.
            assertEquals(55, chart.size());
            for (int i = 0; i < 55; i++) {
                boolean blank = i == 36 || i == 38 || (i >= 46 && i <= 48) || (i >= 50 && i <= 53);
                assertEquals("cell " + i, blank, chart.get(i).getTblJapan().isEmpty());
                if (!blank) all.add(chart.get(i));
            }
        }
        ArrayList<ModelBasicCourses> voiced = data(click(menu, R.id.btnBienam), "data");
        // A multiple of 5 means only whole rows of five, as the voiced list reads them.
        assertEquals(0, voiced.size() % 5);
        all.addAll(voiced);
        ArrayList<ModelOthersBasic> combined = data(click(menu, R.id.btnAmghep), "data");
        assertEquals(0, combined.size() % 3);
        // Combined items are rewrapped as ModelBasicCourses so one loop can check every audio
        // name.
        for (ModelOthersBasic m : combined) all.add(new ModelBasicCourses(m.getTblJapan(), m.getTblVietNamese(), "", m.getAudio()));
        ArrayList<ModelBasicCourses> numbers = data(click(menu, R.id.btnNumber), "data");
        assertTrue(numbers.size() >= 10);
        // Number items must carry digits only as their Vietnamese side.
        for (ModelBasicCourses m : numbers) assertTrue(m.getTblVietNamese().matches("[0-9]+"));
        all.addAll(numbers);
        // Every sound the content names is a raw resource of the app.
        for (ModelBasicCourses m : all) {
            // getIdentifier gives 0 when no raw resource has that name, and the failure message is
            // the missing name.
            assertNotEquals(m.getAudio(), 0, menu.getResources().getIdentifier(m.getAudio(), "raw", menu.getPackageName()));
        }
        assertFalse(data(click(menu, R.id.btnOthers), "data").isEmpty());
    }
}
