/*
 * Shows a fill-in-the-blank question whose text marks each blank with #{}; the text is rendered in
 * a WebView with each marker shown as ___, and tapping an answer in the grid below fills the next
 * blank in order. getData reads the fragment arguments and finds the blanks. The item-click
 * listener fills a blank and records the pick in listResult, arrAnswer and listContentPosition,
 * and undo reverses the latest pick. Two copies of the text are kept: content, where every pick is
 * blue while answering, and contentFinal, where each pick is red or green against the right answer
 * and which is shown at the end. After the last blank, createData writes the picks into the
 * activity's jsonArray, the result is shown, and the activity moves on five seconds later; a
 * challenge question also runs a countdown whose end moves on.
 */
package com.lorvizo.nihongo.view.advanceCourses.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.advanceCourse.ItemSortAnswerAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.customView.SpacesItemDecorationHorizontal;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAOthers;
import com.lorvizo.nihongo.utils.CompareArrayUtils;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseAdvanceActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives countdown ticks and the finish call through ViewCountDownTimer, passing itself to each
 * CountDownTimer it creates.
 */
public class FragmentDragAndDropQA extends Fragment implements ViewCountDownTimer {
    private View view;
    private WebView wvResult;
    private RecyclerView rvWord;
    private LinearLayout llnItem;
    private TextView tblUndo, tblCountDown;
    /**
     * listPosition.get(number) is the index in content of the blank that the next pick fills;
     * listResult holds the chosen adapter positions in pick order.
     */
    private List<Integer> listPosition, listResult;
    private CountDownTimer countDownTimer;
    private ModelQAOthers modelQAOthers;
    private Animation animation;
    private ExerciseAdvanceActivity parent;
    /**
     * number counts the picks made and doubles as the index of the next blank; totalAnswer is the
     * count of #{} markers; challenge is the time limit in seconds, with 0 meaning no timer;
     * position is this question's place in its group; firstPosition is the index of the first
     * blank.
     */
    private int totalAnswer = 0, positionClick = 0, number = 0, position = 0, challenge = 0, firstPosition = 0;
    /**
     * One font tag per pick, in pick order, so undo can find the last inserted answer in content
     * and remove it.
     */
    private List<String> listContentPosition = new ArrayList<>();
    /**
     * content is what the WebView shows while answering; contentFinal has the same blanks filled
     * with red or green tags and is shown once the last blank is filled.
     */
    private String content = "", exerciseType = "", contentFinal = "", groupId = "";
    public String type = "";
    /**
     * The chosen adapter positions, written out as this question's "answer" by createData.
     */
    private JSONArray arrAnswer = new JSONArray();
    /**
     * Set once the last blank is filled or the time ran out; picks and undo are then ignored, so
     * the recorded answer stays and the page moves on once.
     */
    private boolean isDone = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_drag_and_drop, container, false);
        // initView must run first: getData uses rvWord, wvResult and listPosition, which initView
        // creates or looks up.
        initView();
        getData();

        // Show countdown automatically, if question is challenge
        if (getUserVisibleHint() && challenge != 0) {
            countDownTimer(challenge);
        }

        actionClick();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the fragment is added with a view, so hint changes before
        // then are ignored.
        if (isVisible()) {
            if (isVisibleToUser) {
                if (challenge != 0) {
                    countDownTimer(challenge);
                }
            } else {
                if (challenge != 0) {
                    countDownTimer.cancelTimer();
                }
            }
        }
    }

    //Count down timer
    private void countDownTimer(int second) {
        tblCountDown.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(FragmentDragAndDropQA.this);
        // One extra second is added so the count starts at the full limit: a challenge of 30 gives
        // 31000 ms.
        countDownTimer.countDown((second + 1) * 1000);
    }

    private void actionClick() {
        rvWord.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvWord,
                new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        tblUndo.setTextColor(CustomView.getIdColor(getActivity(), R.color.answer_click));

                        // checkId becomes true when this adapter position was already picked, so
                        // each item can fill at most one blank.
                        boolean checkId = false;
                        if (listResult.size() > 0) {
                            for (int i = 0; i < listResult.size(); i++) {
                                if (listResult.get(i) == position) {
                                    checkId = true;
                                }
                            }
                        }

                        // A pick is taken only while blanks remain, a right-answer list exists,
                        // the item is unused and the question is not finished.
                        if (number < totalAnswer && modelQAOthers.getListRightAnswer().size() > 0
                                && !checkId && !isDone) {
                            arrAnswer.put(position);
                            listResult.add(position);
                            // Turning the blank's first character into x makes "___" read "x__",
                            // so the replaceAll below replaces only this blank; the other blanks
                            // still read "___". All three colour tags have the same length, so an
                            // index found in content also holds in contentFinal.
                            content = content.substring(0, listPosition.get(number)) + "x" + content.substring(listPosition.get(number) + 1);
                            contentFinal = contentFinal.substring(0, listPosition.get(number)) + "x" + contentFinal.substring(listPosition.get(number) + 1);
                            content = content.replaceAll("x__", "<font color=\"#75CBED\">" + modelQAOthers.getModelAnswerOthersQA().getListAnswer().get(position) +
                                    "</font>");

                            listContentPosition.add("<font color=\"#75CBED\">" + modelQAOthers.getModelAnswerOthersQA().getListAnswer().get(position) +
                                    "</font>");

                            // Shows the text with the new blue answer in place of the blank.
                            wvResult.loadData(content, "text/html; charset=utf-8", "UTF-8");

                            if (number < modelQAOthers.getListRightAnswer().size()) {
                                // In contentFinal, the answer is red when the chosen item differs
                                // from the right-answer entry of this blank, and green otherwise.
                                // A blank past the end of the right-answer list is always green.
                                if (position != modelQAOthers.getListRightAnswer().get(number)) {
                                    contentFinal = contentFinal.replaceAll("x__",
                                            "<font color=\"#C51928\">" + modelQAOthers.getModelAnswerOthersQA().getListAnswer().get(position) + "</font>");
                                } else {
                                    contentFinal = contentFinal.replaceAll("x__",
                                            "<font color=\"#1dce25\">" + modelQAOthers.getModelAnswerOthersQA().getListAnswer().get(position) + "</font>");
                                }
                            } else {
                                contentFinal = contentFinal.replaceAll("x__",
                                        "<font color=\"#1dce25\">" + modelQAOthers.getModelAnswerOthersQA().getListAnswer().get(position) + "</font>");
                            }

                            // listPosition is rebuilt so the entry at number + 1 is the next open
                            // blank. After the first of three picks (number 0), it becomes
                            // [position, blank2, blank3], and get(1) gives blank2.
                            listPosition.clear();
                            positionClick = position + 1;

                            // Add position view to replace content append answer
                            for (int j = 0; j <= number; j++) {
                                listPosition.add(position);
                            }

                            // Filled blanks now hold tags, so this scan finds only the open
                            // blanks, in text order, and adds them after the filler entries.
                            if (number < totalAnswer - 1) {
                                for (int j = 0; j < content.length(); j++) {
                                    if (content.charAt(j) == '_' && content.charAt(j + 1) == '_' && content.charAt(j + 2) == '_') {
                                        listPosition.add(j);
                                        j = j + 3;
                                    }
                                }

                            } else if (number == totalAnswer - 1) {
                                // Setting isDone first makes further picks and undo do nothing
                                // while the page waits to move on.
                                isDone = true;
                                if (challenge != 0) {
                                    countDownTimer.cancelTimer();
                                }

                                try {
                                    // The answer is recorded before the result is shown, whether
                                    // it is right or wrong.
                                    createData();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A match between the picks and the right answers, as reported by
                                // CompareArrayUtils.checkTwoArray, counts as a correct answer.
                                if (CompareArrayUtils.checkTwoArray(listResult, modelQAOthers.getListRightAnswer())) {
                                    // For the "final" and "every" exercise types only the card
                                    // background shows the result; the filled text and the correct
                                    // count are not updated there.
                                    if (exerciseType.equals("final") || exerciseType.equals("every")) {
                                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_card_advance_true));
                                    } else {
                                        wvResult.startAnimation(animation);
                                        String data = "<html><head><style type=\"text/css\"></style></head><body >"
                                                + contentFinal + "</body></html>";
                                        wvResult.loadData(data, "text/html; charset=utf-8", "UTF-8");
                                        // The activity's count of correct answers goes up only on
                                        // this path.
                                        parent.answerTrue++;
                                    }
                                } else {
                                    if (exerciseType.equals("final") || exerciseType.equals("every")) {
                                        llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_card_advance_false));
                                    } else {
                                        String data = "<html><head><style type=\"text/css\"></style></head><body >"
                                                + contentFinal + "</body></html>";
                                        wvResult.loadData(data, "text/html; charset=utf-8", "UTF-8");
                                        Vibrator v = (Vibrator) Objects.requireNonNull(getActivity()).getSystemService(Context.VIBRATOR_SERVICE);
                                        v.vibrate(300);
                                    }
                                }

                                // Both outcomes hand control back to the activity after the delay
                                // in nextCurrentItem.
                                nextCurrentItem();
                            } else if (number == modelQAOthers.getModelAnswerOthersQA()
                                    .getListAnswer().size() &&
                                    modelQAOthers.getModelAnswerOthersQA().getListAnswer().size() != totalAnswer) {
                                if (challenge != 0) {
                                    countDownTimer.cancelTimer();
                                }

                                if (exerciseType.equals("final") || exerciseType.equals("every")) {
                                    llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_card_advance_false));
                                } else {
                                    wvResult.startAnimation(animation);
                                    String data = "<html><head><style type=\"text/css\">body{color: #C51928;}</style></head><body>"
                                            + content + "</body></html>";
                                    wvResult.loadData(data, "text/html; charset=utf-8", "UTF-8");
                                    Vibrator v = (Vibrator) Objects.requireNonNull(getActivity()).getSystemService(Context.VIBRATOR_SERVICE);
                                    v.vibrate(300);
                                }

                                nextCurrentItem();
                            }

                            // Mark the chosen item as used
                            view.setBackground(getActivity().getResources()
                                    .getDrawable(R.drawable.background_item_click_sort));
                            // number is raised only after the branches above, so they see the
                            // index of the blank just filled.
                            number++;
                        }
                    }
                }));

        tblUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once finished, the recorded answer stays as it is.
                if (isDone) return;
                // contentFinal's tag for the last pick stands at the index of content's, as both
                // are the same length, and goes back to "___" there too.
                if (listContentPosition.size() > 0) {
                    String last = listContentPosition.get(listContentPosition.size() - 1);
                    int at = content.indexOf(last);
                    contentFinal = contentFinal.substring(0, at) + "___" + contentFinal.substring(at + last.length());
                }
                // A single pick is undone with the filler restore. A later pick steps back by one
                // and puts its blank's index back in listPosition.
                if (listContentPosition.size() == 1) {
                    // Undo the only chosen answer and restore the first blank position
                    listPosition.add(0, firstPosition);
                    // With one pick, listPosition holds [filler, open blanks...]; putting
                    // firstPosition at the front and going back to 0 makes get(0) the first blank
                    // again.
                    number--;
                    content = content.replace(listContentPosition.get(listContentPosition.size() - 1), "___");
                    wvResult.loadData(content, "text/html; charset=utf-8", "UTF-8");
                    // findViewByPosition gives null for an item scrolled off screen, so its used
                    // background is reset only when it is shown.
                    View item = rvWord.getLayoutManager().findViewByPosition(listResult.get(listResult.size() - 1));
                    if (item != null) item.setBackground(getActivity().getResources()
                            .getDrawable(R.drawable.background_item_sort));
                    listContentPosition.remove(listContentPosition.get(listContentPosition.size() - 1));
                    listResult.remove(listResult.size() - 1);
                    // arrAnswer, listResult and listContentPosition each drop their last entry, so
                    // all three stay in step with number.
                    arrAnswer.remove(arrAnswer.length() - 1);
                } else if (listResult.size() > 1) {
                    number--;
                    // The blank given back is the one the next pick fills.
                    listPosition.set(number, content.indexOf(listContentPosition.get(listContentPosition.size() - 1)));
                    // The tag is swapped back to "___", so the scan after the next pick finds this
                    // blank again.
                    content = content.replace(listContentPosition.get(listContentPosition.size() - 1), "___");
                    wvResult.loadData(content, "text/html; charset=utf-8", "UTF-8");
                    View item = rvWord.getLayoutManager().findViewByPosition(listResult.get(listResult.size() - 1));
                    if (item != null) item.setBackground(getActivity().getResources()
                            .getDrawable(R.drawable.background_item_sort));
                    listContentPosition.remove(listContentPosition.get(listContentPosition.size() - 1));
                    listResult.remove(listResult.size() - 1);
                    arrAnswer.remove(arrAnswer.length() - 1);
                }

                if (listContentPosition.size() == 0) {
                    // With no picks left, undo's label goes back to its inactive colour.
                    tblUndo.setTextColor(CustomView.getIdColor(getActivity(), R.color.unclick_sort));
                }
            }
        });
    }

    /**
     * Adds this question's item, holding its id and the picked positions, to the activity's
     * jsonArray, which is grouped by groupQuestionId. It relies on questions of one group being
     * answered in order, with position 0 coming first.
     */
    private void createData() throws JSONException {
        JSONObject jsonObjectItem = new JSONObject();
        try {
            jsonObjectItem.put("id", modelQAOthers.getId());
            jsonObjectItem.put("answer", arrAnswer);
        } catch (JSONException ignored) {
        }

        JSONArray jsonArrayQuestion = new JSONArray();
        jsonArrayQuestion.put(jsonObjectItem);

        JSONObject jsonObjectQuestion = new JSONObject();
        // The first question of a group (position 0) opens a new group entry. Later questions
        // append their item to the last entry's "questions" array and put a rebuilt entry, with
        // the group's id, back at the end.
        if (position == 0) {
            jsonObjectQuestion.put("groupQuestionId", groupId);
            jsonObjectQuestion.put("questions", jsonArrayQuestion);
            parent.jsonArray.put(jsonObjectQuestion);
        } else {
            // The last entry in jsonArray is taken to be this question's group, the one opened by
            // its position-0 question.
            JSONArray jsonArray = parent.jsonArray.getJSONObject(parent.jsonArray.length() - 1).getJSONArray("questions");
            jsonArray.put(jsonObjectItem);

            JSONObject jsonObjectCurrent = new JSONObject();
            jsonObjectCurrent.put("groupQuestionId", groupId);
            jsonObjectCurrent.put("questions", jsonArray);

            // Removing the last entry before putting the rebuilt one keeps the group at the end,
            // so the group's next question finds it there.
            parent.jsonArray.remove(parent.jsonArray.length() - 1);
            parent.jsonArray.put(jsonObjectCurrent);
        }
    }

    private void getData() {
        Bundle bundle = getArguments();
        // A missing "challenge" gives 0, so no timer runs.
        challenge = bundle.getInt("challenge", 0);
        modelQAOthers = (ModelQAOthers) bundle.getSerializable("data");
        exerciseType = bundle.getString("type");
        type = bundle.getString("key", "");
        groupId = bundle.getString("groupId");
        position = bundle.getInt("position", 0);

        List<String> listWord = new ArrayList<>();
        List<String> listAnswers = modelQAOthers.getModelAnswerOthersQA().getListAnswer();

        ItemSortAnswerAdapter itemSortAnswerAdapter = new ItemSortAnswerAdapter(getActivity(), listAnswers);
        // Five or more answers are laid out in two columns, fewer in one: six answers give span 2,
        // four give span 1.
        int span = modelQAOthers.getModelAnswerOthersQA().getListAnswer().size() >= 5 ? 2 : 0;
        span = modelQAOthers.getModelAnswerOthersQA().getListAnswer().size() < 5 ? 1 : span;

        GridLayoutManager gridLayoutManagerSortWord = new GridLayoutManager(getActivity(), span, GridLayoutManager.VERTICAL, false);

        rvWord.setLayoutManager(gridLayoutManagerSortWord);
        rvWord.addItemDecoration(new SpacesItemDecorationHorizontal(16));
        rvWord.setAdapter(itemSortAnswerAdapter);
        itemSortAnswerAdapter.notifyDataSetChanged();

        content = modelQAOthers.getContent();

        // Records the index of each #{} marker in order and counts them as the number of blanks.
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) == '#' && content.charAt(i + 1) == '{' && content.charAt(i + 2) == '}') {
                listPosition.add(i);
                totalAnswer++;
            }
        }

        firstPosition = listPosition.get(0);
        // "#{}" and "___" are both three characters, so the indexes found above still point at the
        // blanks.
        content = content.replaceAll("#\\{}", "___");
        // Both copies start equal; from here on each pick edits them at the same index.
        contentFinal = content;

        wvResult.loadData(content, "text/html; charset=utf-8", "UTF-8");

        wvResult.getSettings();
        wvResult.setBackgroundColor(Color.TRANSPARENT);
        wvResult.setScrollbarFadingEnabled(true);
    }

    private void initView() {
        tblCountDown = view.findViewById(R.id.tblCountDown);
        wvResult = view.findViewById(R.id.wvResult);
        rvWord = view.findViewById(R.id.rvWord);
        llnItem = view.findViewById(R.id.llnItem);
        tblUndo = view.findViewById(R.id.tblUndo);
        listPosition = new ArrayList<>();
        listResult = new ArrayList<>();
        setupAnimation();
        parent = (ExerciseAdvanceActivity) getActivity();
    }

    private void setupAnimation() {
        // Fades from fully visible to hidden in 200 ms and back, repeating, so the WebView blinks.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }

    private void nextCurrentItem() {
        // The 5000 ms delay leaves the result on screen before the next question.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getActivity() is null once the fragment is detached, so a late callback changes
                // nothing then.
                if (getActivity() instanceof ExerciseAdvanceActivity) {
                    parent.numberQA++;

                    ((ExerciseAdvanceActivity) getActivity()).nextCurrentItem();
                }
            }
        }, 5000);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void countDownStart(String hour, String minutes, String seconds) {
        // Only minutes and seconds are shown; the hour value is not used.
        tblCountDown.setText(minutes + ":" + seconds);
    }

    @Override
    public void countDownFinish() {
        // Time running out ends the question without a call to createData, so no answer entry for
        // it is written to jsonArray here.
        isDone = true;
        nextCurrentItem();
    }
}
