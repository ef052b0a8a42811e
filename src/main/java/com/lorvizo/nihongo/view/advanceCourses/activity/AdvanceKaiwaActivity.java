/*
 * Shows a conversation lesson from the intent and plays its audio from a URL on demand. The play
 * button drives a MediaPlayer created lazily. The first tap builds and prepares it asynchronously,
 * and later taps toggle pause and play. A load error, a playback error or leaving the screen
 * (onStop) releases the player through stopAudio, so the next tap starts over. Separately, a
 * 60-second timer runs only while the screen is resumed, and each finish sends a learning-time
 * update for the course under "kaiwa".
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKaiwaJson;
import com.lorvizo.nihongo.presenter.account.UpdateTimeLearningLogic;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;

import java.io.IOException;

/**
 * A lesson's conversation: its lines (speaker, Japanese, translation) and a button that plays and
 * pauses its audio. SubCategoryLessonActivity opens it with "data" (ModelGetKaiwaJson), "course"
 * and "route". A minute of learning in the course is reported each minute the screen is in front.
 */
public class AdvanceKaiwaActivity extends AppCompatActivity implements View.OnClickListener, ViewCountDownTimer {

    private Toolbar tbKaiwa;
    private TextView tblTitle;
    private LinearLayout llnLines;
    private Button btnPlay;
    /**
     * Kept as a field because onClick reads its audio URL long after getData has run.
     */
    private ModelGetKaiwaJson kaiwa;
    private String course = "";
    /**
     * Null before the first tap and again after stopAudio; onClick uses null to tell a first tap
     * from a toggle.
     */
    private MediaPlayer mediaPlayer;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_kaiwa);
        initView();
        actionBar();
        getData();
        btnPlay.setOnClickListener(this);
    }

    private void initView() {
        tbKaiwa = findViewById(R.id.tbKaiwa);
        tblTitle = findViewById(R.id.tblTitle);
        llnLines = findViewById(R.id.llnLines);
        btnPlay = findViewById(R.id.btnPlay);
    }

    private void actionBar() {
        setSupportActionBar(tbKaiwa);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbKaiwa.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbKaiwa.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        kaiwa = (ModelGetKaiwaJson) getIntent().getSerializableExtra("data");
        course = getIntent().getStringExtra("course");
        tblTitle.setText(kaiwa.getTitle());
        for (ModelGetKaiwaJson.Line line : kaiwa.getLines()) {
            View row = getLayoutInflater().inflate(R.layout.item_kaiwa_line, llnLines, false);
            ((TextView) row.findViewById(R.id.tblSpeaker)).setText(line.getSpeaker());
            ((TextView) row.findViewById(R.id.tblContent)).setText(line.getContent());
            ((TextView) row.findViewById(R.id.tblTranslation)).setText(line.getTranslation());
            llnLines.addView(row);
        }
    }

    /**
     * The first tap loads the audio and plays it once prepared (the button waits meanwhile); later
     * taps pause and resume. After the end, a tap plays it again from the start.
     */
    @Override
    public void onClick(View v) {
        // Only a prepared or completed player reaches this toggle, because the button stays
        // disabled while the player is preparing.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                btnPlay.setText(R.string.title_play_audio);
            } else {
                mediaPlayer.start();
                btnPlay.setText(R.string.title_pause_audio);
            }
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // setDataSource can throw IOException; stopAudio then releases the half-built player
            // and resets the button, so the next tap tries again.
            mediaPlayer.setDataSource(kaiwa.getAudioUrl());
        } catch (IOException e) {
            stopAudio();
            CustomView.setToastError(getApplicationContext(), getString(R.string.title_audio_error));
            return;
        }
        // All listeners are attached before prepareAsync, so no event from the player is missed.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                btnPlay.setEnabled(true);
                btnPlay.setText(R.string.title_pause_audio);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is kept rather than released, so the next tap takes the toggle branch
                // instead of loading again.
                btnPlay.setText(R.string.title_play_audio);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopAudio();
                CustomView.setToastError(getApplicationContext(), getString(R.string.title_audio_error));
                // Returning true marks the error as handled, so the completion listener is not
                // called after it.
                return true;
            }
        });
        // Re-enabled only by onPrepared or stopAudio, so repeated taps while the player is
        // preparing cannot create a second player.
        btnPlay.setEnabled(false);
        mediaPlayer.prepareAsync();
    }

    /**
     * Works with or without a player, so onStop can call it even if audio never started. It always
     * leaves the button enabled and showing the play label.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        btnPlay.setEnabled(true);
        btnPlay.setText(R.string.title_play_audio);
    }

    @Override
    protected void onResume() {
        super.onResume();
        countDownTimer = new CountDownTimer(this);
        countDownTimer.countDown(60000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.cancelTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player once the screen is hidden; after returning, the button shows play
        // and the next tap loads the audio again.
        stopAudio();
    }

    @Override
    public void countDownStart(String hour, String minute, String second) {

    }

    @Override
    public void countDownFinish() {
        // Rearmed before the update is sent, so counting of the next minute starts at once.
        countDownTimer.countDown(60000);
        new UpdateTimeLearningLogic().updateTimeLearning(UtilsReference.getInstance(this).getTOKEN(), course, "kaiwa");
    }
}
