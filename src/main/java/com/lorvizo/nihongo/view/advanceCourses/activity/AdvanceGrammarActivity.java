/*
 * Renders a grammar lesson passed in the intent: the title, then one inflated row per point, with
 * its HTML content turned into styled text. onCreate runs initView, actionBar and getData in that
 * order, since the later steps use the views initView looks up. While the screen is resumed a
 * 60-second CountDownTimer runs. Each finish rearms it and sends a learning-time update for the
 * course under "grammar".
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGrammarJson;
import com.lorvizo.nihongo.presenter.account.UpdateTimeLearningLogic;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;

/**
 * A lesson's grammar points, each a title and its HTML content. LessonCategoryActivity opens it with
 * "data" (ModelGrammarJson), "lessonId", "course" and "route". As on the vocabulary and kanji
 * screens, a minute of learning in the course is reported each minute the screen is in front.
 */
public class AdvanceGrammarActivity extends AppCompatActivity implements ViewCountDownTimer {

    private Toolbar tbGrammar;
    private TextView tblTitle;
    private LinearLayout llnPoints;
    /**
     * Replaced by the "course" extra in getData and sent with every time update; it becomes null
     * if that extra is absent.
     */
    private String course = "";
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_grammar);
        initView();
        actionBar();
        getData();
    }

    private void initView() {
        tbGrammar = findViewById(R.id.tbGrammar);
        tblTitle = findViewById(R.id.tblTitle);
        llnPoints = findViewById(R.id.llnPoints);
    }

    private void actionBar() {
        setSupportActionBar(tbGrammar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbGrammar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbGrammar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        ModelGrammarJson grammar = (ModelGrammarJson) getIntent().getSerializableExtra("data");
        course = getIntent().getStringExtra("course");
        tblTitle.setText(grammar.getTitle());
        for (ModelGrammarJson.Point point : grammar.getPoints()) {
            // Inflating against the parent without attaching keeps the row's layout parameters
            // from item_grammar_point; addView attaches it afterwards.
            View row = getLayoutInflater().inflate(R.layout.item_grammar_point, llnPoints, false);
            ((TextView) row.findViewById(R.id.tblTitle)).setText(point.getTitle());
            ((TextView) row.findViewById(R.id.tblContent)).setText(Html.fromHtml(point.getContent()));
            llnPoints.addView(row);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh timer on each resume, cancelled in onPause, so time counts only while the screen
        // is in front and each return starts a full minute again.
        countDownTimer = new CountDownTimer(this);
        countDownTimer.countDown(60000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.cancelTimer();
    }

    /**
     * Ticks are not displayed on this screen; only the finish is used.
     */
    @Override
    public void countDownStart(String hour, String minute, String second) {

    }

    @Override
    public void countDownFinish() {
        // Rearmed before the update is sent, so the next minute starts counting at once.
        countDownTimer.countDown(60000);
        new UpdateTimeLearningLogic().updateTimeLearning(UtilsReference.getInstance(this).getTOKEN(), course, "grammar");
    }
}
