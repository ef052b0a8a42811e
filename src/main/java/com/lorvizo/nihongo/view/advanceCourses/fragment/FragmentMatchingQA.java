/*
 * Runs one matching question: the A and B answer lists are shown side by side, and the user pairs
 * items by tapping one in each list, in either order. A tap on a free item marks it as the pending
 * pick, with check naming its side and positionclick its index. A tap on a free item of the other
 * side then records the pair in arrAnswer, marks both items as used in lisA and listB, and scores
 * the pair with compareMatching. Once the pair count reaches the number of A items, finishQA
 * colors the card, appends the question id and its answers to the host's jsonArray, bumps numberQA
 * and asks the host to move on after 1.5 s.
 */
package com.lorvizo.nihongo.view.advanceCourses.fragment;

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
import android.widget.LinearLayout;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.advanceCourse.ItemAnswerMatchingNewAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.customView.SpacesItemDecoration;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMatching;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseAdvanceActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMatchingQA extends Fragment {
    private View view;
    /**
     * Indices of A items already paired, seeded with -1 so the list never starts empty; listB does
     * the same for B.
     */
    private List<Integer> lisA;
    private List<Integer> listB;
    private RecyclerView rvA, rvB;
    private ItemAnswerMatchingNewAdapter adapterA, adapterB;
    private ModelQAMatching modelQAMatching;
    private LinearLayout llnItem;
    private ExerciseAdvanceActivity parent;
    /**
     * isA and isB flag a pending pick on that side; both are cleared when a pair completes.
     */
    private boolean isA = false, isB = false, isTrue = false;
    private boolean isDone = false;
    /**
     * positionclick is the index of the pending pick on whichever side; total counts recorded
     * pairs and totalTrue the correct ones.
     */
    private int positionclick = 0, total = 0, totalTrue = 0;
    /**
     * Side of the pending pick, "a" or "b", or empty when there is none.
     */
    private String check = "";
    /**
     * Pairs chosen so far as {"a": index, "b": index}, in the order they were made.
     */
    private JSONArray arrAnswer = new JSONArray();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_matching_qa, container, false);
        initView();
        getData();
        actionclick();
        return view;
    }


    private void actionclick() {
        //rvA click
        rvA.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvA, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                //kiem tra item chua duoc select thi act select
                boolean checkSelect = true;
                // An A item already in lisA cannot be picked again.
                for (int i = 0; i < lisA.size(); i++) {
                    if (lisA.get(i) == position) {
                        checkSelect = false;
                    }
                }
                // A tap on a paired item, or a second A tap while an A is already pending, is
                // ignored and leaves checkSelect false.
                if (!check.equals("a") && checkSelect) {
                    isA = true;
                    // The child index is taken as the adapter position, which holds while every
                    // item is laid out as a child.
                    rvA.getChildAt(position).setBackground(getActivity().getResources().getDrawable(R.drawable.background_item_matching_disable));
                    check = "a";
                } else {
                    checkSelect = false;
                }
                isDone = false;
                // With a B pick pending, a tap on an A item not yet paired completes the pair.
                if (isB && checkSelect) {
                    isB = false;
                    isA = false;
                    total = total + 1;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // E.g. with B item 2 pending and A item 0 tapped, this stores
                        // {"a":0,"b":2} and total becomes 1.
                        jsonObject.put("a", position);
                        jsonObject.put("b", positionclick);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    arrAnswer.put(jsonObject);
                    lisA.add(position);
                    listB.add(positionclick);
                    rvA.getChildAt(position).setBackground(getActivity().getResources().getDrawable(R.drawable.background_item_matching_disable));
                    rvB.getChildAt(positionclick).setBackground(getActivity().getResources().getDrawable(R.drawable.background_item_matching_disable));
                    // Clearing check lets either side start the next pair.
                    check = "";
                    // finishQA runs after every pair but acts only on the last one.
                    if (compareMatching(position, positionclick)) {
                        totalTrue = totalTrue + 1;
                        isTrue = true;
                        finishQA(total);
                    } else {
                        finishQA(total);
                    }
                } else if (checkSelect && !isDone) {
                    //tạo click cho item A
                    positionclick = position;
                }
            }
        }));
        //rvB click
        rvB.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvB, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                boolean checkSelect = true;
                // kiểm tra item chưa chọn thì mới đc chọn
                for (int i = 0; i < listB.size(); i++) {
                    if (listB.get(i) == position) {
                        checkSelect = false;
                    }
                }
                // Same rules as the A side: a paired B item, or a second B tap while a B is
                // pending, is ignored.
                if (!check.equals("b") && checkSelect) {
                    isB = true;
                    rvB.getChildAt(position).setBackground(getActivity().getResources().getDrawable(R.drawable.background_item_matching_disable));
                    check = "b";
                } else {
                    checkSelect = false;

                }
                isDone = false;

                // Mirror of the A handler: an A pick is pending, so a tap on a B item not yet
                // paired completes the pair.
                if (isA && checkSelect) {
                    isB = false;
                    isA = false;
                    listB.add(position);
                    lisA.add(positionclick);
                    rvB.getChildAt(position).setBackground(getActivity().getResources().getDrawable(R.drawable.background_item_matching_disable));
                    rvA.getChildAt(positionclick).setBackground(getActivity().getResources().getDrawable(R.drawable.background_item_matching_disable));
                    check = "";
                    // The keys stay "a" then "b" whichever side was tapped first, so every stored
                    // pair has the same shape.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("a", positionclick);
                        jsonObject.put("b", position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    arrAnswer.put(jsonObject);
                    total = total + 1;
                    if (compareMatching(positionclick, position)) {
                        totalTrue = totalTrue + 1;
                        isTrue = true;
                        finishQA(total);
                    } else {
                        finishQA(total);
                    }
                } else if (checkSelect && !isDone) {
                    // Records this B item as the pending pick for the next A tap.
                    positionclick = position;

                }

            }
        }));
    }

    private void getData() {
        Bundle bundle = getArguments();
        // Requires the question under "data" in the arguments.
        modelQAMatching = (ModelQAMatching) bundle.getSerializable("data");
        adapterA = new ItemAnswerMatchingNewAdapter(getActivity(), modelQAMatching.getModelAnswerMatchingQA().getaAnswer(), "a");
        adapterB = new ItemAnswerMatchingNewAdapter(getActivity(), modelQAMatching.getModelAnswerMatchingQA().getbAnswer(), "b");
        // Both grids use the A item count as span count, so with equal counts each horizontal grid
        // lays out one column holding one row per item.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), modelQAMatching.getModelAnswerMatchingQA().getaAnswer().size(), GridLayoutManager.HORIZONTAL, false);
        rvA.setLayoutManager(gridLayoutManager);
        rvA.addItemDecoration(new SpacesItemDecoration(30));
        rvA.setAdapter(adapterA);
        adapterA.notifyDataSetChanged();
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), modelQAMatching.getModelAnswerMatchingQA().getaAnswer().size(), GridLayoutManager.HORIZONTAL, false);
        rvB.setLayoutManager(gridLayoutManager1);
        rvB.addItemDecoration(new SpacesItemDecoration(30));
        rvB.setAdapter(adapterB);
        adapterB.notifyDataSetChanged();
    }

    private void initView() {
        rvA = view.findViewById(R.id.rvA);
        rvB = view.findViewById(R.id.rvB);
        llnItem = view.findViewById(R.id.llnItem);
        lisA = new ArrayList<>();
        // -1 never matches an adapter position, so the seed never blocks a tap.
        lisA.add(-1);
        listB = new ArrayList<>();
        listB.add(-1);
        // The cast fails unless the host is ExerciseAdvanceActivity; finishQA writes into its
        // fields.
        parent = (ExerciseAdvanceActivity) getActivity();
    }


    private void finishQA(int pairCount) {
        // Acts only when the pair count equals the A item count; e.g. with 4 A items the fourth
        // pair ends the question. The card gets the true background only when every pair was
        // correct.
        if (pairCount == modelQAMatching.getModelAnswerMatchingQA().getaAnswer().size()) {
            if (totalTrue == pairCount) {
                llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_card_advance_true));
            } else {
                llnItem.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.background_card_advance_false));
            }
            //nhảy sang item tiếp theo
            parent.numberQA++;
            // The entry holds the question id and every pair recorded for it.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", modelQAMatching.getId());
                jsonObject.put("answer", arrAnswer);
            } catch (JSONException e) {
            }
            // Appended once per question, since only the last pair reaches this point.
            parent.jsonArray.put(jsonObject);
            // delay 1,5s để coi thử đúng sai
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After detachment during the delay getActivity() returns null, so the
                    // instanceof check fails and nothing advances.
                    if (getActivity() instanceof ExerciseAdvanceActivity) {
                        ((ExerciseAdvanceActivity) getActivity()).nextCurrentItem();
                    }
                }
            }, 1500);


        }
    }

    /**
     * Returns true if the pair (a, b) is in the answer key. The loop runs to the A count, so
     * getRightPairs() must have at least that many entries.
     */
    private boolean compareMatching(int a, int b) {
        boolean isCheck = false;
        // The loop does not stop at a match; any one matching entry in the key is enough for true.
        for (int i = 0; i < modelQAMatching.getModelAnswerMatchingQA().getaAnswer().size(); i++) {
            if (modelQAMatching.getRightPairs().get(i).getA() == a && modelQAMatching.getRightPairs().get(i).getB() == b) {
                isCheck = true;
            }
        }
        return isCheck;
    }
}
