/*
 * Runs one matching exercise: two columns of answers, A and B, where the user taps one cell on
 * each side and the pair is checked against the model's right pairs after a short delay. The two
 * click listeners share the pending-pick state (`check`, `isA`, `isB`, `positionclick`) and the
 * `isProcess` lock, so a pick on one side followed by a pick on the other side forms a pair.
 * Correct pairs are recorded in `lisA` and `listB`, which shuts those cells off, and they are
 * counted in `total`. When every A answer is matched, or the optional countdown ends, `isDone`
 * makes sure the parent activity's counters are updated just once before it moves to the next
 * page.
 */
package com.lorvizo.nihongo.view.advanceCourses.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.advanceCourse.ItemAnswerMatchingNewAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.customView.SpacesItemDecoration;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMatching;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseAdvanceActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentMatchingQANew extends Fragment implements ViewCountDownTimer {
    private View view;
    private ExerciseAdvanceActivity parent;
    private CountDownTimer countDownTimer;
    private TextView tblCountDown;
    private RecyclerView rvA, rvB;
    /**
     * Indices already matched correctly in A and in B. A click on any index held here is ignored.
     */
    private List<Integer> lisA, listB;
    private ModelQAMatching modelQAMatching;
    /**
     * `isA` and `isB` mark a pending pick on that side. `isDone` is set by whichever comes first,
     * the last correct pair or the timer's end, and blocks the other from scoring again.
     */
    private boolean isA = false, isB = false, isTrue = false, isDone = false;
    /**
     * `positionclick` is the index of the pending first pick, on whichever side it was made.
     * `total` counts correct pairs. `challenge` is the timer length in seconds, and 0 means no
     * timer.
     */
    private int positionclick = 0, total = 0, challenge = 0;
    /**
     * Side of the pending pick, "a" or "b", or "" when none is pending. It refuses a second pick
     * on the same side.
     */
    private String check = "";
    /**
     * True from the moment a pair is formed until its reset runnable runs. While it is true, every
     * click on either side is refused.
     */
    private boolean isProcess = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.fragment_matching_qa_new, container, false);
        // `initView` must run first, because `getData` and `actionClick` use the views and lists
        // it creates.
        initView();
        getData();
        // The timer starts here only if the page is already visible when created. Otherwise
        // `setUserVisibleHint` starts it when the page is shown.
        if (getUserVisibleHint()) {
            if (challenge != 0) {
                countDownTimer(challenge);
            }
        }
        actionClick();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // `isVisible()` is false before the view exists, so hint changes that arrive before
        // creation are left to `onCreateView`.
        if (isVisible()) {
            if (isVisibleToUser) {
                if (challenge != 0) countDownTimer(challenge);
            } else {
                // Leaving the page cancels the timer. Showing the page again builds a new timer
                // from the full `challenge` time.
                if (challenge != 0) countDownTimer.cancelTimer();

            }
        }
    }


    private void countDownTimer(int second) {
        tblCountDown.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(this);
        // The countdown is given one second more than `challenge`: for example, 30 becomes 31000
        // ms.
        countDownTimer.countDown((second + 1) * 1000);
    }

    private void getData() {
        Bundle bundle = getArguments();
        // Arguments must hold a serialized `ModelQAMatching` under "data". `challenge` defaults to
        // 0, which means no timer.
        challenge = bundle.getInt("challenge", 0);
        modelQAMatching = (ModelQAMatching) bundle.getSerializable("data");
        ItemAnswerMatchingNewAdapter itemAnswerMatchingNewAdapterA = new ItemAnswerMatchingNewAdapter(getActivity(), modelQAMatching.getModelAnswerMatchingQA().getaAnswer(), "a");
        ItemAnswerMatchingNewAdapter itemAnswerMatchingNewAdapterB = new ItemAnswerMatchingNewAdapter(getActivity(), modelQAMatching.getModelAnswerMatchingQA().getbAnswer(), "b");
        // A horizontal `GridLayoutManager` treats the span count as the number of rows, so a span
        // equal to the A answer count puts the cells in one column: 4 answers give 4 rows.
        GridLayoutManager gridLayoutManagerA = new GridLayoutManager(getActivity(), modelQAMatching.getModelAnswerMatchingQA().getaAnswer().size(), GridLayoutManager.HORIZONTAL, false);
        rvA.setLayoutManager(gridLayoutManagerA);
        rvA.addItemDecoration(new SpacesItemDecoration(30));  // spacing between cells
        rvA.setAdapter(itemAnswerMatchingNewAdapterA);
        itemAnswerMatchingNewAdapterA.notifyDataSetChanged();
        // The B grid takes its span from the A answer count as well.
        GridLayoutManager gridLayoutManagerB = new GridLayoutManager(getActivity(), modelQAMatching.getModelAnswerMatchingQA().getaAnswer().size(), GridLayoutManager.HORIZONTAL, false);
        rvB.setLayoutManager(gridLayoutManagerB);
        rvB.addItemDecoration(new SpacesItemDecoration(30));  // spacing between cells
        rvB.setAdapter(itemAnswerMatchingNewAdapterB);
        itemAnswerMatchingNewAdapterB.notifyDataSetChanged();
    }

    private void actionClick() {
        rvA.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvA, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                boolean caninsertA = true;
                boolean clickSuccess = false;
                // Marks the tapped A cell as unavailable if it was already matched.
                for (int i = 0; i < lisA.size(); i++) {
                    if (lisA.get(i) == position) {
                        caninsertA = false;
                    }
                }
                // A pick on A is taken only if the pending pick is not already on A, the cell is
                // unmatched, and no pair is being checked. Tapping a second A cell while one A
                // cell is pending is refused.
                if (!check.equals("a") && caninsertA && !isProcess) {

                    clickSuccess = true;
                    isA = true;
                    rvA.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching_click));
                    check = "a";
                }else {
                    clickSuccess = false;
                }
                // A B item was picked first, so this click, if taken, completes a pair: index
                // `position` in A against `positionclick` in B. The selection flags are cleared at
                // once, but `isProcess` blocks further picks until the reset runnable below runs.
                if(isB && clickSuccess){
                    isProcess = true;
                    isB = false;
                    isA = false;
                    check = "";
                    // Waits 500 ms so both highlighted cells are visible before the result is
                    // shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isPair = compareMatching(position, positionclick);
                            if (isPair) {
                                isTrue = true;
                                total++;
                                // Recording both indices shuts those cells off for the rest of the
                                // question.
                                listB.add(positionclick);
                                lisA.add(position);
                                rvA.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching_true));
                                rvB.getChildAt(positionclick).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching_true));
                                // After another 500 ms the pair takes the disabled look and the
                                // completion check runs. Only then is the lock released.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rvA.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_matching_disable));
                                        rvB.getChildAt(positionclick).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_matching_disable));
                                        nextCurrentItem(total);
                                        isProcess = false;
                                    }
                                }, 500);
                            } else {
                                // On a wrong pair nothing is recorded. Both cells flash the false
                                // style, then return to normal after 500 ms and can be picked
                                // again.
                                rvA.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_matching_false));
                                rvB.getChildAt(positionclick).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_matching_false));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rvA.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching));
                                        rvB.getChildAt(positionclick).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching));
                                        isProcess = false;
                                    }
                                }, 500);
                            }
                        }
                    }, 500);
                }else{
                    // First pick of a pair: remember its index. For example, tapping A2 and then
                    // B0 stores 2 here, and the B listener then checks the pair (2, 0).
                    if (clickSuccess) {
                        positionclick = position;
                    }
                }
            }
        }));
        // Mirrors the A listener with the sides swapped. Its timings are shorter: 100 ms before
        // the check, 100 ms before the disabled look, and 200 ms before a wrong pair resets.
        rvB.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvB, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                boolean caninsertB = true;
                boolean clickSuccess = false;
                for (int i = 0; i < listB.size(); i++) {
                    if (listB.get(i) == position) {
                        caninsertB = false;
                    }
                }
                if (!check.equals("b") && caninsertB && !isProcess) {

                    clickSuccess = true;
                    isB = true;
                    rvB.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching_click));
                    check = "b";
                }else{
                    clickSuccess = false;
                }
                // An A cell was picked first, so `positionclick` holds the A index and `position`
                // holds the B index.
                if(isA && clickSuccess){
                    isProcess = true;
                    isB = false;
                    isA = false;
                    check = "";
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isPair = compareMatching(positionclick, position);
                            if (isPair) {
                        isTrue = true;
                        total++;
                        // Index order matches the A listener: `lisA` receives the A index and
                        // `listB` the B index.
                        lisA.add(positionclick);
                        listB.add(position);
                        rvB.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching_true));
                        rvA.getChildAt(positionclick).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching_true));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rvB.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_matching_disable));
                                rvA.getChildAt(positionclick).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_matching_disable));
                                nextCurrentItem(total);
                                isProcess = false;
                            }
                        }, 100);
                    } else {
                                rvB.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_matching_false));
                                rvA.getChildAt(positionclick).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_matching_false));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rvB.getChildAt(position).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching));
                                        rvA.getChildAt(positionclick).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_item_answer_matching));
                                        isProcess = false;
                                    }
                                }, 200);
                    }
                }
            }, 100);
                }else{
                    // B was picked first, so its index waits in `positionclick` for an A pick.
                    if(clickSuccess) {
                        positionclick = position;
                    }
                }
        }
    }))

    ;
}

    private void initView() {
        tblCountDown = view.findViewById(R.id.tblCountDown);
        rvA = view.findViewById(R.id.rvA);
        rvB = view.findViewById(R.id.rvB);
        lisA = new ArrayList<>();
        listB = new ArrayList<>();
        // The host activity must be an `ExerciseAdvanceActivity`. Its `answerTrue` and `numberQA`
        // counters are updated through this reference.
        parent = (ExerciseAdvanceActivity) getActivity();
    }

    /**
     * A fully matched question, unless the time ran out first, counts as both answered and correct.
     * The page moves on 1.5 s later.
     */
    private void nextCurrentItem(int total) {
        // Completion is reached when the number of correct pairs equals the A answer count: with 4
        // A answers, the fourth correct pair gives `total` 4.
        if (total == modelQAMatching.getModelAnswerMatchingQA().getaAnswer().size() && !isDone) {
            isDone = true;
            // The timer exists only when `challenge` is non-zero, so it is cancelled only in that
            // case.
            if (challenge != 0) countDownTimer.cancelTimer();
            parent.answerTrue += 1;
            parent.numberQA += 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By the time this runs 1.5 s later, the fragment may be detached.
                    // `instanceof` is false for a null activity, which skips the page change in
                    // that case.
                    if (getActivity() instanceof ExerciseAdvanceActivity) {
                        ((ExerciseAdvanceActivity) getActivity()).nextCurrentItem();
                    }
                }
            }, 1500);
        }

    }

    /**
     * A pair is right if any entry in `getRightPairs()` has this exact (A index, B index). The loop bound
     * is the A answer count, so `getRightPairs()` must hold at least that many entries.
     */
    private boolean compareMatching(int a, int b) {
        boolean isTrue = false;
        // The loop does not stop at the first hit. The result is true if any entry matches.
        for (int i = 0; i < modelQAMatching.getModelAnswerMatchingQA().getaAnswer().size(); i++) {
            if (modelQAMatching.getRightPairs().get(i).getA() == a
                    && modelQAMatching.getRightPairs().get(i).getB() == b) {
                isTrue = true;
            }
        }
        return isTrue;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void countDownStart(String hour, String minute, String second) {
        // Only minutes and seconds are shown. The hour part is not displayed.
        tblCountDown.setText(minute + ":" + second);
    }

    @Override
    public void countDownFinish() {
        // Time running out counts the question as answered but not as correct, once. The page moves
        // on after 3 s.
        if (isDone) return;
        isDone = true;
        // Only `numberQA` rises here, not `answerTrue`.
        parent.numberQA += 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // As on completion, the page change is skipped if the fragment has no
                // `ExerciseAdvanceActivity` by then.
                if (getActivity() instanceof ExerciseAdvanceActivity) {
                    ((ExerciseAdvanceActivity) getActivity()).nextCurrentItem();
                }
            }
        }, 3000);
    }
}
