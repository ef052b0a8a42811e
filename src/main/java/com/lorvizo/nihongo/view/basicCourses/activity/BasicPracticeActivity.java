/*
 * Runs a swipe-card quiz built from course items passed in the launching intent, which also
 * supplies a category title and a score key. getData reads the intent, then displayData turns the
 * items into multiple-choice questions with createQuestionSet, shuffles them and hands the deck to
 * the SwipeStack adapter. The public methods inCreaseResult, nextPageItem and showResult are not
 * called in this class, and the adapter is constructed with this activity as an argument. The
 * swipe callbacks only record currentPosition, which nextPageItem reads to pick a direction.
 * showResult grades totalResult against the deck size and offers either finishing or a retry that
 * zeroes the score.
 */
package com.lorvizo.nihongo.view.basicCourses.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ItemExerciseBasicAdapter;
import com.lorvizo.nihongo.model.basicCourses.ModelAnswerBasic;
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;
import com.lorvizo.nihongo.utils.GetVoteResultRecord;

import java.util.ArrayList;
import java.util.Collections;

import link.fls.swipestack.SwipeStack;

public class BasicPracticeActivity extends AppCompatActivity implements SwipeStack.SwipeStackListener {

    private Toolbar tbBasicPractice;
    private TextView tblCategory;
    private SwipeStack swipeStack;
    /**
     * Deck shown by the swipe stack and the denominator of both grading rules in showResult; it is
     * rebuilt only in displayData and reused unchanged on retry.
     */
    private ArrayList<ModelAnswerBasic> arrQASet;
    private ArrayList<ModelBasicCourses> arrayList;
    /**
     * Extra items from the "dataOther" extra, read only when the title contains "hết"; otherwise
     * it stays null and displayData never reads it.
     */
    private ArrayList<ModelBasicCourses> arrOther;
    private FrameLayout flContent;
    private RelativeLayout rlResult;
    private ImageView imgResult;
    private ImageView imgOther1;
    private ImageView imgOther2;
    private ImageView imgHome;
    private ImageView imgAgain;
    private String titleCategory = "";
    private TextView tblResult;
    /**
     * Correct answers in the current run; only inCreaseResult raises it and only the retry button
     * sets it back to 0.
     */
    private int totalResult = 0;
    /**
     * Index of the card now on top: each swipe callback sets it to the swiped position plus one,
     * so it starts at 0 and equals the number of cards swiped.
     */
    private int currentPosition = 0;
    private ItemExerciseBasicAdapter adapter;
    /**
     * Score key handed to GetVoteResultRecord.voteStar in showResult.
     */
    private int key = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_practice);
        // initView must come first because actionBar and displayData use the bound views, and
        // getData must come before displayData, which reads titleCategory and the item lists.
        initView();
        actionBar();
        getData();
        displayData();
    }

    private void actionBar() {
        setSupportActionBar(tbBasicPractice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbBasicPractice.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbBasicPractice.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void displayData() {
        tblCategory.setText(titleCategory);
        arrQASet = new ArrayList<>();
        arrQASet = createQuestionSet(arrayList);
        // Only the primary questions are shuffled, and this happens before any second half is
        // appended.
        Collections.shuffle(arrQASet);
        if (!titleCategory.contains("hết")) {
            // Appending the list to itself doubles it, so the same shuffled order plays twice; 10
            // items give a 20-card deck.
            arrQASet.addAll(arrQASet);
        } else {
            // The extra list's questions go after the shuffled primary ones, in build order and
            // unshuffled.
            arrQASet.addAll(createQuestionSet(arrOther));
        }
        // The retry button repeats this same construction with the same deck and title.
        adapter = new ItemExerciseBasicAdapter(BasicPracticeActivity.this, getApplicationContext(), arrQASet, titleCategory);
        swipeStack.setAdapter(adapter);
        swipeStack.setListener(this);
    }

    @SuppressWarnings("unchecked")
    private void getData() {
        Intent intent = getIntent();
        // Falls back to the field's current value, 0, when the intent carries no "key" extra.
        key = intent.getIntExtra("key", key);
        titleCategory = intent.getStringExtra("category");
        arrayList = new ArrayList<>();
        if (titleCategory.contains("hết")) {
            arrOther = new ArrayList<>();
            arrOther = (ArrayList<ModelBasicCourses>) intent.getSerializableExtra("dataOther");
        }
        arrayList = (ArrayList<ModelBasicCourses>) intent.getSerializableExtra("data");
    }

    @SuppressLint("SetTextI18n")
    public void showResult() {
        tblResult.setText(totalResult + " / " + arrQASet.size());
        GetVoteResultRecord.voteStar(totalResult, getApplicationContext(), key);
        // Integer math truncates size/10 before multiplying by 3: a 20-card deck gives 20 - 2*3 =
        // 14, so a score of 14 or less counts as bad, and a 10-card deck gives 10 - 3 = 7. Below
        // 10 cards the cut equals the full size, so every score takes the bad branch.
        if (totalResult <= arrQASet.size() - arrQASet.size()/10 * 3) {
            imgResult.setImageDrawable(getDrawable(R.drawable.img_result_bad));
            // A bad result also hides both extra images; the good branch leaves their visibility
            // as it was.
            imgOther1.setVisibility(View.GONE);
            imgOther2.setVisibility(View.GONE);
        } else {
            imgResult.setImageDrawable(getDrawable(R.drawable.img_result_good));
        }
        // The dialog inflates its own views, and the locals imgHome, imgAgain and tblResult below
        // shadow the fields with those names, so the listeners attach to the dialog's buttons, not
        // the panel's.
        View dialogView = getLayoutInflater().inflate(R.layout.alert_result_exercise_basic, null);
        dialogView.setPadding(8, 8, 8, 8);
        ImageView img = (ImageView)dialogView.findViewById(R.id.img);
        ImageView imgHome = (ImageView)dialogView.findViewById(R.id.imgHome);
        ImageView imgAgain = (ImageView)dialogView.findViewById(R.id.imgAgain);
        TextView tblResult = (TextView)dialogView.findViewById(R.id.tblResult);

        AlertDialog.Builder builder = new AlertDialog.Builder(BasicPracticeActivity.this);
        // Not cancelable, so the back key and outside taps cannot close it and only the two
        // buttons lead on.
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog mAlertDialog = builder.create();

        // A separate percentage rule, also in integer math: 7 of 10 gives 70 and shows the bad
        // image, while 15 of 20 gives 75 and keeps the default. The two rules can disagree; 3 of 4
        // gives 75 here but is bad under the panel rule above.
        if (totalResult * 100 / arrQASet.size() < 75) {
            img.setImageDrawable(getDrawable(R.drawable.img_exercise_bad));
        }
        tblResult.setText(totalResult + " / " + arrQASet.size());
        mAlertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.show();
        // The window size is given in raw pixels and set once the dialog is showing.
        mAlertDialog.getWindow().setLayout(800, 820);

        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry brings back the content panel, hides the result panel and restarts the
                // stack from its first card, with the score and a new adapter's answer count at 0.
                // The same question order is reused.
                flContent.setVisibility(View.VISIBLE);
                rlResult.setVisibility(View.GONE);
                totalResult = 0;
                adapter = new ItemExerciseBasicAdapter(BasicPracticeActivity.this, getApplicationContext(), arrQASet, titleCategory);
                swipeStack.setAdapter(adapter);
                swipeStack.resetStack();
                adapter.notifyDataSetChanged();
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * Adds one correct answer to the running score that showResult reads.
     */
    public void inCreaseResult() {
        totalResult++;
    }

    /**
     * Alternates direction by the parity of currentPosition: card 0 goes right, card 1 left, card
     * 2 right. Both swipe callbacks here record the same position, so the direction changes no
     * state in this class.
     */
    public void nextPageItem() {
        if (currentPosition % 2 == 0) {
            swipeStack.swipeTopViewToRight();
        } else {
            swipeStack.swipeTopViewToLeft();
        }
    }

    private void initView() {
        tbBasicPractice = (Toolbar) findViewById(R.id.tbBasicPratice);
        tblCategory = (TextView) findViewById(R.id.tblCategory);
        swipeStack = (SwipeStack) findViewById(R.id.swipeStack);
        flContent = findViewById(R.id.flContent);
        rlResult = findViewById(R.id.rlResult);
        imgResult = findViewById(R.id.imgResult);
        imgOther1 = findViewById(R.id.imgOther1);
        imgOther2 = findViewById(R.id.imgOther2);
        imgHome = findViewById(R.id.imgHome);
        imgAgain = findViewById(R.id.imgAgain);
        tblResult = findViewById(R.id.tblResult);
    }

    /*
    // create question set from source
    */
    private ArrayList<ModelAnswerBasic> createQuestionSet(ArrayList<ModelBasicCourses> arrSource) {
        // Each question keeps its item's Japanese text, Vietnamese text, audio and svg, then three
        // Vietnamese options and three Japanese options in matching order, with the item's own
        // answer always first.
        ArrayList<ModelAnswerBasic> arr = new ArrayList<>();
        // Only list sizes 2, 3, 5, 10 and 20 build questions; any other size returns an empty
        // list.
        if (arrSource.size() == 5) {
            // Items 0 to 2 take the next two items as distractors, so item 2 uses items 3 and 4.
            // The last two items are handled apart because i + 2 would run past the end.
            for (int i = 0; i < 3; i++) {
                arr.add(new ModelAnswerBasic(arrSource.get(i).getTblJapan(), arrSource.get(i).getTblVietNamese(), arrSource.get(i).getAudio(),
                        arrSource.get(i).getSvg(), arrSource.get(i).getTblVietNamese(), arrSource.get(i + 1).getTblVietNamese(), arrSource.get(i + 2).getTblVietNamese(),
                        arrSource.get(i).getTblJapan(), arrSource.get(i + 1).getTblJapan(), arrSource.get(i + 2).getTblJapan()));
            }
            // Item 3 wraps around and pairs with items 4 and 0.
            arr.add(new ModelAnswerBasic(arrSource.get(3).getTblJapan(), arrSource.get(3).getTblVietNamese(), arrSource.get(3).getAudio(),
                    arrSource.get(3).getSvg(), arrSource.get(3).getTblVietNamese(), arrSource.get(4).getTblVietNamese(), arrSource.get(0).getTblVietNamese(),
                    arrSource.get(3).getTblJapan(), arrSource.get(4).getTblJapan(), arrSource.get(0).getTblJapan()));
            // Item 4 has no later neighbours, so it takes items 1 and 0.
            arr.add(new ModelAnswerBasic(arrSource.get(4).getTblJapan(), arrSource.get(4).getTblVietNamese(), arrSource.get(4).getAudio(),
                    arrSource.get(4).getSvg(), arrSource.get(4).getTblVietNamese(), arrSource.get(1).getTblVietNamese(), arrSource.get(0).getTblVietNamese(),
                    arrSource.get(4).getTblJapan(), arrSource.get(1).getTblJapan(), arrSource.get(0).getTblJapan()));
        } else if (arrSource.size() == 3) {
            // With three items, each question uses the other two as its distractors.
            arr.add(new ModelAnswerBasic(arrSource.get(0).getTblJapan(), arrSource.get(0).getTblVietNamese(), arrSource.get(0).getAudio(),
                    arrSource.get(0).getSvg(), arrSource.get(0).getTblVietNamese(), arrSource.get(1).getTblVietNamese(), arrSource.get(2).getTblVietNamese(),
                    arrSource.get(0).getTblJapan(), arrSource.get(1).getTblJapan(), arrSource.get(2).getTblJapan()));
            arr.add(new ModelAnswerBasic(arrSource.get(1).getTblJapan(), arrSource.get(1).getTblVietNamese(), arrSource.get(1).getAudio(),
                    arrSource.get(1).getSvg(), arrSource.get(1).getTblVietNamese(), arrSource.get(0).getTblVietNamese(), arrSource.get(2).getTblVietNamese(),
                    arrSource.get(1).getTblJapan(), arrSource.get(0).getTblJapan(), arrSource.get(2).getTblJapan()));
            arr.add(new ModelAnswerBasic(arrSource.get(2).getTblJapan(), arrSource.get(2).getTblVietNamese(), arrSource.get(2).getAudio(),
                    arrSource.get(2).getSvg(), arrSource.get(2).getTblVietNamese(), arrSource.get(0).getTblVietNamese(), arrSource.get(1).getTblVietNamese(),
                    arrSource.get(2).getTblJapan(), arrSource.get(0).getTblJapan(), arrSource.get(1).getTblJapan()));
        } else if (arrSource.size() == 2) {
            // With two items there is only one real distractor, so the third option in each
            // language is a fixed literal.
            arr.add(new ModelAnswerBasic(arrSource.get(0).getTblJapan(), arrSource.get(0).getTblVietNamese(), arrSource.get(0).getAudio(),
                    arrSource.get(0).getSvg(), arrSource.get(0).getTblVietNamese(), arrSource.get(1).getTblVietNamese(), "yo",
                    arrSource.get(0).getTblJapan(), arrSource.get(1).getTblJapan(), "\u3088"));
            arr.add(new ModelAnswerBasic(arrSource.get(1).getTblJapan(), arrSource.get(1).getTblVietNamese(), arrSource.get(1).getAudio(),
                    arrSource.get(1).getSvg(), arrSource.get(1).getTblVietNamese(), arrSource.get(0).getTblVietNamese(), "yu",
                    arrSource.get(1).getTblJapan(), arrSource.get(0).getTblJapan(), "\u3088"));
        }
        // Same pattern as the five-item case: items 0 to 7 use i + 1 and i + 2, item 8 uses 9 and
        // 0, and item 9 uses 1 and 0.
        if (arrSource.size() == 10) {
            for (int i = 0; i < 8; i++) {
                arr.add(new ModelAnswerBasic(arrSource.get(i).getTblJapan(), arrSource.get(i).getTblVietNamese(), arrSource.get(i).getAudio(),
                        arrSource.get(i).getSvg(), arrSource.get(i).getTblVietNamese(), arrSource.get(i + 1).getTblVietNamese(), arrSource.get(i + 2).getTblVietNamese(),
                        arrSource.get(i).getTblJapan(), arrSource.get(i + 1).getTblJapan(), arrSource.get(i + 2).getTblJapan()));
            }
            arr.add(new ModelAnswerBasic(arrSource.get(8).getTblJapan(), arrSource.get(8).getTblVietNamese(), arrSource.get(8).getAudio(),
                    arrSource.get(8).getSvg(), arrSource.get(8).getTblVietNamese(), arrSource.get(9).getTblVietNamese(), arrSource.get(0).getTblVietNamese(),
                    arrSource.get(8).getTblJapan(), arrSource.get(9).getTblJapan(), arrSource.get(0).getTblJapan()));
            arr.add(new ModelAnswerBasic(arrSource.get(9).getTblJapan(), arrSource.get(9).getTblVietNamese(), arrSource.get(9).getAudio(),
                    arrSource.get(9).getSvg(), arrSource.get(9).getTblVietNamese(), arrSource.get(1).getTblVietNamese(), arrSource.get(0).getTblVietNamese(),
                    arrSource.get(9).getTblJapan(), arrSource.get(1).getTblJapan(), arrSource.get(0).getTblJapan()));
        }
        // Twenty items follow it too: items 0 to 17 use the next two, item 18 uses 19 and 0, and
        // item 19 uses 1 and 0.
        if (arrSource.size() == 20) {
            for (int i = 0; i < 18; i++) {
                arr.add(new ModelAnswerBasic(arrSource.get(i).getTblJapan(), arrSource.get(i).getTblVietNamese(), arrSource.get(i).getAudio(),
                        arrSource.get(i).getSvg(), arrSource.get(i).getTblVietNamese(), arrSource.get(i + 1).getTblVietNamese(), arrSource.get(i + 2).getTblVietNamese(),
                        arrSource.get(i).getTblJapan(), arrSource.get(i + 1).getTblJapan(), arrSource.get(i + 2).getTblJapan()));
            }
            arr.add(new ModelAnswerBasic(arrSource.get(18).getTblJapan(), arrSource.get(18).getTblVietNamese(), arrSource.get(18).getAudio(),
                    arrSource.get(18).getSvg(), arrSource.get(18).getTblVietNamese(), arrSource.get(19).getTblVietNamese(), arrSource.get(0).getTblVietNamese(),
                    arrSource.get(18).getTblJapan(), arrSource.get(19).getTblJapan(), arrSource.get(0).getTblJapan()));
            arr.add(new ModelAnswerBasic(arrSource.get(19).getTblJapan(), arrSource.get(19).getTblVietNamese(), arrSource.get(19).getAudio(),
                    arrSource.get(19).getSvg(), arrSource.get(19).getTblVietNamese(), arrSource.get(1).getTblVietNamese(), arrSource.get(0).getTblVietNamese(),
                    arrSource.get(19).getTblJapan(), arrSource.get(1).getTblJapan(), arrSource.get(0).getTblJapan()));
        }
        return arr;
    }

    @Override
    public void onViewSwipedToLeft(int position) {
        // Swiping card 0 sets 1, so the next call to nextPageItem swipes left.
        currentPosition = position + 1;
    }

    @Override
    public void onViewSwipedToRight(int position) {
        currentPosition = position + 1;
    }

    @Override
    public void onStackEmpty() {

    }
}
