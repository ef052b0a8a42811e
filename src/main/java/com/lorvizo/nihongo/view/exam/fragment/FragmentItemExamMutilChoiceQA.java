/*
 * Shows one multiple-choice exam question: the question text and optional image in a WebView, up
 * to four answer rows in WebViews, an optional audio clip with a seek bar, and, for group
 * questions, a tab that slides open a ShareContainer holding the shared group content.
 * onCreateView runs initView, initTool, getData, display and actionClick in that order. Touching
 * an answer writes its index into the hosting ExamTestActivity's jsonArray and highlights that
 * row, and getData reads the same entry back so a rebuilt page shows the earlier pick. Audio is
 * prepared on a background AsyncTask, and the player is released when the page is hidden, paused
 * or destroyed.
 */
package com.lorvizo.nihongo.view.exam.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMutilChoice;
import com.lorvizo.nihongo.model.exam.ModelGroupQAExam;
import com.lorvizo.nihongo.utils.AudioSeekBaUtility;
import com.lorvizo.nihongo.view.advanceCourses.activity.ShareContainer;
import com.lorvizo.nihongo.view.exam.activity.ExamTestActivity;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yellow5a5.actswitchanimtool.ActSwitchAnimTool;

public class FragmentItemExamMutilChoiceQA extends Fragment implements View.OnClickListener {

    /**
     * The question shown on this page, read from the "data" argument.
     */
    private ModelQAMutilChoice modelQAMutilChoice;
    /**
     * Group content passed as "container"; onClickTab builds the ShareContainer value from it.
     */
    private ModelGroupQAExam modelGroupQAExam;
    private LinearLayout llnAudio, lln1, lln2, lln3, lln4;
    private ImageView imgPlay, imgTab;
    private WebView wvContent, wv1, wv2, wv3, wv4;
    private View view;
    private MediaPlayer mediaPlayer;
    /**
     * True while the player still needs setDataSource and prepare, so a tap on play runs Player
     * instead of resuming.
     */
    private boolean initialStage = true;
    private Handler seekHandler;
    /**
     * True while the play button is in its playing state; it is set as soon as play is tapped,
     * before preparation finishes.
     */
    private boolean playPause;
    /**
     * Page index inside the group; page 0 of a "group" question opens the container automatically.
     */
    private int position = 0;
    /**
     * Index of this card in parent.jsonArray, where the picked answer is stored and read back.
     */
    private int positionList = 0;
    private SeekBar sbContent;
    private TextView tblDuration;
    private TextView tblProgress;
    private SpinKitView spin_kit;
    /**
     * The "key" argument: "group" enables the tab, and "simple" hides it.
     */
    private String type = "";
    private ExamTestActivity parent;

    private ActSwitchAnimTool shareDemoTool;
    private ShareContainer mShareContainer;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_exam_mutilchoice, container, false);

        // Order matters: initView sets parent and the rows that getData highlights, and getData
        // fills the models that display reads.
        initView();
        initTool();
        getData();
        display();
        // This covers a page that is already visible when its view is built; setUserVisibleHint
        // handles later page changes.
        if (getUserVisibleHint() && position == 0 && type.equals("group"))
            onClickTab("", 0);
        actionClick();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() stays false until the view is attached, so this branch runs only after
        // onCreateView has created mShareContainer.
        if (isVisible()) {
            if (isVisibleToUser) {
                if (position == 0 && type.equals("group"))
                    onClickTab("", 0);
            } else {
                // Leaving the page stops both this page's clip and any audio playing in the group
                // container.
                stopAudio();
                mShareContainer.stopAudio();
            }
        }
    }

    // region action onclick
    @SuppressLint("ClickableViewAccessibility")
    private void actionClick() {
        imgPlay.setOnClickListener(this);
        imgTab.setOnClickListener(this);
        // Every touch event on an answer WebView, not only a completed tap, stores that index and
        // highlights only its row. Returning false leaves the event to the WebView so it can still
        // scroll.
        wv1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    createJsonAnswer(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lln1.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_item_answer_matching_click));
                lln2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                lln3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                lln4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                return false;
            }
        });

        // Same as wv1, for answer index 1.
        wv2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    createJsonAnswer(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lln2.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_item_answer_matching_click));
                lln1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                lln3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                lln4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                return false;
            }
        });

        // Same as wv1, for answer index 2.
        wv3.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    createJsonAnswer(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lln3.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_item_answer_matching_click));
                lln2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                lln1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                lln4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                return false;
            }
        });
        // Same as wv1, for answer index 3.
        wv4.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    createJsonAnswer(3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lln4.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_item_answer_matching_click));
                lln2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                lln3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                lln1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_button_answers));
                return false;
            }
        });
    }

    /**
     * Writes the picked answerIndex into the first question of card positionList in the activity's
     * shared array. That changes the array in place, so every reader of parent.jsonArray sees it.
     * A missing card or "questions" entry throws JSONException, and the callers catch it.
     */
    private void createJsonAnswer(int answerIndex) throws JSONException {
        //get card of the exam test
        JSONObject object = parent.jsonArray.getJSONObject(positionList);
        //get questions array in card
        JSONArray jsanArr = object.getJSONArray("questions");
        JSONObject jsObjAnswer = jsanArr.getJSONObject(0);
        //set answer of the first question
        jsObjAnswer.putOpt("answer", answerIndex);
    }

    // endregion

    // region initTool and get data
    private void initTool() {
        // The switch animation targets imgTab, and its start and end colors are the same
        // translucent black.
        shareDemoTool = new ActSwitchAnimTool(getActivity())
                .target(imgTab)
                .setmColorStart(Color.parseColor("#30000000"))
                .setmColorEnd(Color.parseColor("#30000000"));
        mShareContainer = new ShareContainer(getActivity());
        // Cancelling the container plays animation type 1, removes the container, and shows the
        // tab again.
        mShareContainer.setIShareCallback(new ShareContainer.IShareCallback() {
            @Override
            public void onCancel() {
                shareDemoTool.setAnimType(1)
                        .removeContainerView(mShareContainer)
                        .build();
                imgTab.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Slides the group container in with animation type 0. Once the animation ends, it fills the
     * container if changeData is 0. Every caller here passes "" and 0.
     */
    private void onClickTab(final String key, final int changeData) {
        shareDemoTool.setAnimType(0)
                .addContainerView(mShareContainer, new ActSwitchAnimTool.SwitchAnimCallback() {

                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationUpdate(int progress) {

                    }

                    @Override
                    public void onAnimationEnd() {
                        if (changeData == 0) {
                            Log.d("ExamMutilChoiceQA", modelGroupQAExam.getContent());
                            Log.d("ExamMutilChoiceQA", modelGroupQAExam.getImageUrl());
                            // The container gets a ModelGroupQA copied from the group exam model,
                            // with null in two of its slots and the group's multiple-choice list
                            // passed on.
                            mShareContainer.setValue(new ModelGroupQA(modelGroupQAExam.getId(), modelGroupQAExam.getContentType(), modelGroupQAExam.getContent(),
                                    modelGroupQAExam.getImageUrl(), modelGroupQAExam.getAudioUrl(), null, null, modelGroupQAExam.getArrMutilChoice(), modelGroupQAExam.getType()), key, getActivity());
                        }
                    }
                })
                .build();
    }

    private void display() {
        // Only "simple" hides the tab; onClick also checks for "group" before opening the
        // container.
        if (type.equals("simple")) {
            imgTab.setVisibility(View.GONE);
        }
        // An audio URL of "" or the text "null" hides the audio row. Otherwise the player is
        // created here and prepared on the first tap.
        if (modelQAMutilChoice.getAudioUrl().equals("") || modelQAMutilChoice.getAudioUrl().equals("null")) {
            llnAudio.setVisibility(View.GONE);
        } else {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        String content = modelQAMutilChoice.getContent();
        String imageUrl = modelQAMutilChoice.getImageUrl();
        // head and body wrap an image in a full-width div. "key" is a height placeholder that is
        // replaced below.
        String head = "<div style=\"width: 100%\"><img src=\"";
        String body = "\" style=\"width: 100%; height: key \"/></div>";
        // With both text and image, the image goes after the text. With only an image, the image
        // is used alone. With neither, a single "." is used. Text alone falls through unchanged.
        if (!imageUrl.equals("") && !imageUrl.equals("null") && !content.equals("") && !content.equals("null")) {
            content += head + imageUrl + body;
        } else if (!imageUrl.equals("") && !imageUrl.equals("null")) {
            content = head + imageUrl + "\" style=\"width: 100%; height:   key \"/></div>";
        } else if (content.equals("") || content.equals("null")) {
            content = ".";
        }
        // For example, imageUrl "a.png" with content "Q" gives Q followed by the div with src
        // a.png and style height auto.
        String result = (content.replace("key", "auto"));

        Log.d("ExamMutilChoiceQA", result);
        wvContent.loadData(result, "text/html; charset=utf-8", "UTF-8");
        wvContent.getSettings();
        wvContent.setBackgroundColor(Color.TRANSPARENT);

        // With no image but an audio URL, 100 px of top padding spaces the audio row below the
        // text.
        if (modelQAMutilChoice.getImageUrl().equals("") && !modelQAMutilChoice.getAudioUrl().equals("")) {
            llnAudio.setPadding(0, 100, 0, 0);
        }

        // Each answer slot is filled from the matching list index, and a missing index hides its
        // row. Entries after the fourth are never shown.
        if (modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().size() > 0) {
            // Two nested flex divs center the answer and make it bold. The <p> tags are stripped
            // so no paragraph margins are added inside them.
            String head1 = "<div style=‘height:100%;display:flex;align-items:center;align-content:center;justify-content:center;’>" +
                    "<div style=‘display:flex;align-items:baseline;align-content:center;font-weight:bold;justify-content:center;!important;’>";
            String body1 = "</div>" +
                    "</div>";

            String result1 = modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().get(0).replace("<p>", "");
            result1 = result1.replace("</p>", "");

            wv1.loadData(head1 + result1 + body1, "text/html; charset=utf-8", "UTF-8");
        } else {
            lln1.setVisibility(View.GONE);
        }

        // The second row shows only if the list has at least two entries.
        if (modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().size() > 1) {
            String head2 = "<div style=‘height:100%;display:flex;align-items:center;align-content:center;justify-content:center;’>" +
                    "<div style=‘display:flex;align-items:baseline;align-content:center;font-weight:bold;justify-content:center;!important;’>";
            String body2 = "</div>" +
                    "</div>";
            String result2 = modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().get(1).replace("<p>", "");
            result2 = result2.replace("</p>", "");

            wv2.loadData(head2 + result2 + body2, "text/html; charset=utf-8", "UTF-8");
        } else {
            lln2.setVisibility(View.GONE);
        }

        // The third row needs at least three entries.
        if (modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().size() > 2) {
            String head3 = "<div style=‘height:100%;display:flex;align-items:center;align-content:center;justify-content:center;’>" +
                    "<div style=‘display:flex;align-items:baseline;align-content:center;font-weight:bold;justify-content:center;!important;’>";
            String body3 = "</div>" +
                    "</div>";
            String result3 = modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().get(2).replace("<p>", "");
            result3 = result3.replace("</p>", "");

            wv3.loadData(head3 + result3 + body3, "text/html; charset=utf-8", "UTF-8");

        } else {
            lln3.setVisibility(View.GONE);
        }

        // The fourth row needs at least four entries.
        if (modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().size() > 3) {
            String head4 = "<div style=‘height:100%;display:flex;align-items:center;align-content:center;justify-content:center;’>" +
                    "<div style=‘display:flex;align-items:baseline;align-content:center;font-weight:bold;justify-content:center;!important;’>";
            String body4 = "</div>" +
                    "</div>";
            String result4 = modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().get(3).replace("<p>", "");
            result4 = result4.replace("</p>", "");

            wv4.loadData(head4 + result4 + body4, "text/html; charset=utf-8", "UTF-8");
        } else {
            lln4.setVisibility(View.GONE);
        }

        // All four answer WebViews get transparent backgrounds and hardware layers, including any
        // rows hidden above.
        wv1.getSettings();
        wv1.setBackgroundColor(Color.TRANSPARENT);
        wv1.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        wv2.getSettings();
        wv2.setBackgroundColor(Color.TRANSPARENT);
        wv2.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        wv3.getSettings();
        wv3.setBackgroundColor(Color.TRANSPARENT);
        wv3.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        wv4.getSettings();
        wv4.setBackgroundColor(Color.TRANSPARENT);
        wv4.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
    }


    private void getData() {
        // Reads the arguments, then restores the highlight of an answer already stored for this
        // card.
        Bundle bundle = getArguments();
        modelQAMutilChoice = (ModelQAMutilChoice) bundle.getSerializable("data");
        modelGroupQAExam = (ModelGroupQAExam) bundle.getSerializable("container");
        position = bundle.getInt("position", 0);
        type = bundle.getString("key", "");
        positionList = bundle.getInt("positionList", 0);
        if (type.equals("group"))
            modelGroupQAExam = (ModelGroupQAExam) bundle.getSerializable("container");

        try {
            // A value of -1 means no answer. Values 0 to 3 highlight the matching row, and any
            // other value highlights nothing. A missing card or "answer" key throws JSONException,
            // which is logged and leaves every row plain.
            int ans = parent.jsonArray.getJSONObject(positionList).getJSONArray("questions").getJSONObject(0).getInt("answer");
            if (ans != -1) {
                if (ans == 0) {
                    lln1.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_item_answer_matching_click));
                }
                if (ans == 1) {
                    lln2.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_item_answer_matching_click));
                }
                if (ans == 2) {
                    lln3.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_item_answer_matching_click));
                }
                if (ans == 3) {
                    lln4.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_item_answer_matching_click));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        llnAudio = view.findViewById(R.id.llnAudio);
        lln1 = view.findViewById(R.id.lln1);
        lln2 = view.findViewById(R.id.lln2);
        lln3 = view.findViewById(R.id.lln3);
        lln4 = view.findViewById(R.id.lln4);
        wvContent = view.findViewById(R.id.wvContent);
        wv1 = view.findViewById(R.id.wv1);
        // wv1 gets a hardware layer here, and display sets it again together with the other three.
        wv1.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        wv2 = view.findViewById(R.id.wv2);
        wv3 = view.findViewById(R.id.wv3);
        wv4 = view.findViewById(R.id.wv4);
        imgTab = view.findViewById(R.id.imgTab);
        sbContent = (SeekBar) view.findViewById(R.id.sbContent);
        imgPlay = view.findViewById(R.id.imgPlay);
        tblDuration = view.findViewById(R.id.tblDuration);
        tblProgress = view.findViewById(R.id.tblProcess);
        spin_kit = view.findViewById(R.id.spin_kit);
        // The cast throws ClassCastException if any other activity hosts the fragment. getData and
        // the answer listeners use parent.
        parent = (ExamTestActivity) getActivity();

    }
    //endregion

    //region Play audio and set up seekBar
    private void stopAudio() {
        // Nulling the field after release stops the seekUpdation loop on its next tick and makes
        // repeat calls do nothing. The next tap on play then starts a new player, from the play icon.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            initialStage = true;
            playPause = false;
            imgPlay.setImageResource(R.drawable.ic_play_grammar);
        }
    }

    /**
     * prepare() blocks while the audio loads, so setDataSource and prepare run off the main
     * thread. onPostExecute then starts a prepared player on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    class Player extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean prepared = false;
            try {
                mediaPlayer.setDataSource(strings[0]);
                // On completion the player is stopped and reset to idle, and initialStage is set
                // so the next tap runs Player again and sets the data source afresh.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        initialStage = true;
                        playPause = false;
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                });
                mediaPlayer.prepare();
                prepared = true;
            } catch (Exception e) {
                // Any exception, such as a null mediaPlayer after stopAudio ran, reports the
                // preparation as failed.
                prepared = false;
            }
            return prepared;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            imgPlay.setVisibility(View.VISIBLE);
            spin_kit.setVisibility(View.GONE);
            // A failed prepare releases the player, so the next tap prepares a new one. A page left
            // meanwhile (stopAudio) has no player left to start.
            if (!aBoolean) stopAudio();
            if (mediaPlayer == null) return;
            mediaPlayer.start();
            initialStage = false;
            // The maximum is the duration in milliseconds, the same unit seekUpdation uses for
            // progress.
            sbContent.setMax(mediaPlayer.getDuration());
            tblDuration.setText(AudioSeekBaUtility.milliSecondsToTimer(mediaPlayer.getDuration()));
            seekUpdation();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgPlay:
                // Each tap on play makes a new Handler, which seekUpdation then uses for its
                // progress loop.
                seekHandler = new Handler();
                // The group container's audio is stopped first so that only one clip plays at a
                // time.
                mShareContainer.stopAudio();
                mShareContainer.setStopAudio(getActivity());
                if (!playPause) {
                    // The pause icon is looked up by resource name rather than by a generated id.
                    int resId = getActivity().getResources().getIdentifier("ic_pause_white_24dp", "drawable", getActivity().getPackageName());
                    imgPlay.setImageResource(resId);
                    // First play, or play after a release or completion, builds a player if
                    // needed, shows the spinner and prepares on Player. Otherwise a paused player
                    // is resumed.
                    if (initialStage) {
                        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
                        imgPlay.setVisibility(View.GONE);
                        spin_kit.setVisibility(View.VISIBLE);
                        new Player().execute(modelQAMutilChoice.getAudioUrl());
                    } else {
                        if (!mediaPlayer.isPlaying())
                            mediaPlayer.start();
                    }
                    // This is set before preparation finishes, so a second tap while loading takes
                    // the pause branch.
                    playPause = true;
                } else {
                    int resId = getActivity().getResources().getIdentifier("ic_play_grammar", "drawable", getActivity().getPackageName());
                    imgPlay.setImageResource(resId);
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    // initialStage stays false, so the next tap resumes with start() instead of
                    // preparing again.
                    playPause = false;
                }
                break;
            case R.id.imgTab:
                // The tab reopens the group container on any page of the group.
                if (type.equals("group"))
                    onClickTab("", 0);
                break;
        }
    }

    @Override
    public void onPause() {
        // Releasing on pause means that a return to the page needs a new tap, which prepares the
        // clip again.
        super.onPause();
        stopAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAudio();
    }

    private void seekUpdation() {
        // Shows the current position in milliseconds and reposts run every 1000 ms. The loop ends
        // once stopAudio has set mediaPlayer to null.
        if (mediaPlayer != null) {
            sbContent.setProgress(mediaPlayer.getCurrentPosition());
            tblProgress.setText(AudioSeekBaUtility.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
            seekHandler.postDelayed(run, 1000);
        }
    }

    /**
     * run only calls seekUpdation, which posts run again. Together they form the repeating
     * progress loop.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    //endregion
}
