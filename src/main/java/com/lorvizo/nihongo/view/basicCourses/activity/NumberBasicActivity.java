/*
 * Shows a two-page lesson on numbers in a ViewPager: a theory page and an example page that gets
 * the intent's "data" list, with two TextViews acting as tabs. isTheory records which tab is
 * styled as active, and both tab clicks and page scrolling restyle the pair to match the visible
 * page. The exercise button draws 10 random items from the same list and starts
 * BasicPracticeActivity with them, score key 2 and the number title as its category.
 */
package com.lorvizo.nihongo.view.basicCourses.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.view.basicCourses.fragment.FragmentExampleTab;
import com.lorvizo.nihongo.view.basicCourses.fragment.FragmentTheoryTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NumberBasicActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Toolbar tbNumberBasic;
    private TextView tblTabTheory;
    private TextView tblTabExample;
    private ImageView imgExercise;
    /**
     * True while the theory tab is styled as active; tab clicks check it so that tapping the
     * active tab does nothing.
     */
    private boolean isTheory = true;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * The 10 items of the latest exercise draw, rebuilt on every press of the exercise button.
     */
    private ArrayList<ModelBasicCourses> arrExercise;
    /**
     * Full item list from the intent, given to the example tab and sampled for each exercise.
     */
    private ArrayList<ModelBasicCourses> arrNumberBasic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_number);
        // Views are bound before the toolbar is set up, and the list is read before display passes
        // it to the example tab.
        initView();
        actionBar();
        getData();
        display();
        actionClick();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void display() {
        fragmentList = new ArrayList<>();
        // Page 0 is theory and page 1 is the example page; onClick and onPageScrolled rely on this
        // order.
        FragmentTheoryTab fragmentTheoryTab = new FragmentTheoryTab();
        fragmentList.add(fragmentTheoryTab);
        FragmentExampleTab fragmentExampleTab = new FragmentExampleTab();
        Bundle bundle = new Bundle();
        // The example tab receives the list through its arguments under the "data" key.
        bundle.putSerializable("data", arrNumberBasic);
        fragmentExampleTab.setArguments(bundle);
        fragmentList.add(fragmentExampleTab);
        ViewPagerSliderAdapter viewPagerSliderAdapter = new ViewPagerSliderAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerSliderAdapter);
        viewPagerSliderAdapter.notifyDataSetChanged();
        // With this listener, swiping between pages restyles the tabs just as tab clicks do.
        viewPager.addOnPageChangeListener(this);
    }

    @SuppressWarnings("unchecked")
    private void getData() {
        arrNumberBasic = new ArrayList<>();
        // Both display and randomElement read this list, so getData has to run before them.
        arrNumberBasic = (ArrayList<ModelBasicCourses>) getIntent().getSerializableExtra("data");
    }

    private void actionClick() {
        tblTabTheory.setOnClickListener(this);
        tblTabExample.setOnClickListener(this);
        imgExercise.setOnClickListener(this);
    }

    private void actionBar() {
        setSupportActionBar(tbNumberBasic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbNumberBasic.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbNumberBasic.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tbNumberBasic = (Toolbar) findViewById(R.id.tbNumberBasic);
        tblTabTheory = (TextView) findViewById(R.id.tblTabTheory);
        tblTabExample = (TextView) findViewById(R.id.tblTabExample);
        imgExercise = (ImageView) findViewById(R.id.imgExercise);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * Draws 10 distinct items by removing each pick from a copy of arrNumberBasic, so the example
     * tab keeps its list and every launch draws from all the items. The list must hold at least 10.
     */
    private void randomElement() {
        arrExercise = new ArrayList<>();
        ArrayList<ModelBasicCourses> arrNumberBasic = new ArrayList<>(this.arrNumberBasic);
        Random rand = new Random();
        for (int i = 0; i < 10; i++) {
            int randomIndex = rand.nextInt(arrNumberBasic.size());
            arrExercise.add(arrNumberBasic.get(randomIndex));
            arrNumberBasic.remove(randomIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tblTabTheory:
                // Acts only when the example tab is active, so repeat taps on the current tab
                // change nothing.
                if (!isTheory) {
                    isTheory = true;
                    viewPager.setCurrentItem(0);
                    tblTabTheory.setBackground(getDrawable(R.drawable.background_tab_grammar_left));
                    tblTabTheory.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.background_dialog));
                    tblTabExample.setBackground(getDrawable(R.drawable.background_tab_grammar_unclick_right));
                    tblTabExample.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.colorPrimary));
                }
                break;
            case R.id.tblTabExample:
                if (isTheory) {
                    isTheory = false;
                    viewPager.setCurrentItem(1);
                    tblTabExample.setBackground(getDrawable(R.drawable.background_tab_grammar_right));
                    tblTabExample.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.background_dialog));
                    tblTabTheory.setBackground(getDrawable(R.drawable.background_tab_grammar_unclick_left));
                    tblTabTheory.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.colorPrimary));
                }
                break;
            // Each press makes a new draw, and the 10 items take the ten-item branch of
            // BasicPracticeActivity.createQuestionSet.
            case R.id.imgExercise:
                randomElement();
                Intent intent = new Intent(this, BasicPracticeActivity.class);
                // BasicPracticeActivity passes this key on to GetVoteResultRecord.voteStar.
                intent.putExtra("key", 2);
                intent.putExtra("category", getString(R.string.title_number));
                intent.putExtra("data", arrExercise);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            isTheory = true;
            tblTabTheory.setBackground(getDrawable(R.drawable.background_tab_grammar_left));
            tblTabTheory.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.background_dialog));
            tblTabExample.setBackground(getDrawable(R.drawable.background_tab_grammar_unclick_right));
            tblTabExample.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.colorPrimary));
        } else if (position == 1) {
            isTheory = false;
            tblTabExample.setBackground(getDrawable(R.drawable.background_tab_grammar_right));
            tblTabExample.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.background_dialog));
            tblTabTheory.setBackground(getDrawable(R.drawable.background_tab_grammar_unclick_left));
            tblTabTheory.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.colorPrimary));
        }
    }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
