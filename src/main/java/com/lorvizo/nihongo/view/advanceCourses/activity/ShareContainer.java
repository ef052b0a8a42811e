/*
 * Shows one question group's HTML content in a WebView, with an optional image appended below it,
 * plus an optional audio bar with play/pause, a seek bar and elapsed and total time labels.
 * setValue fills the content and creates a fresh unprepared MediaPlayer. The first play tap runs a
 * Player task that prepares it off the main thread and then starts it. After that, seekUpdation
 * re-posts itself every second to move the bar. The tap listener, the Player task, the completion
 * listener and seekUpdation all share the mediaPlayer, playPause and initialStage fields, and
 * stopAudio ends playback by releasing the player and nulling it.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.utils.AudioSeekBaUtility;

public class ShareContainer extends LinearLayout implements IShare {

    private LinearLayout llnContainer, llnAudio;
    private ImageView imgPlay;
    private Button btnCancel;
    private SpinKitView spin_kit;
    private TextView tblProgress, tblDuration;
    private WebView wvContent;
    private MediaPlayer mediaPlayer;
    /**
     * playPause true means the icon shows pause and playback has been requested. initialStage true
     * means the current player has not been prepared since it was created or last completed, so
     * the next play tap must prepare it.
     */
    private boolean playPause, initialStage = true;
    private SeekBar sbContent;
    /**
     * The Handler binds to the thread that builds the view, normally the main thread, so the
     * posted runnable may update views.
     */
    private final Handler seekHandler = new Handler();
    private IShareCallback mIShareCallback;


    /**
     * seekUpdation re-posts this runnable every 1000 ms for as long as a player exists, which
     * forms the once-per-second refresh loop.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    public ShareContainer(Context context) {
        this(context, null);
    }

    public ShareContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors all land here. Inflating with attachToRoot true makes the layout's
     * views children of this container, which is what lets init find them by id.
     */
    public ShareContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.activity_content_group_qa, this, true);
        init(context);
    }

    @Override
    public void onCancelClick(Context context) {

    }

    /**
     * The callback is told when the cancel button is tapped; while it is null, those taps do
     * nothing.
     */
    public void setIShareCallback(IShareCallback IShareCallback) {
        this.mIShareCallback = IShareCallback;
    }

    private void init(Context context) {
        btnCancel = findViewById(R.id.btnCancel);
        wvContent = findViewById(R.id.wvContent);
        llnAudio = findViewById(R.id.llnAudio);
        imgPlay = findViewById(R.id.imgPlay);
        tblProgress = findViewById(R.id.tblProcess);
        tblDuration = findViewById(R.id.tblDuration);
        sbContent = findViewById(R.id.sbContent);
        spin_kit = findViewById(R.id.spin_kit);

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIShareCallback != null) {
                    mIShareCallback.onCancel();
                }
            }
        });
    }

    /**
     * The source is chosen by type: "matching" reads the nested matching model, "others" reads the
     * first element of arrOthers, and anything else reads the group's own fields. type must be
     * non-null, and for "others" the list must not be empty. Empty strings and the literal "null"
     * both count as absent.
     */
    public void setValue(ModelGroupQA modelGroupQA, String type, Context context) {
        String content = "", audioUrl = "", imageUrl = "";
        if (type.equals("matching")) {
            content = modelGroupQA.getModelQAMatching().getContent();
            audioUrl = modelGroupQA.getModelQAMatching().getAudioUrl();
            imageUrl = modelGroupQA.getModelQAMatching().getImageUrl();
        } else if (type.equals("others")) {
            content = modelGroupQA.getArrOthers().get(0).getContent();
            audioUrl = modelGroupQA.getArrOthers().get(0).getAudioUrl();
            imageUrl = modelGroupQA.getArrOthers().get(0).getImageUrl();
        } else {
            content = modelGroupQA.getContent();
            audioUrl = modelGroupQA.getAudioUrl();
            imageUrl = modelGroupQA.getImageUrl();
        }
        // Example: imageUrl "a.png" with content "Q" gives "Q" followed by a full-width img div.
        // With no image and empty content, "." is loaded so the WebView still gets some data.
        if (imageUrl.equals("") || imageUrl.equals("null")) {
            if (content.equals("") || content.equals("null")) {
                content = ".";
            }
        } else {
            if (!content.equals("") && !content.equals("null")) {
                content += "<div style=\"width: 100%\"><img src=\"" + imageUrl + "\" style=\"width: 100%; height: auto\"/></div>";
            } else {
                content = "<div style=\"width: 100%\"><img src=\"" + imageUrl + "\" style=\"width: 100%; height: auto\"/></div>";
            }
        }

        wvContent.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);
        wvContent.setScrollbarFadingEnabled(true);

        if (audioUrl.equals("") || audioUrl.equals("null")) {
            llnAudio.setVisibility(View.GONE);
        } else {
            llnAudio.setVisibility(View.VISIBLE);
            // Each call with audio releases the last player and creates a fresh MediaPlayer, which
            // stays unprepared until the first tap on play.
            stopAudio();
            initialStage = true;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // audioUrl is reassigned above, so the anonymous listener needs this single-assignment
            // copy to capture it.
            String finalUrlAudio = audioUrl;
            imgPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles on playPause. Playing swaps the icon to pause, and pausing
                    // swaps it back to play; both drawables are looked up by name at run time.
                    if (!playPause) {
                        int id = context.getResources().getIdentifier("ic_pause_white_24dp", "drawable", context.getPackageName());
                        imgPlay.setImageResource(id);
                        // The first tap hides the button, shows the spinner and prepares in the
                        // background. Later taps only resume the already prepared player.
                        if (initialStage) {
                            imgPlay.setVisibility(GONE);
                            spin_kit.setVisibility(VISIBLE);
                            new Player().execute(finalUrlAudio);
                        } else {
                            if (mediaPlayer != null) {
                                if (!mediaPlayer.isPlaying())
                                    mediaPlayer.start();
                            }
                        }
                        // This is set before preparation finishes; onPostExecute sets it back to
                        // false if preparation fails.
                        playPause = true;
                    } else {
                        int id = context.getResources().getIdentifier("ic_play_grammar", "drawable", context.getPackageName());
                        imgPlay.setImageResource(id);
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                        }
                        playPause = false;
                    }
                }
            });
        }
        invalidate();
    }

    private void pauseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Only the icon is reset here; the player is left untouched.
     */
    public void setStopAudio(Context context) {
        int id = context.getResources().getIdentifier("ic_play_grammar", "drawable", context.getPackageName());
        imgPlay.setImageResource(id);
    }

    /**
     * Nulling after release turns repeat calls into no-ops and lets the other paths detect that no
     * player exists.
     */
    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * prepare() blocks while the source loads, so it runs in doInBackground. The result then
     * reaches onPostExecute on the main thread.
     */
    class Player extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean prepared = false;
            try {
                // reset puts the player into the idle state, the only state in which setDataSource
                // is accepted.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(params[0]);
                // On completion, both flags go back to their starting values so the next tap
                // prepares again, and stop plus reset return the player to idle.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        initialStage = true;
                        playPause = false;
                        mp.stop();
                        mp.reset();
                    }
                });

                mediaPlayer.prepare();
                prepared = true;
            } catch (Exception e) {
                // Any failure in setDataSource or prepare returns false, and the next tap prepares
                // again.
                prepared = false;
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            super.onPostExecute(res);
            try {
                imgPlay.setVisibility(VISIBLE);
                spin_kit.setVisibility(GONE);
                // A player that failed to prepare, or was released meanwhile, shows play again.
                if (!res || mediaPlayer == null) {
                    playPause = false;
                    setStopAudio(getContext());
                    return;
                }
                mediaPlayer.start();
            } catch (Exception e) {
            }
            // From here on, play taps resume with start() instead of preparing again.
            initialStage = false;
            // The bar's maximum is in milliseconds, the same unit as getCurrentPosition. For
            // example, a 90000 ms track at position 45000 puts the thumb halfway.
            sbContent.setMax(mediaPlayer.getDuration());
            tblDuration.setText(AudioSeekBaUtility.milliSecondsToTimer(mediaPlayer.getDuration()));
            seekUpdation();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * The current position is copied to the bar and the label, and the next tick is scheduled 1000
     * ms later; once mediaPlayer is null, no further tick is scheduled. Each call also sets the
     * seek listener again.
     */
    private void seekUpdation() {
        if (mediaPlayer != null) {
            sbContent.setProgress(mediaPlayer.getCurrentPosition());
            tblProgress.setText(AudioSeekBaUtility.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
            seekHandler.postDelayed(run, 1000);
        }

        sbContent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the thumb for both user drags and the programmatic updates
                // above.
                tblProgress.setText(AudioSeekBaUtility.milliSecondsToTimer(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag is applied to the player only while it is playing; when paused, only the
                // thumb moves.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo(seekBar.getProgress());
                    }
                }
            }
        });
    }

    /**
     * The host implements this to react to the cancel button.
     */
    public interface IShareCallback {
        void onCancel();
    }

}
