/*
 * Shows exercise category cards in a swipe stack, then a pass or fail result screen. The adapter
 * is built over arrayList, which starts empty and is filled by nothing shown here. Code outside
 * calls inCreaseResult to count correct answers and showResult to swap the card area for the
 * result layout.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.advanceCourse.ItemExerciseCategoryAdapter;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelExerciseCategory;

import java.util.ArrayList;

import link.fls.swipestack.SwipeStack;

public class ExerciseCategoryActivity extends AppCompatActivity implements SwipeStack.SwipeStackListener, View.OnClickListener {

    private ArrayList<ModelExerciseCategory> arrayList = new ArrayList<>();
    private SwipeStack swipeStack;
    private ItemExerciseCategoryAdapter adapter;
    private Toolbar tbExerciseCategory;
    private FrameLayout flContent;
    private RelativeLayout rlResult;
    private ImageView imgResult, imgOther1, imgOther2, imgHome, imgAgain, imgStudyAgain;

    public int answerTrue = 0, numberQA = 0;

    /**
     * Count of correct answers; it is raised only through inCreaseResult and read by showResult.
     */
    private int totalResult = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_category);

        initView();
        actionBar();
        display();
    }

    private void display() {
        adapter = new ItemExerciseCategoryAdapter(getApplicationContext(), arrayList, "");
        swipeStack.setAdapter(adapter);
        swipeStack.setListener(this);
        // Swipes the top card off to the right as soon as the stack is set up.
        swipeStack.swipeTopViewToRight();
    }


    @Override
    public void onViewSwipedToLeft(int position) {
    }

    @Override
    public void onViewSwipedToRight(int position) {
    }

    @Override
    public void onStackEmpty() {
    }

    private void actionBar() {
        setSupportActionBar(tbExerciseCategory);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbExerciseCategory.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbExerciseCategory.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tbExerciseCategory = findViewById(R.id.tbBasicPratice);
        swipeStack = (SwipeStack) findViewById(R.id.swipeStack);
        flContent = findViewById(R.id.flContent);
        rlResult = findViewById(R.id.rlResult);
        imgResult = findViewById(R.id.imgResult);
        imgOther1 = findViewById(R.id.imgOther1);
        imgOther2 = findViewById(R.id.imgOther2);
        imgHome = findViewById(R.id.imgHome);
        imgAgain = findViewById(R.id.imgAgain);
        imgStudyAgain = findViewById(R.id.imgStudyAgain);

    }

    /**
     * A pass hides the study-again button, and a fail hides both imgOther buttons. Each outcome
     * shows its own result image.
     */
    public void showResult(){
        flContent.setVisibility(View.GONE);
        rlResult.setVisibility(View.VISIBLE);
        // The pass mark is size minus 30% rounded down in tens (integer division), e.g. 25 items
        // gives 25 - 6 = 19, so at least 19 are needed. Below 10 items every item is needed.
        if(totalResult>=arrayList.size()-(arrayList.size()/10*3)){
            imgStudyAgain.setVisibility(View.GONE);
            imgResult.setImageDrawable(getDrawable(R.drawable.img_result_good));
        }else {
            imgResult.setImageDrawable(getDrawable(R.drawable.img_result_bad));
            imgOther1.setVisibility(View.GONE);
            imgOther2.setVisibility(View.GONE);
        }
    }

    public void inCreaseResult(){
        totalResult++;
    }

    @Override
    public void onClick(View v) {

    }
}
