/*
 * Shows a list of exams passed in by the launching intent and, when one is tapped, asks the
 * presenter for that exam's section info before opening the exam screen. onCreate binds the views
 * and builds the progress dialog, sets up the toolbar, fills a one-column list from the intent's
 * serialized "data" extra, then attaches the tap handler. A tap shows the blocking dialog, and the
 * presenter answers through getInfoSuccess or getInfoError, each of which dismisses it. The title
 * received in the intent is carried forward to the next screen.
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
import android.view.View;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.exam.ItemExamAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.GridSpacingItemDecoration;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.model.exam.ModelGetExams;
import com.lorvizo.nihongo.model.exam.ModelGetSectionInfo;
import com.lorvizo.nihongo.presenter.exam.GetInfoExamLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetInfoExam;

import java.util.Objects;

public class ListExamActivity extends AppCompatActivity implements ViewGetInfoExam {

    private Toolbar tbListExam;
    private RecyclerView rvExam;
    private ItemExamAdapter adapter;
    private ModelGetExams modelGetExams;
    private ProgressDialog pd;
    private TextView tblTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_exam);
        // The order matters: initView assigns pd, tblTitle and rvExam, which the later steps use,
        // and actionClick reads modelGetExams, which display sets.
        initView();
        actionBar();
        display();
        actionClick();

    }

    private void actionClick() {
        final UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        final GetInfoExamLogic mGetInfoExamLogic = new GetInfoExamLogic(this);
        rvExam.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), rvExam, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The dialog cannot be cancelled, so it stays up until one of the two presenter
                // callbacks dismisses it.
                pd.show();
                // The position indexes the same exam list handed to the adapter in display, so
                // tapping row n requests the exam at index n.
                mGetInfoExamLogic.getInfoExam(utilsReference.getTOKEN(), modelGetExams.getExams().get(position).getId());
            }
        }));

    }

    private void initProgress() {
        pd = new ProgressDialogCustom(this);
        // Because the dialog is not cancellable, the back key cannot hide it while a request is
        // pending.
        pd.setCancelable(false);
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void display() {
        Intent intent = getIntent();
        // If the "data" extra is absent, modelGetExams is null and the getExams call below throws
        // a NullPointerException.
        modelGetExams = (ModelGetExams) intent.getSerializableExtra("data");
        tblTitle.setText(intent.getStringExtra("title"));
        adapter = new ItemExamAdapter(getApplicationContext(), modelGetExams.getExams());
        rvExam.addItemDecoration(new GridSpacingItemDecoration(1, 4, false));
        // A span count of 1 lays the items out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rvExam.setLayoutManager(layoutManager);
        rvExam.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void initView() {
        tbListExam = findViewById(R.id.tbListExam);
        tblTitle = findViewById(R.id.tblTitle);
        rvExam = findViewById(R.id.rvListExam);
        initProgress();
    }

    private void actionBar() {
        setSupportActionBar(tbListExam);
        // requireNonNull throws if no support action bar is set, so this call must follow
        // setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        tbListExam.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbListExam.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getInfoSuccess(ModelGetSectionInfo model, String examId) {
        pd.dismiss();
        Intent intent = new Intent(ListExamActivity.this, ExamMainActivity.class);
        intent.putExtra("data", model);
        intent.putExtra("examId", examId);
        // Forwards the text currently shown, which is the "title" extra this screen received.
        intent.putExtra("title", tblTitle.getText().toString());
        startActivity(intent);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }

    @Override
    public void getInfoError(String mess, int status) {
        // Dismissing first leaves the list usable again after a failed request, so the user can
        // tap another exam.
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), mess);
    }
}
