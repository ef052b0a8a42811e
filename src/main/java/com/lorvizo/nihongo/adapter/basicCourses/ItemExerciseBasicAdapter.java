/*
 * Builds one quiz card per ModelAnswerBasic for a practice round, each with a prompt and three
 * shuffled answer buttons. Even positions show the Japanese text and ask for the Vietnamese
 * meaning; odd positions hide the text behind a Lottie view that plays the item's raw audio when
 * tapped. A tap on an answer locks the card's buttons, highlights the right one, adds to totalQA
 * and queues the host activity's page advance three seconds later on the shared main-looper
 * handler. When the tap count reaches the item count, showResult is posted after half a second,
 * and correct taps also raise the activity's score.
 */
package com.lorvizo.nihongo.adapter.basicCourses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.basicCourses.ModelAnswerBasic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.view.basicCourses.activity.BasicPracticeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class ItemExerciseBasicAdapter extends BaseAdapter {
    /**
     * Host activity: inflates rows, supplies the vibrator and is cast to BasicPracticeActivity for
     * the page, score and result callbacks.
     */
    private Activity context;
    private ArrayList<ModelAnswerBasic> arrayList;
    /**
     * Used for resource lookups, colors and creating media players.
     */
    private Context mContext;
    /**
     * Rebuilt and reshuffled on every getView, so they only ever hold the options of the card
     * bound last; listeners rely on the captured check value, not on these lists.
     */
    private ArrayList<String> listAnswers, listAnswersJP;
    /**
     * Only read in getView, where a key containing "Số" or "hết" enlarges the reading prompt to
     * 60.
     */
    private String key = "";
    /**
     * Counts answer taps across all cards of this adapter, compared with the item count in
     * isFinish.
     */
    private int totalQA = 0;
    private MediaPlayer mpContent, mpTrue;

    /**
     * One handler for every round's page advances: a new adapter, a retry's new round, drops the
     * advance the last round still had pending, which would swipe away the new round's first card.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public ItemExerciseBasicAdapter(Activity context, Context mContext, ArrayList<ModelAnswerBasic> arrayList, String key) {
        // A null token removes every pending callback and message on the shared handler, including
        // a page advance queued by an earlier adapter.
        handler.removeCallbacksAndMessages(null);
        this.context = context;
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.key = key;
    }

    /**
     * Replaced by setupAnimation on each bind; listeners read the field when clicked, so they
     * blink with whichever instance is current then.
     */
    private Animation animation;

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflate and look up the views only for a new row; a recycled row gets its cached holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_exercise_basic, parent, false);
            viewHolder.tblNumber = convertView.findViewById(R.id.tblNumber);
            viewHolder.tblContent = convertView.findViewById(R.id.tblContent);
            viewHolder.animationView = convertView.findViewById(R.id.animation_view);
            viewHolder.btnAns1 = convertView.findViewById(R.id.btnAnswer1);
            viewHolder.btnAns2 = convertView.findViewById(R.id.btnAnswer2);
            viewHolder.btnAns3 = convertView.findViewById(R.id.btnAnswer3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Progress label, e.g. position 0 of 10 items shows "1/10".
        viewHolder.tblNumber.setText((position + 1) + "/" + arrayList.size());
        listAnswers = new ArrayList<>();
        listAnswers.add(arrayList.get(position).getTxtAnswerVN1());
        listAnswers.add(arrayList.get(position).getTxtAnswerVN2());
        listAnswers.add(arrayList.get(position).getTxtAnswerVN3());
        listAnswersJP = new ArrayList<>();
        listAnswersJP.add(arrayList.get(position).getTxtAnswerJP1());
        listAnswersJP.add(arrayList.get(position).getTxtAnswerJP2());
        listAnswersJP.add(arrayList.get(position).getTxtAnswerJP3());
        // The two lists are shuffled independently, so Vietnamese and Japanese options land in
        // unrelated orders; each card shows only one of them.
        Collections.shuffle(listAnswers);
        Collections.shuffle(listAnswersJP);

        setupAnimation();

        // 1-based index of the button holding the correct answer, 0 if none
        final int check;
        // Even positions (0, 2, 4, ...) are reading cards, odd positions listening cards.
        if (position % 2 == 0) {
            if (key.contains("Số") || key.contains("hết"))
                viewHolder.tblContent.setTextSize(60f);
            viewHolder.animationView.setVisibility(View.GONE);
            viewHolder.tblContent.setVisibility(View.VISIBLE);
            viewHolder.btnAns1.setText(listAnswers.get(0));
            viewHolder.btnAns2.setText(listAnswers.get(1));
            viewHolder.btnAns3.setText(listAnswers.get(2));
            viewHolder.tblContent.setText(arrayList.get(position).getTxtJapan());
            // Finds which shuffled slot holds the Vietnamese answer, e.g. options ["b", "a", "c"]
            // with answer "a" give check 2; with no match check stays 0 and no button is marked
            // correct on tap.
            if (listAnswers.get(0).equals(arrayList.get(position).getTxtVietNamese()))
                check = 1;
            else if (listAnswers.get(1).equals(arrayList.get(position).getTxtVietNamese()))
                check = 2;
            else if (listAnswers.get(2).equals(arrayList.get(position).getTxtVietNamese()))
                check = 3;
            else
                check = 0;
        } else {
            viewHolder.animationView.setVisibility(View.VISIBLE);
            viewHolder.tblContent.setVisibility(View.GONE);
            // Listening question: answers containing digits are shown in Vietnamese, others in Japanese
            if (arrayList.get(position).getTxtVietNamese().contains("0") ||
                    arrayList.get(position).getTxtVietNamese().contains("1") ||
                    arrayList.get(position).getTxtVietNamese().contains("2") ||
                    arrayList.get(position).getTxtVietNamese().contains("3") ||
                    arrayList.get(position).getTxtVietNamese().contains("4") ||
                    arrayList.get(position).getTxtVietNamese().contains("5") ||
                    arrayList.get(position).getTxtVietNamese().contains("6") ||
                    arrayList.get(position).getTxtVietNamese().contains("7") ||
                    arrayList.get(position).getTxtVietNamese().contains("8") ||
                    arrayList.get(position).getTxtVietNamese().contains("9")) {
                viewHolder.btnAns1.setText(listAnswers.get(0));
                viewHolder.btnAns2.setText(listAnswers.get(1));
                viewHolder.btnAns3.setText(listAnswers.get(2));
                if (listAnswers.get(0).equals(arrayList.get(position).getTxtVietNamese()))
                    check = 1;
                else if (listAnswers.get(1).equals(arrayList.get(position).getTxtVietNamese()))
                    check = 2;
                else if (listAnswers.get(2).equals(arrayList.get(position).getTxtVietNamese()))
                    check = 3;
                else
                    check = 0;
            } else {
                // Japanese options are matched against the item's Japanese text instead of the
                // Vietnamese one.
                viewHolder.btnAns1.setText(listAnswersJP.get(0));
                viewHolder.btnAns2.setText(listAnswersJP.get(1));
                viewHolder.btnAns3.setText(listAnswersJP.get(2));
                if (listAnswersJP.get(0).equals(arrayList.get(position).getTxtJapan()))
                    check = 1;
                else if (listAnswersJP.get(1).equals(arrayList.get(position).getTxtJapan()))
                    check = 2;
                else if (listAnswersJP.get(2).equals(arrayList.get(position).getTxtJapan()))
                    check = 3;
                else
                    check = 0;
            }

            // Tapping plays the Lottie animation once, then the item's audio.
            viewHolder.animationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.getResources().getIdentifier("ic_pause_basic", "drawable", mContext.getPackageName());
                    viewHolder.animationView.playAnimation();
                    viewHolder.animationView.loop(false);
                    // getIdentifier turns the item's audio name into a raw resource id, returning
                    // 0 when no such resource exists.
                    play(mContext.getResources().getIdentifier(arrayList.get(position).getAudio(), "raw", mContext.getPackageName()), mpContent);
                }
            });
        }
        // Fetched once per bind and shared by the three answer listeners below.
        final Vibrator vi = (Vibrator) Objects.requireNonNull(context).getSystemService(Context.VIBRATOR_SERVICE);
        // Every answer listener follows the same order: queue the page advance, count the tap,
        // check for the end of the round, then lock all three buttons so a card can be answered
        // only once.
        viewHolder.btnAns1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPageClick();
                totalQA++;
                isFinish();
                viewHolder.btnAns1.setTextColor(CustomView.getIdColor(mContext, R.color.text_color_answer));
                viewHolder.btnAns1.setEnabled(false);
                viewHolder.btnAns2.setEnabled(false);
                viewHolder.btnAns3.setEnabled(false);
                // Correct tap: score it, mark it right, play the success sound and blink it. Wrong
                // tap: mark the tapped button wrong, the correct one right, blink the correct one
                // and vibrate for 500 ms; with check 0 only the tapped button's text color
                // changes.
                if (check == 1) {
                    inCreaseQA();
                    CustomView.setBackground(context, true, viewHolder.btnAns1);
                    play(R.raw.answer_true, mpTrue);
                    viewHolder.btnAns1.startAnimation(animation);
                } else if (check == 2) {
                    viewHolder.btnAns2.setTextColor(CustomView.getIdColor(mContext, R.color.text_color_answer));
                    CustomView.setBackground(context, false, viewHolder.btnAns1);
                    CustomView.setBackground(context, true, viewHolder.btnAns2);
                    viewHolder.btnAns2.startAnimation(animation);
                    vi.vibrate(500);
                } else if (check == 3) {
                    viewHolder.btnAns3.setTextColor(CustomView.getIdColor(mContext, R.color.text_color_answer));
                    CustomView.setBackground(context, false, viewHolder.btnAns1);
                    CustomView.setBackground(context, true, viewHolder.btnAns3);
                    viewHolder.btnAns3.startAnimation(animation);
                    vi.vibrate(500);
                }
            }
        });
        // Same steps as the first button, with button 2 as the tapped one.
        viewHolder.btnAns2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPageClick();
                totalQA++;
                isFinish();
                viewHolder.btnAns2.setTextColor(CustomView.getIdColor(mContext, R.color.text_color_answer));
                viewHolder.btnAns1.setEnabled(false);
                viewHolder.btnAns2.setEnabled(false);
                viewHolder.btnAns3.setEnabled(false);
                if (check == 2) {
                    inCreaseQA();
                    CustomView.setBackground(context, true, viewHolder.btnAns2);
                    play(R.raw.answer_true, mpTrue);
                    viewHolder.btnAns2.startAnimation(animation);
                } else if (check == 1) {
                    viewHolder.btnAns1.setTextColor(CustomView.getIdColor(mContext, R.color.text_color_answer));
                    CustomView.setBackground(context, true, viewHolder.btnAns1);
                    CustomView.setBackground(context, false, viewHolder.btnAns2);
                    viewHolder.btnAns1.startAnimation(animation);
                    vi.vibrate(500);
                } else if (check == 3) {
                    viewHolder.btnAns3.setTextColor(CustomView.getIdColor(mContext, R.color.text_color_answer));
                    CustomView.setBackground(context, false, viewHolder.btnAns2);
                    CustomView.setBackground(context, true, viewHolder.btnAns3);
                    viewHolder.btnAns3.startAnimation(animation);
                    vi.vibrate(500);
                }

            }
        });
        // Same steps as the first button, with button 3 as the tapped one.
        viewHolder.btnAns3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPageClick();
                totalQA++;
                isFinish();
                viewHolder.btnAns3.setTextColor(CustomView.getIdColor(mContext, R.color.text_color_answer));
                viewHolder.btnAns1.setEnabled(false);
                viewHolder.btnAns2.setEnabled(false);
                viewHolder.btnAns3.setEnabled(false);
                if (check == 3) {
                    inCreaseQA();
                    CustomView.setBackground(context, true, viewHolder.btnAns3);
                    play(R.raw.answer_true, mpTrue);
                    viewHolder.btnAns3.startAnimation(animation);
                } else if (check == 1) {
                    viewHolder.btnAns1.setTextColor(CustomView.getIdColor(mContext, R.color.text_color_answer));
                    CustomView.setBackground(context, true, viewHolder.btnAns1);
                    CustomView.setBackground(context, false, viewHolder.btnAns3);
                    viewHolder.btnAns1.startAnimation(animation);
                    vi.vibrate(500);
                } else if (check == 2) {
                    viewHolder.btnAns2.setTextColor(CustomView.getIdColor(mContext, R.color.text_color_answer));
                    CustomView.setBackground(context, false, viewHolder.btnAns3);
                    CustomView.setBackground(context, true, viewHolder.btnAns2);
                    viewHolder.btnAns2.startAnimation(animation);
                    vi.vibrate(500);
                }

            }
        });
        return convertView;
    }

    /**
     * Caches the row's views in the row tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private TextView tblNumber;
        private TextView tblContent;
        private LottieAnimationView animationView;
        private Button btnAns1;
        private Button btnAns2;
        private Button btnAns3;
    }

    /**
     * Alpha 1 to 0 in 200 ms, reversing forever: a 400 ms blink that keeps going until the view's
     * animation is cleared.
     */
    private void setupAnimation() {
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Releasing frees the player's native resources; a released player cannot be started again.
     */
    private void stopAudio(MediaPlayer media) {
        if (media != null)
            media.release();
    }

    /**
     * Releases the given player, creates a new one for the raw resource id and starts it; the new
     * player releases itself through its completion listener once playback ends.
     */
    private void play(int audio, MediaPlayer media) {
        stopAudio(media);
        final MediaPlayer finalMedia = media = MediaPlayer.create(mContext, audio);
        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopAudio(finalMedia);
            }
        });
        media.start();
    }

    /**
     * Called after each tap's increment, so it fires when the count first equals the item count,
     * e.g. the tenth tap of a 10-card round; the result screen then opens 500 ms later via a
     * handler on the clicking thread's looper.
     */
    private void isFinish() {
        if (totalQA == arrayList.size()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BasicPracticeActivity) context).showResult();
                }
            }, 500);
        }
    }

    /**
     * The 3000 ms delay leaves time to see the highlighted answer; posting on the shared handler
     * lets a new adapter cancel an advance still pending.
     */
    private void nextPageClick() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof BasicPracticeActivity)
                    ((BasicPracticeActivity) context).nextPageItem();
            }
        }, 3000);
    }

    /**
     * Adds one to the activity's score, skipped when the host is not a BasicPracticeActivity.
     */
    private void inCreaseQA() {
        if (context instanceof BasicPracticeActivity)
            ((BasicPracticeActivity) context).inCreaseResult();
    }
}
