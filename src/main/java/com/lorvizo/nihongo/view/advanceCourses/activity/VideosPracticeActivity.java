/*
 * Loads the practice videos for the course id in the launching intent and lists them in a
 * single-column grid. Selecting a video opens its detail screen. initView creates the progress
 * dialog before getData shows it, and the dialog stays up until the success or error callback
 * dismisses it.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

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
import com.lorvizo.nihongo.adapter.advanceCourse.ItemVideoPracticeAdapter;
import com.lorvizo.nihongo.customView.GridSpacingItemDecoration;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVideoPractice;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelVideoPractice;
import com.lorvizo.nihongo.presenter.advanceCourse.GetPracticeVideoLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;

import java.util.Objects;

public class VideosPracticeActivity extends AppCompatActivity implements GetPracticeVideoLogic.ViewGetPracticeVideo, ItemVideoPracticeAdapter.DetailVideo {

    private RecyclerView rvVideos;
    private Toolbar tbVideos;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_practice);
        initView();
        actionBar();
        getData();
    }

    private void getData() {
        // The request is sent as soon as the screen is created. The dialog cannot be cancelled, so
        // the screen stays blocked until a callback arrives.
        String idCourse = getIntent().getStringExtra("idCourse");
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        pd.show();
        new GetPracticeVideoLogic(this).getPracticeVideo(utilsReference.getTOKEN(), idCourse);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still loading leaves the dialog up; it goes with the screen.
        pd.dismiss();
    }

    private void initProgress() {
        pd = new ProgressDialogCustom(this);
        // Back presses cannot dismiss this dialog; only the callbacks or onDestroy can.
        pd.setCancelable(false);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void actionBar() {
        setSupportActionBar(tbVideos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbVideos.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbVideos.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tbVideos = findViewById(R.id.tbVideos);
        rvVideos = findViewById(R.id.rvVideo);
        initProgress();
    }

    @Override
    public void getVideoSuccess(ModelGetVideoPractice modelPractice) {
        pd.dismiss();
        // Passing this as the DetailVideo listener routes item taps back to onDetailVideo.
        ItemVideoPracticeAdapter adapter = new ItemVideoPracticeAdapter(getApplicationContext(), modelPractice.getVideos(), this);
        rvVideos.addItemDecoration(new GridSpacingItemDecoration(1, 8, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rvVideos.setLayoutManager(gridLayoutManager);
        rvVideos.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getVideoError(String message, String code) {
        // On failure the list stays empty and only the message is shown.
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
    }

    @Override
    public void onDetailVideo(ModelVideoPractice modelVideoPractice) {
        Intent intent = new Intent(this, VideoPracticeActivity.class);
        intent.putExtra("data", modelVideoPractice);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }
}
