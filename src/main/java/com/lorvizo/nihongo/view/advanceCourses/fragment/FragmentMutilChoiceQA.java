/*
 * Shows one multiple-choice question of an advanced exercise inside ExerciseAdvanceActivity and
 * updates that activity's score, question counter and answer JSON directly. onCreateView binds the
 * views, reads the arguments into the model, the question WebView and up to four answer WebViews,
 * builds the blink animation and wires the answer touch listeners. A touch on an answer records it
 * with createJsonAnswer, locks all four answers, shows feedback that depends on exerciseType, and
 * schedules nextItem to advance the parent. An optional countdown runs through CountDownTimer, and
 * the same advance happens through countDownFinish. Optional question audio is prepared off the UI
 * thread by Player and tracked on a seek bar by a self-reposting Handler; becoming hidden, onPause
 * and onDestroy release it through stopAudio.
 */
package com.lorvizo.nihongo.view.advanceCourses.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMutilChoice;
import com.lorvizo.nihongo.utils.AudioSeekBaUtility;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseAdvanceActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ViewCountDownTimer lets the CountDownTimer built in countDownTimer report each tick
 * to countDownStart and the end to countDownFinish; the click listener side only serves the play
 * button.
 */
public class FragmentMutilChoiceQA extends Fragment implements View.OnClickListener, ViewCountDownTimer {
    private ImageView imgContent;
    private WebView wvContent;
    private ModelQAMutilChoice modelQAMutilChoice;
    private View view;
    private LinearLayout llnAudio;
    private LinearLayout llnImage;
    /**
     * The answer WebViews wv1 to wv4 pair with the rows lln1 to lln4 and with answer1 to answer4
     * by index 0 to 3. That is the same index passed to createJsonAnswer and compared with the
     * first right-answer entry.
     */
    private WebView wv1, wv2, wv3, wv4;
    private LinearLayout lln1, lln2, lln3, lln4;
    private LinearLayout llnItem;
    /**
     * mediaPlayer plays the question audio and is null whenever stopAudio() has released it;
     * mpTrue is only ever handed to play, which releases it when it is not null.
     */
    private MediaPlayer mediaPlayer, mpTrue;
    private SeekBar sbContent;
    private ImageView imgPlay;
    private TextView tblDuration;
    private TextView tblProgress;
    private SpinKitView spin_kit;
    /**
     * Created only in countDownTimer, which runs only when challenge is not zero; every
     * cancelTimer call in this class is guarded by the same test.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView tblCountDown;
    /**
     * Built once by setupAnimation and shared by every row that blinks to show the right answer.
     */
    private Animation animation;
    private ExerciseAdvanceActivity parent;
    /**
     * Opening HTML that centres an answer inside its WebView. Every answer load is text + content
     * + textFinal, and a chosen or revealed answer also gets textColor and textColorFinal around
     * it so it is drawn in white.
     */
    private String text = "<div style=‘height:100%;display:flex;align-items:center;align-content:" +
            "center;justify-content:center;’><div style=‘display:flex;align-items:baseline;align" +
            "-content:center;font-weight:bold;justify-content:center;!important;’>";
    private String textFinal = "</div></div>";
    private String textColor = "<font color=\"#FFFFFF\">";
    private String textColorFinal = "</font>";
    /**
     * Index of this question inside its group, from the "position" argument. 0 makes
     * createJsonAnswer start a new group entry, and any other value appends to the last group.
     */
    private int position = 0;
    /**
     * Time limit in seconds from the "challenge" argument. 0 means no countdown, so the timer is
     * neither started nor cancelled.
     */
    private int challenge = 0;
    /**
     * True after a press asked for playback and the button shows pause. It is set before
     * preparation finishes and cleared on pause, on completion and by stopAudio().
     */
    private boolean playPause;
    /**
     * True when the next play press must prepare the audio from its URL instead of resuming. The
     * completion listener and stopAudio() set it back to true.
     */
    private boolean initialStage = true;
    private Vibrator vi;
    /**
     * Posts run once a second to refresh the seek bar while a player exists.
     */
    private final Handler seekHandler = new Handler();
    /**
     * Holds the "key" argument, or "" when it is absent.
     */
    public String type = "";
    /**
     * Written as "groupQuestionId" into the group entry that a position-0 question creates.
     */
    public String groupId = "";
    /**
     * "final" and "every" turn per-answer feedback into a single verdict on the whole card, with
     * no sound, vibration or score change.
     */
    public String exerciseType = "";
    /**
     * Answer HTML with p tags stripped, kept so the listeners can reload an option in white; an
     * option that is absent stays "" and its row is hidden.
     */
    public String answer1 = "";
    public String answer2 = "";
    public String answer3 = "";
    public String answer4 = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_mutil_choice, container, false);
        // Order matters: getData writes into the views bound by initView and reads challenge,
        // which the timer check below needs.
        initView();
        getData();
        setupAnimation();

        // This handles a fragment that is already visible when its view is created.
        // setUserVisibleHint skips its work until isVisible() is true, so it cannot start the
        // timer before this point.
        if (getUserVisibleHint()) {
            if (challenge != 0) {
                countDownTimer(challenge);
            }
        }

        // Listeners are attached last, after the answers and the animation they use exist.
        actionClick();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void actionClick() {
        imgPlay.setOnClickListener(this);
        // Each of the four listeners runs the same steps for its own index: cancel the timer,
        // redraw the chosen answer in white, record the choice, lock all answers, show feedback,
        // then schedule the move to the next question.
        wv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The timer must stop once an answer is picked, or countDownFinish would schedule
                // a second advance.
                if (challenge != 0) {
                    countDownTimer.cancelTimer();
                }
                // Reloads the chosen answer wrapped in the white font so it stands out.
                wv1.loadData(text + textColor + answer1 + textColorFinal + textFinal,
                        "text/html; charset=utf-8", "UTF-8");

                // A JSON failure is only printed. The feedback and the advance still happen, so
                // the question simply goes unrecorded.
                try {
                    createJsonAnswer(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A disabled view no longer passes touch events to its OnTouchListener. This keeps
                // the rest of this gesture (move and up events) and any later tap from answering
                // and advancing again.
                wv1.setEnabled(false);
                wv2.setEnabled(false);
                wv3.setEnabled(false);
                wv4.setEnabled(false);

                // In "final" and "every" exercises only the selection is highlighted here. Right
                // or wrong is shown further down on the whole card.
                if (exerciseType.equals("final") || exerciseType.equals("every")) {
                    lln1.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                            R.drawable.background_item_answer_matching_click));
                }

                // The first entry of the right-answer list is the 0-based index of the right
                // option; 0 here means the first option was right.
                if (modelQAMutilChoice.getListRightAnswer().get(0) == 0) {
                    if (!exerciseType.equals("final") && !exerciseType.equals("every")) {
                        lln1.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_button_answer_advance_true));
                        lln1.startAnimation(animation);

                        // Right answer in practice mode: the row turns green and blinks, a chime
                        // plays from the raw resource, and the parent's answerTrue count goes up
                        // by one.
                        play(R.raw.answer_true, mpTrue);
                        parent.answerTrue++;
                    } else {
                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_card_advance_true));
                    }
                } else {
                    if (!exerciseType.equals("final") && !exerciseType.equals("every")) {
                        lln1.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_button_answer_advance_false));
                        // Wrong answer in practice mode: the row turns red and the device vibrates
                        // for 500 ms. Then the right row is redrawn in white, turned green and set
                        // blinking so the learner sees it.
                        vi.vibrate(500);

                        if (modelQAMutilChoice.getListRightAnswer().get(0) == 1) {
                            wv2.loadData(text + textColor + answer2 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln2.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln2.startAnimation(animation);
                        } else if (modelQAMutilChoice.getListRightAnswer().get(0) == 2) {
                            wv3.loadData(text + textColor + answer3 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln3.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln3.startAnimation(animation);
                        } else {
                            wv4.loadData(text + textColor + answer4 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln4.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln4.startAnimation(animation);
                        }
                    } else {
                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_card_advance_false));
                    }
                }
                // Runs for right and wrong answers alike; the 1.5 s delay in nextItem leaves the
                // feedback on screen.
                nextItem();

                // Returning false leaves the event to the WebView's own touch handling.
                return false;
            }
        });
        // Same steps as the first listener, for index 1.
        wv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (challenge != 0) {
                    countDownTimer.cancelTimer();
                }

                wv2.loadData(text + textColor + answer2 + textColorFinal + textFinal,
                        "text/html; charset=utf-8", "UTF-8");

                try {
                    createJsonAnswer(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                wv1.setEnabled(false);
                wv2.setEnabled(false);
                wv3.setEnabled(false);
                wv4.setEnabled(false);

                if (exerciseType.equals("final") || exerciseType.equals("every")) {
                    lln2.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                            R.drawable.background_item_answer_matching_click));
                }
                if (modelQAMutilChoice.getListRightAnswer().get(0) == 1) {
                    if (!exerciseType.equals("final") && !exerciseType.equals("every")) {
                        lln2.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_button_answer_advance_true));
                        lln2.startAnimation(animation);

                        play(R.raw.answer_true, mpTrue);
                        parent.answerTrue++;
                    } else {
                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_card_advance_true));
                    }
                } else {
                    if (!exerciseType.equals("final") && !exerciseType.equals("every")) {
                        lln2.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_button_answer_advance_false));
                        vi.vibrate(500);

                        // For a wrong second option the right row is revealed by index 0, then 2;
                        // any other index marks the fourth row.
                        if (modelQAMutilChoice.getListRightAnswer().get(0) == 0) {
                            wv1.loadData(text + textColor + answer1 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln1.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln1.startAnimation(animation);
                        } else if (modelQAMutilChoice.getListRightAnswer().get(0) == 2) {
                            wv3.loadData(text + textColor + answer3 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln3.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln3.startAnimation(animation);
                        } else {
                            wv4.loadData(text + textColor + answer4 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln4.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln4.startAnimation(animation);
                        }
                    } else {
                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_card_advance_false));
                    }
                }

                nextItem();
                return false;
            }
        });
        // Same steps as the first listener, for index 2.
        wv3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (challenge != 0) {
                    countDownTimer.cancelTimer();
                }
                wv3.loadData(text + textColor + answer3 + textColorFinal + textFinal,
                        "text/html; charset=utf-8", "UTF-8");

                try {
                    createJsonAnswer(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                wv1.setEnabled(false);
                wv2.setEnabled(false);
                wv3.setEnabled(false);
                wv4.setEnabled(false);

                if (exerciseType.equals("final") || exerciseType.equals("every")) {
                    lln3.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                            R.drawable.background_item_answer_matching_click));
                }
                if (modelQAMutilChoice.getListRightAnswer().get(0) == 2) {
                    if (!exerciseType.equals("final") && !exerciseType.equals("every")) {
                        lln3.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_button_answer_advance_true));
                        lln3.startAnimation(animation);

                        play(R.raw.answer_true, mpTrue);

                        parent.answerTrue++;
                    } else {
                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_card_advance_true));
                    }
                } else {
                    if (!exerciseType.equals("final") && !exerciseType.equals("every")) {
                        lln3.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_button_answer_advance_false));
                        vi.vibrate(500);

                        // Any right index other than 0 or 1 reveals the fourth row.
                        if (modelQAMutilChoice.getListRightAnswer().get(0) == 0) {
                            wv1.loadData(text + textColor + answer1 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln1.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln1.startAnimation(animation);
                        } else if (modelQAMutilChoice.getListRightAnswer().get(0) == 1) {
                            wv2.loadData(text + textColor + answer2 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln2.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln2.startAnimation(animation);
                        } else {
                            wv4.loadData(text + textColor + answer4 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln4.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln4.startAnimation(animation);
                        }
                    } else {
                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_card_advance_false));
                    }
                }
                nextItem();
                return false;
            }
        });
        // Same steps as the first listener, for index 3.
        wv4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (challenge != 0) {
                    countDownTimer.cancelTimer();
                }
                wv4.loadData(text + textColor + answer4 + textColorFinal + textFinal,
                        "text/html; charset=utf-8", "UTF-8");

                try {
                    createJsonAnswer(3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                wv1.setEnabled(false);
                wv2.setEnabled(false);
                wv3.setEnabled(false);
                wv4.setEnabled(false);

                if (exerciseType.equals("final") || exerciseType.equals("every")) {
                    lln4.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                            R.drawable.background_item_answer_matching_click));
                }
                if (modelQAMutilChoice.getListRightAnswer().get(0) == 3) {
                    if (!exerciseType.equals("final") && !exerciseType.equals("every")) {
                        lln4.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_button_answer_advance_true));
                        lln4.startAnimation(animation);

                        play(R.raw.answer_true, mpTrue);
                        parent.answerTrue++;
                    } else {
                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_card_advance_true));
                    }
                } else {
                    if (!exerciseType.equals("final") && !exerciseType.equals("every")) {
                        lln4.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_button_answer_advance_false));
                        vi.vibrate(500);

                        // Any right index other than 0 or 1 reveals the third row, e.g. a right
                        // index of 2.
                        if (modelQAMutilChoice.getListRightAnswer().get(0) == 0) {
                            wv1.loadData(text + textColor + answer1 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln1.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln1.startAnimation(animation);
                        } else if (modelQAMutilChoice.getListRightAnswer().get(0) == 1) {
                            wv2.loadData(text + textColor + answer2 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln2.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln2.startAnimation(animation);
                        } else {
                            wv3.loadData(text + textColor + answer3 + textColorFinal + textFinal,
                                    "text/html; charset=utf-8", "UTF-8");
                            lln3.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                    R.drawable.background_button_answer_advance_true));
                            lln3.startAnimation(animation);
                        }
                    } else {
                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                                R.drawable.background_card_advance_false));
                    }
                }
                nextItem();
                return false;
            }
        });
    }

    private void setupAnimation() {
        // Fades from opaque to clear in 200 ms and back, repeating forever, so a row blinks on a
        // 400 ms cycle until its view goes away.
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        // The vibrator is fetched here because the wrong-answer branches call vi.vibrate without a
        // null check.
        vi = (Vibrator) Objects.requireNonNull(getActivity()).getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void getData() {
        // getArguments() must be non-null and must hold a "data" model, because every later line
        // dereferences it.
        challenge = getArguments().getInt("challenge", 0);
        position = getArguments().getInt("position", 0);
        modelQAMutilChoice = (ModelQAMutilChoice) getArguments().getSerializable("data");
        type = getArguments().getString("key", "");
        groupId = getArguments().getString("groupId");
        exerciseType = getArguments().getString("type");

        // An audio URL of "" or the text "null" means there is no audio, so the player bar is
        // hidden. Otherwise a player is created now, so the first press only has to prepare it.
        if (!modelQAMutilChoice.getAudioUrl().equals("") && !modelQAMutilChoice.getAudioUrl().equals("null")) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            llnAudio.setVisibility(View.GONE);
        }

        // Set content
        String content = modelQAMutilChoice.getContent();
        String image = modelQAMutilChoice.getImageUrl();

        // Content longer than 1000 characters hides the separate image area. The image is appended
        // as a full-width img tag below the text, so both scroll together in wvContent.
        if (content.length() > 1000) {
            llnImage.setVisibility(View.GONE);

            if (!image.equals("") && !image.equals("null")) {
                content = content + "<div style=\"width: 100%\">" +
                        "<img src=\"" + image + "\" style=\"width: 100%; height:" + "   100% \"/>" +
                        "</div>";
            }
        } else {
            if (!image.equals("") && !image.equals("null")) {
                // For short content, Picasso loads the image into imgContent with a target of the
                // screen width minus 240 px on both sides, e.g. 1080 gives 840 x 840.
                // onlyScaleDown keeps a smaller image from being enlarged, and the memory cache is
                // neither read nor written.
                int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
                Picasso.with(getActivity())
                        .load(image)
                        .resize(screenWidth - 240, screenWidth - 240)
                        .error(R.drawable.amngat_hiragana1)
                        .onlyScaleDown()
                        .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                        .into(imgContent, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The progress bar gives way to the image only on success; onError
                                // does nothing, so the progress bar stays in place.
                                progressBar.setVisibility(View.GONE);
                                imgContent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                            }
                        });
            } else {
                llnImage.setVisibility(View.GONE);
            }
        }

        // The charset in the MIME type makes the WebView read the HTML as UTF-8. The transparent
        // background lets the layout behind it show through.
        wvContent.loadData(
                content
                , "text/html; charset=utf-8", "UTF-8");
        wvContent.getSettings();
        wvContent.setBackgroundColor(Color.TRANSPARENT);
        // End set content

        // Set Answer
        if (modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().size() > 0) {
            // Stripping the p tags keeps the answer inline inside the centring wrapper instead of
            // adding paragraph spacing.
            answer1 = modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().get(0).replace("<p>", "");
            answer1 = answer1.replace("</p>", "");
            wv1.loadData(text + answer1 + textFinal, "text/html; charset=utf-8", "UTF-8");
        } else {
            lln1.setVisibility(View.GONE);
        }
        if (modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().size() > 1) {
            answer2 = modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().get(1).replace("<p>", "");
            answer2 = answer2.replace("</p>", "");
            wv2.loadData(text + answer2 + textFinal, "text/html; charset=utf-8", "UTF-8");
        } else {
            lln2.setVisibility(View.GONE);
        }
        if (modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().size() > 2) {
            answer3 = modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().get(2).replace("<p>", "");
            answer3 = answer3.replace("</p>", "");
            wv3.loadData(text + answer3 + textFinal, "text/html; charset=utf-8", "UTF-8");
        } else {
            lln3.setVisibility(View.GONE);
        }
        if (modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().size() > 3) {
            answer4 = modelQAMutilChoice.getModelAnswerOthersQA().getListAnswer().get(3).replace("<p>", "");
            answer4 = answer4.replace("</p>", "");
            wv4.loadData(text + answer4 + textFinal, "text/html; charset=utf-8", "UTF-8");
        } else {
            lln4.setVisibility(View.GONE);
        }

        // Each answer view gets a transparent background and a hardware layer. wv1 already
        // received its hardware layer in initView.
        wv1.getSettings();
        wv1.setBackgroundColor(Color.TRANSPARENT);
        wv1.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        wv2.getSettings();
        wv2.setBackgroundColor(Color.TRANSPARENT);
        wv2.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        wv3.getSettings();
        wv3.setBackgroundColor(Color.TRANSPARENT);
        wv3.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        wv4.getSettings();
        wv4.setBackgroundColor(Color.TRANSPARENT);
        wv4.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // End set answer
    }

    private void initView() {
        llnAudio = view.findViewById(R.id.llnAudio);
        llnImage = view.findViewById(R.id.llnImage);
        imgContent = view.findViewById(R.id.imgContent);
        lln1 = view.findViewById(R.id.lln1);
        lln2 = view.findViewById(R.id.lln2);
        lln3 = view.findViewById(R.id.lln3);
        lln4 = view.findViewById(R.id.lln4);
        llnItem = view.findViewById(R.id.llnItem);
        wvContent = view.findViewById(R.id.wvContent);
        wv1 = view.findViewById(R.id.wv1);
        wv1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wv2 = view.findViewById(R.id.wv2);
        wv3 = view.findViewById(R.id.wv3);
        wv4 = view.findViewById(R.id.wv4);
        sbContent = view.findViewById(R.id.sbContent);
        imgPlay = view.findViewById(R.id.imgPlay);
        tblDuration = view.findViewById(R.id.tblDuration);
        tblProgress = view.findViewById(R.id.tblProcess);
        spin_kit = view.findViewById(R.id.spin_kit);
        progressBar = view.findViewById(R.id.progressBar);
        tblCountDown = view.findViewById(R.id.tblCountDown);
        // The cast requires the host to be ExerciseAdvanceActivity, or it throws
        // ClassCastException. The score, counter and JSON array are then changed directly through
        // this reference.
        parent = (ExerciseAdvanceActivity) getActivity();
    }

    /**
     * Releases the question audio and clears the field. The null is what stops seekUpdation from
     * re-posting itself. The next press then starts a new player.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            initialStage = true;
            playPause = false;
        }
    }

    /**
     * Prepares the question audio on a background thread with the blocking prepare. It then starts
     * playback in onPostExecute, which runs on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    class Player extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean prepared;
            try {
                // Uses the mediaPlayer field as it stands when the task runs. Any exception,
                // including a null field or an unreachable URL, yields false instead of a crash.
                mediaPlayer.setDataSource(strings[0]);
                // On completion the player is stopped and reset to idle but kept. initialStage
                // then makes the next press set the data source and prepare again.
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
                // Couldn't load audio
                prepared = false;
            }
            return prepared;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The spinner always gives way to the play button, whatever the outcome of
            // preparation.
            spin_kit.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
            // A failed prepare, or a player released while it prepared, starts nothing: the play
            // icon comes back and the next press prepares a new player.
            if (!aBoolean || mediaPlayer == null) {
                stopAudio();
                imgPlay.setImageResource(imgPlay.getResources().getIdentifier("ic_play_grammar", "drawable", imgPlay.getContext().getPackageName()));
                return;
            }

            // The duration in milliseconds becomes the seek bar maximum, so progress can be set
            // straight from getCurrentPosition. seekUpdation then starts the one-second refresh
            // loop.
            mediaPlayer.start();
            initialStage = false;
            sbContent.setMax(mediaPlayer.getDuration());
            tblDuration.setText(AudioSeekBaUtility.milliSecondsToTimer(mediaPlayer.getDuration()));
            seekUpdation();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgPlay) {
            // playPause true means playback was requested, so the press pauses and shows the play
            // icon. Otherwise it shows the pause icon and either prepares or resumes.
            if (playPause) {
                int id = getActivity().getResources().getIdentifier("ic_play_grammar", "drawable", getActivity().getPackageName());
                imgPlay.setImageResource(id);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }

                playPause = false;
            } else {
                int id = getActivity().getResources().getIdentifier("ic_pause_white_24dp", "drawable", getActivity().getPackageName());
                imgPlay.setImageResource(id);

                // initialStage is true when nothing is prepared yet, when playback has completed
                // or when stopAudio() released the player. A player is created if needed, and
                // Player prepares it while the spinner replaces the button.
                if (initialStage) {
                    if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
                    spin_kit.setVisibility(View.VISIBLE);
                    imgPlay.setVisibility(View.GONE);
                    new Player().execute(modelQAMutilChoice.getAudioUrl());
                } else {
                    // Resumes a player that is already prepared and paused.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }

                playPause = true;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void countDownStart(String hour, String minute, String second) {
        tblCountDown.setText(minute + ":" + second);
    }

    @Override
    public void countDownFinish() {
        // On time-out, the page advances without calling createJsonAnswer, so no answer is
        // recorded for this question. The answers are disabled, so a late tap can't answer and
        // advance a second time.
        wv1.setEnabled(false);
        wv2.setEnabled(false);
        wv3.setEnabled(false);
        wv4.setEnabled(false);
        nextItem();
    }

    /**
     * Calls seekUpdation, which posts this same Runnable again, so the refresh keeps going while a
     * player exists.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    /**
     * Releases only the given player. Unlike stopAudio() it touches no field, so the caller must
     * drop its own reference.
     */
    private void stopAudio(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Becoming visible starts a new countdown, and becoming hidden releases the audio and cancels
     * the countdown. isVisible() is false before the view exists, so earlier calls do nothing and
     * onCreateView starts the timer itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible()) {
            if (isVisibleToUser) {
                if (challenge != 0) {
                    countDownTimer(challenge);
                }
            } else {
                stopAudio();
                if (challenge != 0) {
                    countDownTimer.cancelTimer();
                }
            }
        }
    }

    private void countDownTimer(int second) {
        // Each call builds a new timer. It adds one second to the limit, e.g. a challenge of 30
        // counts down 31000 ms.
        tblCountDown.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(this);
        countDownTimer.countDown((second + 1) * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause keeps the question audio from playing on in the background. The next
        // press prepares it from scratch.
        stopAudio();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the audio if onPause has not already done so; stopAudio() does nothing when the
        // field is null.
        stopAudio();
    }

    private void seekUpdation() {
        // Runs only while mediaPlayer is not null. stopAudio() clears the field and so ends the
        // loop, but completion only resets the player, so the loop keeps running after the audio
        // ends.
        if (mediaPlayer != null) {
            sbContent.setProgress(mediaPlayer.getCurrentPosition());
            tblProgress.setText(AudioSeekBaUtility.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
            seekHandler.postDelayed(run, 1000);
        }
    }

    private void play(int id, MediaPlayer mediaPlayer) {
        // Releases the passed player first. The new player from MediaPlayer.create is referenced
        // only by finalMedia and releases itself when playback completes.
        stopAudio(mediaPlayer);
        final MediaPlayer finalMedia = MediaPlayer.create(getActivity(), id);
        finalMedia.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio(finalMedia);
            }
        });
        finalMedia.start();
    }

    private void nextItem() {
        // The Handler is built on the calling thread's looper, here the UI thread. After 1500 ms
        // it increments parent.numberQA and calls nextCurrentItem, so each question must call
        // nextItem once: the answer listeners cancel the timer and disable the answers, and
        // countDownFinish disables the answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.numberQA++;
                parent.nextCurrentItem();
            }
        }, 1500);
    }

    private void createJsonAnswer(int answerIndex) throws JSONException {
        // The entry has the shape {"id": question id, "answer": 0-based index}, e.g. picking the
        // third option gives answer 2. Errors from these puts are swallowed, so an entry can lack
        // a field.
        JSONObject jsonObjectAnswer = new JSONObject();
        try {
            jsonObjectAnswer.put("id", modelQAMutilChoice.getId());
            jsonObjectAnswer.put("answer", answerIndex);
        } catch (JSONException ignore) {
        }

        JSONArray jsonArrayQuestion = new JSONArray();
        jsonArrayQuestion.put(jsonObjectAnswer);

        JSONObject jsonObjectQuestion = new JSONObject();

        // Position 0 starts the group: {"groupQuestionId": groupId, "questions": [entry]} is added
        // to the end of the parent's array.
        if (this.position == 0) {
            jsonObjectQuestion.put("groupQuestionId", groupId);
            jsonObjectQuestion.put("questions", jsonArrayQuestion);
            parent.jsonArray.put(jsonObjectQuestion);
        } else {
            // At a later position the entry is appended in place to the "questions" array of the
            // last group entry. If the parent array is empty, length() - 1 is -1 and getJSONObject
            // throws a JSONException, which the caller prints.
            JSONArray jsonArrayQuestionAfter = parent.jsonArray.
                    getJSONObject(parent.jsonArray.length() - 1).getJSONArray("questions");
            jsonArrayQuestionAfter.put(jsonObjectAnswer);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("questions", jsonArrayQuestionAfter);
            parent.jsonArray.getJSONArray(parent.jsonArray.length() - 1)
                    .remove(parent.jsonArray.length() - 1);
            parent.jsonArray.getJSONArray(parent.jsonArray.length() - 1).put(jsonObject);
        }
    }
}
