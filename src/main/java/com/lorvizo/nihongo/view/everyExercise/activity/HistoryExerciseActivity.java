/*
 * Lists the user's past exercise results handed over by the caller. getData reads the
 * ModelGetHistoryExercise from the "data" extra. A non-empty history fills a one-column
 * RecyclerView through ItemExerciseHistoryAdapter. An empty one hides the list and shows the
 * tblNoti message instead. initView must run before getData, because getData uses the views that
 * initView binds. The toolbar's back arrow closes the screen.
 */
package com.lorvizo.nihongo.view.everyExercise.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.advanceCourse.ItemExerciseHistoryAdapter;
import com.lorvizo.nihongo.customView.GridSpacingItemDecoration;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetHistoryExercise;

public class HistoryExerciseActivity extends AppCompatActivity {
    private Toolbar tbHistoryExercise;
    private RecyclerView rvHistory;
    private ItemExerciseHistoryAdapter adapter;
    private ModelGetHistoryExercise modelGetHistoryExercise;
    private TextView tblNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_exercise);
        initView();
        actionBar();
        getData();
    }

    private void getData() {
        // The extra and its history list are dereferenced without checks, so the caller must
        // always send both.
        modelGetHistoryExercise = (ModelGetHistoryExercise) getIntent().getSerializableExtra("data");
        if(modelGetHistoryExercise.getHistories().size() > 0){
            // danh sách bài tập
            adapter = new ItemExerciseHistoryAdapter(getApplicationContext(), modelGetHistoryExercise.getHistories());
            // Span count 1 here matches the single-column GridLayoutManager set next.
            rvHistory.addItemDecoration(new GridSpacingItemDecoration(1, 5, false));
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
            rvHistory.setLayoutManager(manager);
            rvHistory.setAdapter(adapter);
            // The adapter already receives the full list in its constructor, so this call only
            // asks the list to draw it.
            adapter.notifyDataSetChanged();
        }else{
            // không có bài tập
            rvHistory.setVisibility(View.GONE);
            // An empty history shows only the tblNoti message; no adapter or layout manager is set
            // in this case.
            tblNoti.setVisibility(View.VISIBLE);
        }
    }

    private void actionBar() {
        setSupportActionBar(tbHistoryExercise);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbHistoryExercise.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbHistoryExercise.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {
        tbHistoryExercise = findViewById(R.id.tbHistoryExercise);
        rvHistory = findViewById(R.id.rvHisttory);
        tblNoti = findViewById(R.id.tblNoti);
    }
}
