/*
 * Runs one ordering question: the user taps answer pieces in a grid to build a sentence, and the
 * fragment checks the order once every piece is placed. onCreateView reads the question from the
 * arguments, fills the views and wires the taps; getData must run before display, which reads
 * modelQAOthers. Each tap appends a piece to result and shows it in wvResult, and undo takes the
 * last piece back off. When the count of picks reaches the count of pieces, finish adds the answer
 * to the parent activity's jsonArray, marks the result right or wrong, and asks the activity to
 * advance after a delay. A nonzero challenge also starts a countdown that advances the page when
 * it ends.
 */
package com.lorvizo.nihongo.view.advanceCourses.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class FragmentSortQA extends Fragment implements ViewCountDownTimer {
    private View view;
    private WebView wvContent;
    private WebView wvResult;
    private RecyclerView rvWord;
    private WebView wvFinish;
    private TextView tblCountDown;
    private TextView tblUndo;
    private ModelQAOthers modelQAOthers;
    private ItemSortAnswerAdapter adapter;
    /**
     * The picked pieces joined in pick order, with paragraph tags stripped; shown in wvResult and
     * compared with resultFinish in finish.
     */
    private String result = "";
    /**
     * The pieces joined in the right order, built once in getData.
     */
    private String resultFinish = "";
    private Animation animation;
    private String exerciseType = "";
    private String groupId = "";
    /**
     * Indices of the picked pieces in pick order. Its size is what finish compares with the piece
     * count, and a tapped index already in it is ignored, so each piece can be picked only once.
     */
    private List<Integer> listClick;
    public String type = "";
    /**
     * Index of this question within its group; 0 makes finish open a new group entry in
     * parent.jsonArray.
     */
    private int position = 0;
    /**
     * Countdown length in seconds from the arguments; 0 means no timer is created, so every
     * cancelTimer call is guarded by this.
     */
    private int challenge = 0;
    /**
     * Set once the question is finished or its time ran out; picks and undo are then ignored, so
     * the recorded answer stays and the page moves on once.
     */
    private boolean isDone = false;
    /**
     * Opening and closing markup that wrap result as centered bold text in wvResult.
     */
    private String text = "<div style=\"text-align:center;\"><strong>";
    private String textFinal = "</strong></div>";
    private ExerciseAdvanceActivity parent;
    private CountDownTimer countDownTimer;
    private LinearLayout llnItem;
    /**
     * The same indices as listClick, kept as JSON so finish can store them as the "answer" field.
     */
    private JSONArray arrAnswer = new JSONArray();
    /**
     * The stripped text of each pick; undo uses the last entry to cut result, and finish colours
     * each entry.
     */
    private List<String> stringAnswer = new ArrayList<>();
    private List<Integer> positionClick = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_sort_qa, container, false);
        initView();
        getData();
        display();

        // Starts the timer only when the page is already visible at creation; later visibility
        // changes go through setUserVisibleHint.
        if (getUserVisibleHint() && challenge != 0) {
            countDownTimer(challenge);
        }
        actionClick();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint that arrives before
        // onCreateView does nothing here and the check in onCreateView covers it. Hiding cancels
        // the timer, and each showing builds a fresh one that starts from the full time.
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

    private void countDownTimer(int countTime) {
        tblCountDown.setVisibility(View.VISIBLE);
        // Adds one second before converting to milliseconds, so challenge 30 gives 31000 ms.
        countDownTimer = new CountDownTimer(this);
        countDownTimer.countDown((countTime + 1) * 1000);
    }

    private void actionClick() {
        rvWord.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvWord, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                boolean isClick = false;
                if (listClick.size() > 0) {

                    for (int i = 0; i < listClick.size(); i++) {
                        if (listClick.get(i) == position) {
                            isClick = true;
                        }
                    }
                }
                if (!isClick && !isDone) {
                    tblUndo.setTextColor(CustomView.getIdColor(getActivity(), R.color.answer_click));
                    arrAnswer.put(position);
                    view.setBackground(getActivity().getResources().getDrawable(R.drawable.background_item_click_sort));
                    listClick.add(position);
                    // Keeps a stripped copy so undo can find this exact text at the end of result.
                    stringAnswer.add(modelQAOthers.getModelAnswerOthersQA().getListAnswer().get(position).replaceAll("<p>", "").replaceAll("</p>", ""));
                    positionClick.add(position);
                    result += modelQAOthers.getModelAnswerOthersQA().getListAnswer().get(position);
                    // Stripping after each append keeps paragraph tags out of result, which must
                    // match resultFinish, also stripped.
                    result = result.replaceAll("<p>", "");
                    result = result.replaceAll("</p>", "");
                    wvResult.loadData(text + result + textFinal, "text/html; charset=utf-8", "UTF-8");
                    try {
                        // finish does nothing until the pick count equals the piece count.
                        finish(listClick.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));

        tblUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionClick.size() > 0 && !isDone) {
                    // listClick, arrAnswer, stringAnswer and positionClick grow together, so
                    // undo pops the last entry of each. The last word's text ends result.
                    listClick.remove(listClick.size() - 1);
                    arrAnswer.remove(arrAnswer.length() - 1);
                    // findViewByPosition returns null for an item scrolled off screen, so its
                    // highlight is not reset in that case.
                    View item = rvWord.getLayoutManager().findViewByPosition(positionClick.get(positionClick.size() - 1));
                    if (item != null) item.setBackground(getActivity().getResources().getDrawable(R.drawable.background_item_sort));
                    // Cuts result at the last occurrence of the last piece, e.g. result "abcd"
                    // with last piece "cd" becomes "ab".
                    result = result.substring(0, result.lastIndexOf(stringAnswer.get(stringAnswer.size() - 1)));
                    stringAnswer.remove(stringAnswer.size() - 1);
                    positionClick.remove(positionClick.size() - 1);
                    wvResult.loadData(text + result + textFinal, "text/html; charset=utf-8", "UTF-8");
                }

                // The undo label goes back to the inactive colour once nothing is left to undo.
                if (positionClick.size() == 0) {
                    tblUndo.setTextColor(CustomView.getIdColor(getActivity(), R.color.unclick_sort));
                }
            }
        });
    }

    private void display() {
        wvContent.loadData(modelQAOthers.getContent(), "text/html; charset=utf-8", "UTF-8");
        wvContent.getSettings();
        wvContent.setBackgroundColor(CustomView.getIdColor(getActivity(), R.color.transparent_color));


        // A dot stands in the result line until the first piece is picked.
        wvResult.loadData(text + "." + textFinal, "text/html; charset=utf-8", "UTF-8");
        wvResult.getSettings();
        wvResult.setBackgroundColor(CustomView.getIdColor(getActivity(), R.color.transparent_color));

        adapter = new ItemSortAnswerAdapter(getActivity(), modelQAOthers.getModelAnswerOthersQA().getListAnswer());
        // One column for fewer than five pieces, two for five or more: 4 pieces give 1 column, 6
        // give 2.
        int spanCount = 0;
        if (modelQAOthers.getModelAnswerOthersQA().getListAnswer().size() >= 5) {
            spanCount = 2;
        }
        if (modelQAOthers.getModelAnswerOthersQA().getListAnswer().size() < 5) {
            spanCount = 1;
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        rvWord.setLayoutManager(manager);
        rvWord.addItemDecoration(new SpacesItemDecorationHorizontal(16));
        rvWord.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // Once every word has been placed, records the answer and shows the result.
    private void finish(int size) throws JSONException{
        if (size == modelQAOthers.getModelAnswerOthersQA().getListAnswer().size()) {
            // Blocks further picks and undo, and the timer is cancelled so it cannot advance the
            // page a second time.
            isDone = true;
            if (challenge != 0) {
                countDownTimer.cancelTimer();
            }
            JSONObject object = new JSONObject();
            try {
                object.put("id", modelQAOthers.getId());
                object.put("answer", arrAnswer);
            } catch (JSONException e) {

            }
            JSONArray arr = new JSONArray();
            arr.put(object);
            JSONObject objectQA = new JSONObject();
            // The first question of a group adds a new {groupQuestionId, questions} entry. A later
            // one appends to the questions of the last entry, which must be the one its group's
            // first question added, then puts an equal object back at the end in place of that
            // entry.
            if (position == 0) {
                objectQA.put("groupQuestionId", groupId);
                objectQA.put("questions", arr);
                parent.jsonArray.put(objectQA);
            } else {
                JSONArray arrItem = parent.jsonArray.getJSONObject(parent.jsonArray.length() - 1).getJSONArray("questions");
                arrItem.put(object);
                JSONObject newObject = new JSONObject();
                newObject.put("groupQuestionId", groupId);
                newObject.put("questions", arrItem);
                parent.jsonArray.remove(parent.jsonArray.length() - 1);
                parent.jsonArray.put(newObject);
            }
            String resultOther = "";

            // Compares each pick with the right index at the same slot: right [2,0,1] and picks
            // [2,1,0] give green, red, red.
            for (int i = 0; i < listClick.size(); i++) {
                int rightIndex = modelQAOthers.getListRightAnswer().get(i);
                if (listClick.get(i) == rightIndex) {
                    resultOther += "<font color=\"#1dce25\">" + stringAnswer.get(i) + "</font>";
                } else {
                    resultOther += "<font color=\"#C51928\">" + stringAnswer.get(i) + "</font>";
                }
            }

            // The verdict compares joined text, not indices, so a different order that spells the
            // same text counts as right.
            if (result.equals(resultFinish)) {
                // For "final" and "every" exercises only the card background shows the verdict;
                // other types count the right answer in parent.answerTrue and blink the result in
                // green.
                if (exerciseType.equals("final") || exerciseType.equals("every")) {
                    llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_card_advance_true));
                } else {
                    parent.answerTrue++;
                    result = "<html><head><style type=\"text/css\">body{color: #1dce25;}</style></head><body  style=\"text-align:center;\">" + result + "</body></html>";
                    result = result.replaceAll("<p>", "");
                    result = result.replaceAll("</p>", "");
                    wvResult.loadData(result, "text/html; charset=utf-8", "UTF-8");
                    wvResult.startAnimation(animation);
                }
                nextCurrentItem();
            } else {
                if (exerciseType.equals("final") || exerciseType.equals("every")) {
                    llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_card_advance_false));
                    nextCurrentItem();
                } else {
                    // Shows the picks coloured slot by slot in wvResult and prepares the right
                    // order in green in wvFinish.
                    result = "<html><head><style type=\"text/css\"></style></head><body  style=\"text-align:center;\">" + resultOther + "</body></html>";
                    result = result.replaceAll("<p>", "");
                    result = result.replaceAll("</p>", "");

                    resultFinish = resultFinish.replaceAll("<p>", "");
                    resultFinish = resultFinish.replaceAll("</p>", "");
                    wvResult.loadData(result, "text/html; charset=utf-8", "UTF-8");
                    wvFinish.loadData("<html><head><style type=\"text/css\">body{color: #1dce25;}</style></head><body  style=\"text-align:center;\">" + resultFinish + "</body></html>", "text/html; charset=utf-8", "UTF-8");

                    Vibrator vibrator = (Vibrator) Objects.requireNonNull(getActivity()).getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    wvResult.startAnimation(animation);

                    // After one second the blinking stops, the user's answer is hidden and the
                    // right order takes its place; the advance then waits a further five seconds.
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    animation.cancel();
                                    wvResult.setVisibility(View.INVISIBLE);
                                    wvFinish.setVisibility(View.VISIBLE);
                                    nextCurrentItem();
                                }
                            }, 1000);
                }

                // Logs only the wrong-answer path.
                Log.d("SortQA", result);
            }
        }
    }

    private void getData() {
        Bundle bundle = getArguments();
        challenge = bundle.getInt("challenge", 0);
        modelQAOthers = (ModelQAOthers) bundle.getSerializable("data");
        exerciseType = bundle.getString("type");
        type = bundle.getString("key", "");
        groupId = bundle.getString("groupId");
        position = bundle.getInt("position", 0);
        // Joins the pieces at the indices of listRightAnswer, in that order.
        for (int i = 0; i < modelQAOthers.getListRightAnswer().size(); i++) {
            resultFinish += modelQAOthers.getModelAnswerOthersQA().getListAnswer().get(modelQAOthers.getListRightAnswer().get(i));
        }
        // Stripped as result is, so the two compare equal for the right order.
        resultFinish = resultFinish.replaceAll("<p>", "").replaceAll("</p>", "");
    }

    private void nextCurrentItem() {
        // Waits five seconds so the verdict stays on screen. The instanceof check also fails when
        // the fragment is no longer attached and getActivity returns null, so nothing advances
        // then.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        if (getActivity() instanceof ExerciseAdvanceActivity) {
                            // numberQA is counted in the parent before it moves to the next page.
                            parent.numberQA++;
                            ((ExerciseAdvanceActivity) getActivity()).nextCurrentItem();
                        }
                    }
                }, 5000);
    }

    private void initView() {
        tblCountDown = view.findViewById(R.id.tblCountDown);
        wvResult = view.findViewById(R.id.wvResult);
        rvWord = view.findViewById(R.id.rvWord);
        wvContent = view.findViewById(R.id.wvContent);
        llnItem = view.findViewById(R.id.llnItem);
        wvFinish = view.findViewById(R.id.wvFinish);
        tblUndo = view.findViewById(R.id.tblUndo);
        listClick = new ArrayList<>();
        setupAnimation();
        parent = (ExerciseAdvanceActivity) getActivity();
    }

    private void setupAnimation() {
        // Fades from opaque to transparent over 200 ms, then back, forever, until cancel is
        // called.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void countDownStart(String hour, String minuites, String second) {
        // Only the minute and second parts are shown; the hour is not used.
        tblCountDown.setText(minuites + ":" + second);
    }

    @Override
    public void countDownFinish() {
        // Time running out only stops input and advances; finish is not called, so nothing is
        // added to parent.jsonArray for this question.
        isDone = true;
        nextCurrentItem();
    }
}
