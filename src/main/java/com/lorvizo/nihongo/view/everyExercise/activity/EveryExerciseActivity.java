/*
 * Shows the screen for the "every" exercise type: a participant count, plus either a finished
 * state with the user's score or a continue button. Start fetches the question groups with the
 * stored token and opens ExerciseAdvanceActivity for a result; a reply with request and result
 * code 100 updates the button and the score. The history icon fetches past results and opens
 * HistoryExerciseActivity. Both requests show the progress dialog, and every success and error
 * callback dismisses it. The score is kept in the public static point, which onResume re-renders,
 * so its value persists across instances.
 */
package com.lorvizo.nihongo.view.everyExercise.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetEveryExercise;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetHistoryExercise;
import com.lorvizo.nihongo.presenter.everyExercise.GetEveryExerciseLogic;
import com.lorvizo.nihongo.presenter.everyExercise.GetExerciseHistoryLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseAdvanceActivity;
import com.lorvizo.nihongo.view.everyExercise.interface_view.ViewGetEveryExercise;
import com.lorvizo.nihongo.view.everyExercise.interface_view.ViewGetHistoryExercise;

import java.util.ArrayList;
import java.util.Objects;

public class EveryExerciseActivity extends AppCompatActivity implements View.OnClickListener, ViewGetEveryExercise, ViewGetHistoryExercise {
    private Toolbar tbEveryExercise;
    private TextView tblParticipants, tblPoint;
    private Button btnStart; private ProgressDialog pd; private ImageView imgHistory;
    /**
     * key is 1 when the launching Intent carried exercise data. point is public static, so a score
     * written by one instance is still there for the next, and onResume renders it.
     */
    private int key = 0; public static String point = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_exercise);
        initView();
        actionBar();
        getData();
        actionClick();
    }

    private void actionBar() {
        setSupportActionBar(tbEveryExercise);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbEveryExercise.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbEveryExercise.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void actionClick() {
        btnStart.setOnClickListener(this);
        imgHistory.setOnClickListener(this);
    }

    private void initProgressBar() {
        pd = new ProgressDialogCustom(this);
        pd.setCancelable(true);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressLint("SetTextI18n")
    private void getData() {
        Intent intent = getIntent();
        // Any key other than 1, including a missing extra that defaults to 0, shows the
        // no-exercise state and hides the start button.
        key = intent.getIntExtra("key", 0);
        if(key == 1) {
            ModelGetEveryExercise modelGetEveryExercise = (ModelGetEveryExercise) intent.getSerializableExtra("data");
            tblParticipants.setText(getString(R.string.title_participants) + modelGetEveryExercise.getParticipants());
            try {
                // A null user paper makes isMarked throw. The catch below then hides the score,
                // just as for an unmarked paper, and the button keeps its layout text.
                if (modelGetEveryExercise.getUserPaper().isMarked()) {
                    btnStart.setText(getString(R.string.title_finished));
                    point = String.valueOf(modelGetEveryExercise.getUserPaper().getPoints());
                    // The score text is cut to four characters. For example, 7.333333 becomes
                    // "7.33", while 8.5 stays as it is.
                    if (point.length() > 4) {
                        point = point.substring(0, 4);
                    }
                    tblPoint.setText(getString(R.string.title_point_every_exercise) + point);
                } else {
                    btnStart.setText(getString(R.string.title_continue));
                    tblPoint.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
                    tblPoint.setVisibility(View.GONE);
            }


        }else{
            tblPoint.setVisibility(View.GONE);
            tblParticipants.setText(getString(R.string.title_no_exercise_today));
            btnStart.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and also after onActivityResult, so the text set here replaces
        // whatever onActivityResult put in tblPoint. The text only shows while tblPoint is
        // visible.
        if (point.length() > 4) {
            point = point.substring(0, 4);
        }
        tblPoint.setText(getString(R.string.title_point_every_exercise) + point);
    }

    private void initView() {
        tbEveryExercise = findViewById(R.id.tbEveryExercise);
        tblParticipants = findViewById(R.id.tblParticipants);
        tblPoint = findViewById(R.id.tblPoint);
        btnStart = findViewById(R.id.btnStart);
        imgHistory = findViewById(R.id.imgHistory);
        initProgressBar();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnStart:
                // Each tap fetches the exercise from the server again rather than reusing the
                // Intent data.
                pd.show();
                UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
                GetEveryExerciseLogic getEveryExerciseLogic = new GetEveryExerciseLogic(this);
                getEveryExerciseLogic.getEveryExercise(utilsReference.getTOKEN());
                break;
            case R.id.imgHistory:
                pd.show();
                GetExerciseHistoryLogic getExerciseHistoryLogic = new GetExerciseHistoryLogic(this);
                getExerciseHistoryLogic.getExerciseHistory(UtilsReference.getInstance(getApplicationContext()).getTOKEN());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request 100 with result code 100 are handled. Such a reply must carry an
        // Intent with a "title" extra, because it is dereferenced. Titles other than "exit" and
        // "finished" change nothing.
        if(requestCode == 100 && resultCode == 100){
            String title = data.getStringExtra("title");
            if(title.equals("exit")){
                btnStart.setText(getString(R.string.title_continue));
            }else if(title.equals("finished")) {
                btnStart.setText(getString(R.string.title_finished));
                tblPoint.setVisibility(View.VISIBLE);
                tblPoint.setText(data.getStringExtra("point"));
            }
        }
    }

    @Override
    public void getEveryExerciseSuccess(ArrayList<ModelGroupQA> modelGroupQAArrayList, String endTimes) {
        pd.dismiss();
        Intent intent = new Intent(this, ExerciseAdvanceActivity.class);
        // The exercise opens with an empty lessonId and session and type "every".
        intent.putExtra("data", modelGroupQAArrayList);
        intent.putExtra("lessonId", "");
        intent.putExtra("type", "every");
        intent.putExtra("session", "");
        // Request code 100 is what lets onActivityResult recognise the reply.
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }

    @Override
    public void getEveryExerciseError(String message, int code) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
        CustomView.isServerMaintenance(code, getApplicationContext());
    }

    @Override
    public void getExerciseHistorySuccess(ModelGetHistoryExercise modelGetHistoryExercise) {
        // Logs how many history entries came back. getHistories must be non-null at this point.
        Log.d("EveryExercise", "" + modelGetHistoryExercise.getHistories().size());
        pd.dismiss();
        Intent intent = new Intent(this, HistoryExerciseActivity.class);
        // The whole model is passed as a Serializable extra, and HistoryExerciseActivity reads it
        // back under "data".
        intent.putExtra("data", modelGetHistoryExercise);
        startActivity(intent);
    }

    @Override
    public void getExerciseHistoryError(String message, int code) {
        // The screen stays as it is; the dialog is dismissed, the message is toasted and the code
        // is passed to isServerMaintenance.
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
        CustomView.isServerMaintenance(code, getApplicationContext());
    }
}
