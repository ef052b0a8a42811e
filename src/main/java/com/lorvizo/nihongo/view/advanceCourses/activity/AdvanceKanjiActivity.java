/*
 * Shows one lesson's kanji as swipeable pages, one fragment per kanji, and loads the current
 * kanji's HTML examples into a WebView inside a bottom sheet. Intent extras supply the kanji list,
 * lesson index, course level and route. The page last viewed in each lesson is read from
 * preferences as a comma-separated list keyed by level 5, 4 or 3, and written back when the user
 * leaves through back or toolbar navigation. While the activity is resumed, a repeating countdown
 * reports learning time. The exercise button opens a challenge dialog, fetches exercises, and then
 * either starts ExerciseAdvanceActivity or, on an expired session, returns to sign-in.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKanjiJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelKanjisJson;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelRouteLevel;
import com.lorvizo.nihongo.presenter.account.UpdateTimeLearningLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetExerciseCategoryLogic;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;
import com.lorvizo.nihongo.view.advanceCourses.fragment.FragmentItemKanjiAdvance;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetExerciseAdvance;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdvanceKanjiActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ViewGetExerciseAdvance, ViewCountDownTimer {

    private LinearLayout bottom_sheet;
    private BottomSheetBehavior sheetBehavior;
    private ViewPager viewPager;
    private Toolbar tbKanji;
    private TextView tblJPSheet;
    private ImageView imgExercise;
    /**
     * Saved page index for each lesson of the current level, indexed by positionLesson; filled in
     * getData and persisted by putPositionKanji.
     */
    private ArrayList<Integer> arrPosition;
    private WebView wvExample;

    private LinearLayout llnExercise;

    // init fragment
    private List<Fragment> fragmentList;
    private ModelGetKanjiJson modelGetKanjiJson;
    private ProgressDialog pd;

    private UtilsReference utilsReference;

    private String lessonId = "";
    private String course = "";

    /**
     * Page currently shown, set by onPageSelected; the expanded sheet title and the saved position
     * on exit both read it.
     */
    private int nowPosition = 0;
    private int positionLesson = 0;
    private int positionCourse = 0;
    /**
     * Set inside the dialog click handlers right after the exercise request is issued, and read
     * only when getExerciseSuccess builds its intent.
     */
    private int challenge = 0;

    private ModelRouteLevel modelRouteLevel;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_kanji);

        // initView must run before getData, because getData uses utilsReference and arrPosition,
        // which initView creates.
        initView();
        actionBar();
        getData();
        setupSheet();
        // setupSheet leaves the sheet hidden; this collapses it one second later so its header
        // appears after the pager is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }, 1000);

        actionClick();

    }

    /**
     * Builds a new timer on every onResume, so a timer cancelled in onPause is never reused.
     */
    private void updateTimeLearning() {
        countDownTimer = new CountDownTimer(this);
        countDownTimer.countDown(60000);
    }

    @Override
    public void countDownStart(String hourFinish, String minuteFinish, String secondFinish) {

    }

    @Override
    public void countDownFinish() {
        // Restarts the countdown before reporting, so a learning-time update is sent each period
        // until onPause cancels the timer.
        countDownTimer.countDown(60000);
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        new UpdateTimeLearningLogic().updateTimeLearning(utilsReference.getTOKEN(), course, "kanji");
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTimeLearning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // countDownTimer is created in onResume, which runs before any onPause, so it is set here.
        countDownTimer.cancelTimer();
    }

    private void actionClick() {
        tblJPSheet.setOnClickListener(this);
        imgExercise.setOnClickListener(this);
        llnExercise.setOnClickListener(this);
    }

    private void initProgressBar() {
        pd = new ProgressDialogCustom(this);
        pd.setCancelable(true);
        // The transparent window background leaves only the custom dialog's own layout visible.
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void setupSheet() {
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    // Expanded, the sheet title shows the character of the kanji on the current
                    // page; collapsed, it shows the generic example title.
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        tblJPSheet.setTextSize(13.0f);
                        tblJPSheet.setText(modelGetKanjiJson.getKanjis().get(nowPosition).getCharacter());
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        tblJPSheet.setTextSize(13.0f);
                        tblJPSheet.setText(getString(R.string.title_example_vocabulary));
                    }
                    break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Builds "a,b,c," with a trailing comma and stores it under the key for the current level.
     * Each pass writes the prefix built so far, so the last write holds the full list; for [2,0,5]
     * the stored value ends as "2,0,5,". A course level other than 5, 4 or 3 stores nothing.
     */
    private void putPositionKanji(ArrayList<Integer> arrPosition) {
        StringBuilder writeString = new StringBuilder();
        for (int index : arrPosition) {
            writeString.append(index).append(",");
            if (positionCourse == 5)
                utilsReference.putPositionKanjiN5(writeString.toString());
            if (positionCourse == 4)
                utilsReference.putPositionKanjiN4(writeString.toString());
            if (positionCourse == 3)
                utilsReference.putPositionKanjiN3(writeString.toString());
        }
    }

    private void getData() {
        Intent intent = getIntent();
        modelGetKanjiJson = (ModelGetKanjiJson) intent.getSerializableExtra("data");
        lessonId = intent.getStringExtra("lessonId");
        positionLesson = intent.getIntExtra("positionLesson", 0);
        positionCourse = intent.getIntExtra("positionCourse", 0);
        course = intent.getStringExtra("course");
        modelRouteLevel = (ModelRouteLevel) intent.getSerializableExtra("route");
        // Only levels 5, 4 and 3 have a stored list to read.
        String read = "";
        if (positionCourse == 5)
            read = utilsReference.getPositionKanjiN5();
        if (positionCourse == 4)
            read = utilsReference.getPositionKanjiN4();
        if (positionCourse == 3)
            read = utilsReference.getPositionKanjiN3();
        // String.split drops trailing empty strings, so "2,0,5," yields three entries and
        // arrPosition becomes [2,0,5].
        String[] arr = read.split(",");
        for (String anArr : arr) {
            arrPosition.add(Integer.valueOf(anArr));
        }
        fragmentList = new ArrayList<>();
        for (int index = 0; index < modelGetKanjiJson.getKanjis().size(); index++) {
            FragmentItemKanjiAdvance fragmentItemKanji = new FragmentItemKanjiAdvance();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", modelGetKanjiJson.getKanjis().get(index));
            bundle.putInt("position", index);
            bundle.putSerializable("arr", modelGetKanjiJson);
            bundle.putInt("size", modelGetKanjiJson.getKanjis().size());
            // positionLesson must index an existing entry of the saved list; each fragment
            // receives the saved page of this lesson.
            bundle.putInt("statePosition", arrPosition.get(positionLesson));
            fragmentItemKanji.setArguments(bundle);
            fragmentList.add(fragmentItemKanji);
        }
        // map data to viewPager
        ViewPagerSliderAdapter pagerSliderAdapter = new ViewPagerSliderAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerSliderAdapter);
        viewPager.setPageTransformer(true, new ScaleInOutTransformer());
        viewPager.addOnPageChangeListener(this);
        // Restores the saved page only if it is inside the kanji list. For example, with 10 kanji,
        // a saved 4 opens page 4, but a saved 12 falls back to page 0.
        if (modelGetKanjiJson.getKanjis().size() > arrPosition.get(positionLesson)) {
            displayOnchange(arrPosition.get(positionLesson));
            viewPager.setCurrentItem(arrPosition.get(positionLesson));
        } else {
            displayOnchange(0);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Loads the examples string for the given page as inline HTML decoded as UTF-8.
     */
    private void displayOnchange(final int position) {
        wvExample.loadData(modelGetKanjiJson.getKanjis().get(position).getExamples(),
                "text/html; charset=utf-8", "UTF-8");

    }

    private void actionBar() {
        setSupportActionBar(tbKanji);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbKanji.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbKanji.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current page in this lesson's slot before persisting, then closes the
                // screen.
                arrPosition.set(positionLesson, nowPosition);
                putPositionKanji(arrPosition);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The parent call finishes the activity; the position is saved right after it, in the same
        // way as the toolbar handler.
        super.onBackPressed();
        arrPosition.set(positionLesson, nowPosition);
        putPositionKanji(arrPosition);
    }

    private void initView() {
        tbKanji = findViewById(R.id.tbKanji);
        viewPager = findViewById(R.id.viewpager);
        wvExample = findViewById(R.id.wvExample);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        tblJPSheet = findViewById(R.id.tblJPSheet);
        imgExercise = findViewById(R.id.imgExercise);
        llnExercise = findViewById(R.id.llnExercise);
        // Creates the preferences helper and an empty position list here, before getData fills
        // them.
        utilsReference = UtilsReference.getInstance(getApplicationContext());
        arrPosition = new ArrayList<>();
        initProgressBar();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps nowPosition and the example WebView in step with the page the user swipes to.
        nowPosition = position;
        displayOnchange(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tblJPSheet: {
                // Tapping the header toggles the sheet: any state other than expanded expands it,
                // and expanded collapses it.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
            break;
            case R.id.imgExercise:
            case R.id.llnExercise: {
                // Each of the four options sets challenge to 0, 5, 10 or 15 and starts the same
                // exercise fetch.
                View dialogView = getLayoutInflater().inflate(R.layout.alert_choice_challenges_exercise, null);
                TextView tvDefault = (TextView) dialogView.findViewById(R.id.tblDefault);
                TextView tvChallenge5 = (TextView) dialogView.findViewById(R.id.tblChallenge5);
                TextView tvChallenge10 = (TextView) dialogView.findViewById(R.id.tblChallenge10);
                TextView tvChallenge15 = (TextView) dialogView.findViewById(R.id.tblChallenge15);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                tvDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        getDataExercise();
                        challenge = 0;
                    }
                });
                tvChallenge5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        getDataExercise();
                        challenge = 5;
                    }
                });
                tvChallenge10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        getDataExercise();
                        challenge = 10;
                    }
                });
                tvChallenge15.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        getDataExercise();
                        challenge = 15;
                    }
                });

            }
            break;

        }
    }

    /**
     * Shows the progress dialog and requests the lesson's kanji exercises, passing this activity
     * as the view, so the result comes back through getExerciseSuccess or getExerciseError.
     */
    private void getDataExercise() {
        pd.show();
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        new GetExerciseCategoryLogic(this).getExerciseCategory(utilsReference.getTOKEN(), "kanji", lessonId);
    }

    @Override
    public void getExerciseSuccess(ArrayList<ModelGroupQA> arrData, String session) {
        pd.dismiss();
        Intent intent = new Intent(this, ExerciseAdvanceActivity.class);
        intent.putExtra("data", arrData);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("type", "kanji");
        intent.putExtra("session", session);
        intent.putExtra("course", course);
        intent.putExtra("challenge", challenge);
        intent.putExtra("route", modelRouteLevel);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }

    /**
     * Only E_SESSION_EXPIRED acts: it opens sign-in in a new task with the old task cleared, so
     * back cannot return here.
     */
    private void checkMessage(String code) {
        if (code.equals("E_SESSION_EXPIRED")) {
            Intent intent = new Intent(this, SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void getExerciseError(String message, String code) {
        pd.dismiss();
        checkMessage(code);
        // The error toast is shown for every code, including an expired session.
        CustomView.setToastError(getApplicationContext(), message);
    }
}
