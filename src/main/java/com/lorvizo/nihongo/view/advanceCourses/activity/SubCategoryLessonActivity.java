/*
 * Lets the user pick the kaiwa, listening or reading section of one lesson, using the lessonId,
 * course and route taken from the launching intent. A tap shows the progress dialog and sends a
 * request, with the stored token, through a logic class that reports back through this activity's
 * view interfaces. The success callbacks dismiss the dialog and open the next screen, passing
 * lessonId, course and route along. The error callbacks dismiss the dialog and show a toast, and
 * an expired session sends the user to sign-in.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKaiwaJson;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelRouteLevel;
import com.lorvizo.nihongo.presenter.advanceCourse.GetExerciseCategoryLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetKaiwaLessonLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetExerciseAdvance;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetKaiwaLesson;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;

import java.util.ArrayList;
import java.util.Objects;

public class SubCategoryLessonActivity extends AppCompatActivity implements View.OnClickListener, ViewGetKaiwaLesson, ViewGetExerciseAdvance {

    private LinearLayout llnKaiwa, llnListening, llnReading;
    private Toolbar tbSubLesson;
    private String lessonId = "", course = "";
    private ProgressDialog pd;
    private UtilsReference utilsReference;
    private ModelRouteLevel modelRouteLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_lesson);
        initView();
        actionBar();
        getData();
        initProgressBar();
        actionClick();
    }

    private void getData() {
        // getStringExtra returns null for a missing key, which replaces the "" defaults with null.
        Intent dataLesson = getIntent();
        lessonId = dataLesson.getStringExtra("lessonId");
        course = dataLesson.getStringExtra("course");
        modelRouteLevel = (ModelRouteLevel) dataLesson.getSerializableExtra("route");
    }

    private void actionClick() {
        llnKaiwa.setOnClickListener(this);
        llnListening.setOnClickListener(this);
        llnReading.setOnClickListener(this);
    }

    private void actionBar() {
        setSupportActionBar(tbSubLesson);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbSubLesson.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbSubLesson.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initProgressBar() {
        pd = new ProgressDialogCustom(this);
        // Cancelling only hides the dialog; nothing here stops the request, and its callback still
        // opens the next screen.
        pd.setCancelable(true);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        tbSubLesson = findViewById(R.id.tbSubLesson);
        llnKaiwa = findViewById(R.id.llnKaiwa);
        llnListening = findViewById(R.id.llnListening);
        llnReading = findViewById(R.id.llnReading);
        utilsReference = UtilsReference.getInstance(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        // Each row maps to one request. Listening and reading use the same call and differ only in
        // the category string.
        switch (v.getId()) {
            case R.id.llnKaiwa:
                new GetKaiwaLessonLogic(this).getCategoryLesson(utilsReference.getTOKEN(), lessonId, false);
                pd.show();
                break;

            case R.id.llnListening:
                pd.show();
                new GetExerciseCategoryLogic(this).getExerciseCategory(utilsReference.getTOKEN(), "listening-comprehension", lessonId);
                break;

            case R.id.llnReading:
                pd.show();
                new GetExerciseCategoryLogic(this).getExerciseCategory(utilsReference.getTOKEN(), "reading-comprehension", lessonId);
                break;
        }
    }

    @Override
    public void getKaiwaLessonSuccess(ModelGetKaiwaJson modelGetKaiwaJson) {
        pd.dismiss();
        Intent intentKaiwa = new Intent(this, AdvanceKaiwaActivity.class);
        intentKaiwa.putExtra("data", modelGetKaiwaJson);
        intentKaiwa.putExtra("course", course);
        intentKaiwa.putExtra("route", modelRouteLevel);
        startActivity(intentKaiwa);
    }

    @Override
    public void getKaiwaLessonError(String message, int code) {
        pd.dismiss();
        // The code goes to the maintenance check first, and the toast is shown either way.
        CustomView.isServerMaintenance(code, getApplicationContext());
        CustomView.setToastError(getApplicationContext(), message);
    }

    @Override
    public void getExerciseSuccess(ArrayList<ModelGroupQA> arrModelGroupQA, String session) {
        pd.dismiss();
        Intent intent = new Intent(this, ExerciseAdvanceActivity.class);
        intent.putExtra("data", arrModelGroupQA);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("type", "others");
        intent.putExtra("session", session);
        intent.putExtra("course", course);
        intent.putExtra("route", modelRouteLevel);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }

    /**
     * Only E_SESSION_EXPIRED redirects. The flags clear the whole task, so Back cannot return to
     * screens from the expired session, and any other code just leads to the toast.
     */
    private void checkMessage(String code) {
        if (code.equals("E_SESSION_EXPIRED")) {
            Intent intentSignIn = new Intent(this, SignInActivity.class);
            intentSignIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentSignIn);
            finish();
        }
    }

    @Override
    public void getExerciseError(String messError, String code) {
        pd.dismiss();
        checkMessage(code);
        CustomView.setToastError(getApplicationContext(), messError);
    }
}
