/*
 * Sets up a back button that finishes the screen, fills the text views from the intent model and
 * starts streaming the video from its URL.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelVideoPractice;

/**
 * Plays one practice video ("data", a ModelVideoPractice from VideosPracticeActivity) under its
 * title and description.
 */
public class VideoPracticeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_practice);
        Toolbar tbVideo = findViewById(R.id.tbVideo);
        setSupportActionBar(tbVideo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbVideo.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbVideo.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ModelVideoPractice video = (ModelVideoPractice) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tblTitle)).setText(video.getTitle());
        ((TextView) findViewById(R.id.tblDescription)).setText(video.getDescription());
        VideoView vvPractice = findViewById(R.id.vvPractice);
        // The MediaController gives the user pause, seek and resume controls over the VideoView.
        vvPractice.setMediaController(new MediaController(this));
        vvPractice.setVideoURI(Uri.parse(video.getVideoUrl()));
        // Calling start() right after setVideoURI asks for playback to begin once the video is
        // prepared, so no tap is needed.
        vvPractice.start();
    }
}
