/*
 * Shows the exam categories handed over by the launching screen as a single-column list, and
 * fetches the exams of whichever category is tapped. A tap stores its index, shows a blocking
 * progress dialog and asks GetExamsLogic for that category's exams using the saved token and the
 * category id. On success the exams and the tapped category's title go to ListExamActivity. On
 * failure the dialog closes, the message is toasted and the error code is handed to the
 * maintenance check.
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

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.exam.ItemExamCateogryAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.GridSpacingItemDecoration;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.model.exam.ModelGetCategoryJson;
import com.lorvizo.nihongo.model.exam.ModelGetExams;
import com.lorvizo.nihongo.presenter.exam.GetExamsLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetExams;

import java.util.Objects;

/**
 * Implements ViewGetExams so it can be passed to GetExamsLogic as the receiver of its success and
 * error results.
 */
public class ExamActivity extends AppCompatActivity implements ViewGetExams {

    /**
     * Init View
     */
    private RecyclerView rvExams;
    /**
     * Init Variable
     */
    private int positionClick = 0;
    /**
     * Init view bar
     */
    private Toolbar tbExam;

    /**
     * Read from the launching Intent in getData; both the click handler and getExamsSuccess index
     * its category list, so it must be set before any tap.
     */
    private ModelGetCategoryJson modelGetCategoryJson;

    /**
     * Progress dialog
     */
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // initView must run first, because getData and actionClick use rvExams and the click
        // handler shows the dialog that initView creates.
        initView();
        actionBar();
        getData();
        actionClick();
    }

    private void getData() {
        Intent i = getIntent();

        // Expects a Serializable under the key "data"; its category list is bound to the adapter
        // as is.
        modelGetCategoryJson = (ModelGetCategoryJson) i.getSerializableExtra("data");

        ItemExamCateogryAdapter adapter = new ItemExamCateogryAdapter(getApplicationContext(), modelGetCategoryJson.getExamCategories());
        rvExams.addItemDecoration(new GridSpacingItemDecoration(1, 12, false));
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rvExams.setLayoutManager(gridLayoutManager);
        rvExams.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void initProgress() {
        pd = new ProgressDialogCustom(this);
        // Not cancelable, so the back key cannot hide it while a request runs; only the two result
        // callbacks dismiss it.
        pd.setCancelable(false);
        // A fully transparent background, so only the dialog's own content shows.
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void actionClick() {
        // Created once and reused for every tap; passing this makes the activity the receiver of
        // its results.
        final GetExamsLogic mGetExamsLogic = new GetExamsLogic(this);
        final UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());

        rvExams.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), rvExams, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Kept for getExamsSuccess, which reads the title from the same position; for
                // example, tapping the third row stores 2, and the next screen gets the title of
                // category 2.
                positionClick = position;
                pd.show();
                mGetExamsLogic.getExams(utilsReference.getTOKEN(), modelGetCategoryJson.getExamCategories().get(position).getId());
            }
        }));
    }

    @SuppressWarnings("ConstantConditions")
    private void actionBar() {
        setSupportActionBar(tbExam);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbExam.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbExam.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow only closes this screen and returns to whatever launched it.
                finish();
            }
        });
    }

    private void initView() {
        // Init view bar
        tbExam = (Toolbar) findViewById(R.id.tbExam);
        // Init view
        rvExams = (RecyclerView) findViewById(R.id.rvExams);
        // Init Progress
        initProgress();
    }

    @Override
    public void getExamsSuccess(ModelGetExams modelGetExams) {
        // The dialog is closed before the next screen starts, since it was shown on the tap and
        // nothing else hides it.
        pd.dismiss();
        Intent i = new Intent(ExamActivity.this, ListExamActivity.class);
        i.putExtra("data", modelGetExams);
        i.putExtra("title", modelGetCategoryJson.getExamCategories().get(positionClick).getTitle());
        startActivity(i);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }

    @Override
    public void getExamsError(String message, int errorCode) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
        // The code goes to CustomView separately from the toast so the maintenance case can be
        // handled on its own.
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
    }
}
