/*
 * Shows the sections of one exam and, when Start is pressed, runs two requests in a chain before
 * opening the test screen. StartContestExamLogic first starts the contest with the token and
 * examId and returns a session id. GetDataExamLogic then loads the exam data with the token,
 * examId and that id. One progress dialog, shown on Start, covers both requests and closes on
 * either error or once the data arrives. The data, both ids and the title are then passed to
 * ExamTestActivity, and this screen finishes itself.
 */
package com.lorvizo.nihongo.view.exam.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.exam.ItemSectionExamAdapter;
import com.lorvizo.nihongo.customView.GridSpacingItemDecoration;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.exam.ModelDataExam;
import com.lorvizo.nihongo.model.exam.ModelGetSectionInfo;
import com.lorvizo.nihongo.presenter.exam.GetDataExamLogic;
import com.lorvizo.nihongo.presenter.exam.StartContestExamLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetDataExam;
import com.lorvizo.nihongo.view.exam.interface_view.ViewStartContest;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as its own click listener and as the receiver for both request chains, so all callbacks
 * share the fields below.
 */
public class ExamMainActivity extends AppCompatActivity implements View.OnClickListener, ViewStartContest, ViewGetDataExam {

    /**
     * Init bar
     */
    private Toolbar tbMainExam;
    /**
     * Init view
     */
    private TextView tblTitleExam;
    private Button btnStart;
    private RecyclerView rvSection;
    /**
     * Progress dialog
     */
    private ProgressDialog pd;

    /**
     * Filled from the launching Intent in getData; its section list feeds the adapter.
     */
    private ModelGetSectionInfo modelGetSectionInfo;
    /**
     * Read from the Intent and used in both requests, then forwarded unchanged to
     * ExamTestActivity.
     */
    private String examId = "";
    /**
     * Empty until startContestExamSuccess stores the returned id, which the data request and the
     * test screen both need.
     */
    private String examSid = "";
    private String title = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_main);

        // initView must run first: getData binds rvSection, and onClick shows the dialog created
        // there.
        initView();
        actionBar();
        getData();
        actionClick();
    }

    private void getData() {
        Intent i = getIntent();
        // Expects a Serializable under "data" plus the string extras "examId" and "title" from the
        // caller.
        modelGetSectionInfo = (ModelGetSectionInfo) i.getSerializableExtra("data");
        examId = i.getStringExtra("examId");
        title = i.getStringExtra("title");

        ItemSectionExamAdapter adapter = new ItemSectionExamAdapter(getApplicationContext(), modelGetSectionInfo.getSections());
        rvSection.addItemDecoration(new GridSpacingItemDecoration(1, 16, false));
        // A span count of 1 lays the sections out as one vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rvSection.setLayoutManager(gridLayoutManager);
        rvSection.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void actionClick() {
        btnStart.setOnClickListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void actionBar() {
        setSupportActionBar(tbMainExam);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbMainExam.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbMainExam.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        // Init view bar
        tbMainExam = (Toolbar) findViewById(R.id.tbMainExam);
        // Init view
        tblTitleExam = (TextView) findViewById(R.id.tblTitleExam);
        btnStart = (Button) findViewById(R.id.btnStartExam);
        rvSection = (RecyclerView) findViewById(R.id.rvSection);
        // Init Progress
        initProgressBar();
    }

    @Override
    public void onClick(View view) {
        // Only btnStartExam is registered with this listener, so it is the only case handled.
        switch (view.getId()) {
            case R.id.btnStartExam:
                // Shown here and left up through both requests; it is dismissed only in the error
                // callbacks or in getDataExamSuccess.
                pd.show();
                UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
                StartContestExamLogic contestExamLogic = new StartContestExamLogic(this);
                contestExamLogic.startContestExam(utilsReference.getTOKEN(), examId);
                break;
        }
    }

    private void initProgressBar() {
        pd = new ProgressDialogCustom(this);
        // Not cancelable, so the back key cannot dismiss it halfway through the two-step request.
        pd.setCancelable(false);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void startContestExamSuccess(String sid) {
        // Saved before the second request because getDataExamSuccess forwards it to the test
        // screen.
        examSid = sid;
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        GetDataExamLogic getDataExamLogic = new GetDataExamLogic(this);
        Log.d("ExamMain", examId);
        Log.d("ExamMain", examSid);
        // Second step of the chain; the dialog stays showing, so a failure here is reported
        // through getDataExamError.
        getDataExamLogic.getDataExam(utilsReference.getTOKEN(), examId, examSid);
    }

    @Override
    public void startContestExamError(String message, int errorCode) {
        // The first request failed, so the chain stops here and the dialog from onClick must be
        // closed.
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
    }

    @Override
    public void getDataExamSuccess(ArrayList<ModelDataExam> modelDataExams) {
        pd.dismiss();
        Intent i = new Intent(ExamMainActivity.this, ExamTestActivity.class);
        // This resolves to the Serializable overload of putExtra, so each ModelDataExam in the
        // list must be serializable at runtime.
        i.putExtra("data", modelDataExams);
        i.putExtra("examId", examId);
        i.putExtra("examSid", examSid);
        i.putExtra("title", title);
        startActivity(i);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
        // Finishing removes this screen from the back stack, so leaving the test does not return
        // to the Start button for the same session.
        finish();
    }

    @Override
    public void getDataExamError(String message, int errorCode) {
        // Closes the dialog that has been showing since onClick, then reports the message and the
        // error code the same way as the first step.
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
    }
}
