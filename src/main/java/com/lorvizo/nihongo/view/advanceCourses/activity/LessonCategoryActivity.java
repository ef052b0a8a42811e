/*
 * Shows one lesson's menu of study sections and routes each tap either straight to another screen
 * or through a presenter request whose result comes back through the callback methods below.
 * onCreate binds views, builds the loading dialog, sets up the toolbar, reads the lesson's extras
 * from the launching intent and only then attaches click handling, because the click handlers read
 * the lesson id, course, route and token helper that getData stores. Vocabulary, kanji, exercise
 * and game taps show the progress dialog before calling their presenter, and the matching success
 * or error callback dismisses it. Success callbacks pass the received payload plus the stored
 * lesson context to the next screen. Error callbacks toast the message and send the user to
 * sign-in when the status code marks an expired session.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKanjiJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVocabularyJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGrammarJson;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelRouteLevel;
import com.lorvizo.nihongo.presenter.advanceCourse.GetExerciseLessonLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetGrammarLessonLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetKanjisLessonLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetVocabularyLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetExerciseAdvance;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetKanjisLesson;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetVocabulary;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewGetGrammar;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Each presenter is constructed with this activity as its argument, and the interface methods
 * below handle its results, so this class is the view for all four lesson requests.
 */
public class LessonCategoryActivity extends AppCompatActivity implements View.OnClickListener, ViewGetVocabulary,
        ViewGetKanjisLesson, ViewGetGrammar, ViewGetExerciseAdvance {

    private Toolbar tbCategoryAdvance;
    /**
     * Shared loading dialog: shown before the vocabulary, kanji, exercise and game requests and
     * dismissed in their success and error callbacks.
     */
    private ProgressDialog pd;

    /*Field content data*/
    private TextView tblTitleLesson;
    private LinearLayout llnVocabulary, llnGrammar, llnKanji, llnAvance, llnExercise, llnGame, llnIntroduction;
    /**
     * Lesson context copied from the intent in getData and forwarded to follow-up screens; these
     * start empty but become null if the launcher omits the extra, since getStringExtra returns
     * null for a missing key.
     */
    private String lessonId = "", course = "";
    /**
     * Default to 0 when the extras are missing; only the vocabulary and kanji screens receive
     * them.
     */
    private int positionLesson = 0, positionCourse = 0;
    private ModelRouteLevel modelRouteLevel;
    private SimpleRatingBar rbExercise;
    /**
     * Set in getData; every presenter request in onClick reads the session token from it, so it
     * must exist before any tap.
     */
    private UtilsReference utilsReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_category);

        // Order matters: views must be bound before getData writes the title and rating, and all
        // fields must be filled before actionClick lets taps reach onClick.
        initView();
        initProgressBar();
        actionBar();
        getData();
        actionClick();
    }

    /**
     * All seven section rows share this activity as listener, so onClick tells them apart by view
     * id.
     */
    private void actionClick() {
        llnVocabulary.setOnClickListener(this);
        llnGrammar.setOnClickListener(this);
        llnKanji.setOnClickListener(this);
        llnAvance.setOnClickListener(this);
        llnExercise.setOnClickListener(this);
        llnGame.setOnClickListener(this);
        llnIntroduction.setOnClickListener(this);
    }

    private void getData() {
        Intent intent = getIntent();
        String titleLesson = intent.getStringExtra("titleLesson");
        course = intent.getStringExtra("course");
        tblTitleLesson.setText(titleLesson);
        lessonId = intent.getStringExtra("lessonId");
        positionLesson = intent.getIntExtra("positionLesson", 0);
        positionCourse = intent.getIntExtra("positionCourse", 0);

        modelRouteLevel = (ModelRouteLevel) intent.getSerializableExtra("route");
        // The lesson's vote is shown on the rating bar; for example an extra of 3.5 fills three
        // and a half stars, and a missing extra shows 0.
        float vote = intent.getFloatExtra("voteLesson", 0);
        rbExercise.setRating(vote);

        utilsReference = UtilsReference.getInstance(getApplicationContext());
    }

    private void initProgressBar() {
        pd = new ProgressDialogCustom(this);
        // Cancelable, so the back key can close the dialog while a request is still running.
        pd.setCancelable(true);
        // requireNonNull throws at once if the dialog has no window; the transparent background
        // leaves only the custom dialog's own layout visible.
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void actionBar() {
        setSupportActionBar(tbCategoryAdvance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbCategoryAdvance.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        // The toolbar's up arrow just finishes this activity, returning to whatever screen is
        // below it on the back stack.
        tbCategoryAdvance.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Init view
     */
    private void initView() {
        tbCategoryAdvance = findViewById(R.id.tbLessonCategory);

        /*Field content data*/
        tblTitleLesson = findViewById(R.id.tblTitleLesson);
        llnVocabulary = findViewById(R.id.llnVocabulary);
        // Field names and layout ids differ here, e.g. llnGrammar uses R.id.llnGramar and
        // llnExercise uses R.id.llnPratice; onClick switches on these ids, so renaming one means
        // editing both places.
        llnGrammar = findViewById(R.id.llnGramar);
        llnKanji = findViewById(R.id.llnKanji);
        llnAvance = findViewById(R.id.llnAdvance);
        llnExercise = findViewById(R.id.llnPratice);
        llnGame = findViewById(R.id.llnGame);
        rbExercise = findViewById(R.id.rbExercise);
        llnIntroduction = findViewById(R.id.llnIntroduction);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the sub-category screen directly, with no network request, passing lesson id,
            // course and route.
            case R.id.llnAdvance:
                intent = new Intent(this, SubCategoryLessonActivity.class);
                intent.putExtra("lessonId", lessonId);
                intent.putExtra("course", course);
                intent.putExtra("route", modelRouteLevel);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
                break;
            case R.id.llnVocabulary:
                pd.show();
                GetVocabularyLogic vocabularyLogic = new GetVocabularyLogic(this);
                // false marks a normal vocabulary request; the game branch makes the same call
                // with true, which makes getVobularySuccess open the recording exercise instead of
                // the vocabulary screen.
                vocabularyLogic.getCategoryLesson(utilsReference.getTOKEN(), lessonId, false);

                break;
            case R.id.llnGramar:
                // Unlike the other request branches, this one shows no progress dialog, and the
                // grammar callbacks do not dismiss it either.
                GetGrammarLessonLogic grammarLessonLogic = new GetGrammarLessonLogic(this);
                grammarLessonLogic.getCategoryLesson(utilsReference.getTOKEN(), lessonId, false);

                break;
            case R.id.llnKanji:
                pd.show();
                GetKanjisLessonLogic getKanjisLessonLogic = new GetKanjisLessonLogic(this);
                getKanjisLessonLogic.getCategoryLesson(utilsReference.getTOKEN(), lessonId, false);

                break;

            case R.id.llnPratice:
                GetExerciseLessonLogic exerciseAdvance = new GetExerciseLessonLogic(this);
                exerciseAdvance.getExerciseLesson(utilsReference.getTOKEN(), lessonId);

                Log.d("LessonCategory", lessonId);
                pd.show();
                break;
            case R.id.llnGame:
                pd.show();
                GetVocabularyLogic vocabularyLogic1 = new GetVocabularyLogic(this);
                vocabularyLogic1.getCategoryLesson(utilsReference.getTOKEN(), lessonId, true);
                break;

            case R.id.llnIntroduction:
                // Inflated without a parent because the AlertDialog supplies the container through
                // setView.
                View dialog = getLayoutInflater().inflate(R.layout.dialog_introduction_basic, null);
                LinearLayout llnAlphe = dialog.findViewById(R.id.llnAlphe);
                // This local llnKanji shadows the field of the same name, so inside this case it
                // means the row in the dialog, not the lesson screen's kanji row.
                LinearLayout llnKanji = dialog.findViewById(R.id.llnKanji);
                TextView tblTitle1, tblTitle2;
                tblTitle1 = (TextView) dialog.findViewById(R.id.tblTitle1);
                tblTitle2 = (TextView) dialog.findViewById(R.id.tblTitle2);
                dialog.findViewById(R.id.devider).setVisibility(View.VISIBLE);
                llnKanji.setVisibility(View.VISIBLE);
                tblTitle1.setText(getString(R.string.title_reading));
                tblTitle2.setText(getString(R.string.title_listening));

                LinearLayout llnOthers = dialog.findViewById(R.id.llnOthers);
                LinearLayout llnCancel = dialog.findViewById(R.id.llnCancel);
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
                alertdialog.setView(dialog);

                // Declared final so the row listeners below can dismiss it.
                final AlertDialog alert = alertdialog.create();
                // Window attributes are set after create but before show, so the bottom-to-top
                // animation and bottom gravity apply when the dialog first appears.
                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottomTop;
                alert.getWindow().setGravity(Gravity.BOTTOM);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();

                // Each video row reads the "v" query parameter from a YouTube watch address and
                // builds a vnd.youtube: URI from it, so the video ID is handed to an app that
                // handles that scheme.
                llnAlphe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        Uri uri = Uri.parse("https://www.youtube.com/watch?v=iMakm7_LvzA");
                        String queryParameter = uri.getQueryParameter("v");

                        Uri data = Uri.parse("vnd.youtube:" + queryParameter);
                        Intent intent = new Intent(Intent.ACTION_VIEW, data);
                        startActivity(intent);
                    }
                });

                // Unlike the first row, this row and the kanji row do not dismiss the dialog, so
                // it is still showing when the user comes back.
                llnOthers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://www.youtube.com/watch?v=Y22gTX4OkqI");
                        String queryParameter = uri.getQueryParameter("v");

                        Uri data = Uri.parse("vnd.youtube:" + queryParameter);
                        Intent intent = new Intent(Intent.ACTION_VIEW, data);
                        startActivity(intent);
                    }
                });

                llnKanji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://www.youtube.com/watch?v=_Z--wVxmpjU");
                        String queryParameter = uri.getQueryParameter("v");

                        Uri data = Uri.parse("vnd.youtube:" + queryParameter);
                        Intent intent = new Intent(Intent.ACTION_VIEW, data);
                        startActivity(intent);
                    }
                });

                llnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void getVobularySuccess(ModelGetVocabularyJson data, boolean isGame) {
        pd.dismiss();
        if (data.getVocabularies().size() > 0) {
            Intent intent;
            if (isGame) {
                // The game screen receives only the payload, not the lesson context.
                intent = new Intent(this, ExerciseRecordActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            } else {
                intent = new Intent(this, AdvanceVocabularyActivity.class);
                intent.putExtra("lessonId", lessonId);
                intent.putExtra("data", data);
                intent.putExtra("positionLesson", positionLesson);
                intent.putExtra("positionCourse", positionCourse);
                intent.putExtra("course", course);
                intent.putExtra("route", modelRouteLevel);
                startActivity(intent);

            }
            overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
        } else {
            CustomView.setToastError(getApplicationContext(), getString(R.string.title_data_empty));
        }
    }

    @Override
    public void getVocabularyError(String message, String statusCode) {
        pd.dismiss();
        checkMessage(statusCode);
        CustomView.setToastError(getApplicationContext(), message);
    }

    @Override
    public void getKanjiLessonSuccess(ModelGetKanjiJson kanjiJson) {
        pd.dismiss();
        // Same empty check as vocabulary: zero kanji shows a toast instead of opening the kanji
        // screen.
        if (kanjiJson.getKanjis().size() > 0) {
            Intent intent = new Intent(this, AdvanceKanjiActivity.class);
            intent.putExtra("data", kanjiJson);
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("positionLesson", positionLesson);
            intent.putExtra("positionCourse", positionCourse);
            intent.putExtra("course", course);
            intent.putExtra("route", modelRouteLevel);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
        } else {
            CustomView.setToastError(getApplicationContext(), getString(R.string.title_data_empty));
        }
    }

    @Override
    public void getKanjiLessonError(String message, String statusCode) {
        pd.dismiss();
        checkMessage(statusCode);
        CustomView.setToastError(getApplicationContext(), message);
    }

    @Override
    public void getGrammarLessonSuccess(ModelGrammarJson data) {
        // Grammar data is forwarded without an empty check and without the lesson and course
        // positions.
        Intent intent = new Intent(this, AdvanceGrammarActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("course", course);
        intent.putExtra("route", modelRouteLevel);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }

    @Override
    public void getGrammarLessonError(String message, String statusCode) {
        CustomView.setToastError(getApplicationContext(), message);
        checkMessage(statusCode);
    }

    /**
     * Only the exact code E_SESSION_EXPIRED triggers this; NEW_TASK with CLEAR_TASK removes the
     * whole task, so back cannot return to lesson screens, and finish ends this one too.
     */
    private void checkMessage(String statusCode){
        if(statusCode.equals("E_SESSION_EXPIRED")){
            Intent intent = new Intent(LessonCategoryActivity.this, SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void getExerciseSuccess(ArrayList<ModelGroupQA> groupQAS, String sessionId) {
        pd.dismiss();
        Intent intent = new Intent(this, ExerciseAdvanceActivity.class);
        intent.putExtra("data", groupQAS);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("type", "final");
        intent.putExtra("session", "");
        intent.putExtra("course", course);
        intent.putExtra("route", modelRouteLevel);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }

    @Override
    public void getExerciseError(String message, String statusCode) {
        pd.dismiss();
        checkMessage(statusCode);
        CustomView.setToastError(getApplicationContext(), message);
    }
}
