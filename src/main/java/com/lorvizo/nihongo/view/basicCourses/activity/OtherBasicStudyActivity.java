/*
 * Shows a swipeable set of study cards for one group of items sent by intent, with a horizontal
 * strip of dots that follows the current card. onCreate binds the views, sets up the toolbar,
 * reads the items, category and starting index from the intent, then builds the dots adapter and
 * one FragmentOthersStudy per item. The field nowPosition is the index both widgets follow: a
 * swipe updates it in onPageSelected, and a dot tap updates it and moves the pager. The exercise
 * button repackages the same items and opens BasicPracticeActivity.
 */
package com.lorvizo.nihongo.view.basicCourses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ItemDotsOtherStudyAdapter;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.customView.RecycleViewIdItemClickListener;
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;
import com.lorvizo.nihongo.model.basicCourses.ModelOthersBasic;
import com.lorvizo.nihongo.view.basicCourses.fragment.FragmentOthersStudy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OtherBasicStudyActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Toolbar tbOthersStudy;
    private ViewPager viewPager;
    /**
     * Items from the "data" extra; there is one pager page and one dot per element, in the same
     * order.
     */
    private ArrayList<ModelOthersBasic> arrayList;
    private List<Fragment> fragmentList;
    private Button btnExercise;

    /**
     * Index of the card being shown, seeded from the "position" extra and rewritten whenever a
     * page is selected or a dot is tapped.
     */
    private int nowPosition = 0;
    /**
     * Replaced by a new instance on every position change rather than updated in place.
     */
    private ItemDotsOtherStudyAdapter adapterDots;
    private RecyclerView rvDots;
    /**
     * Read from the "category" extra and only passed on to the practice screen.
     */
    private String titleCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_basic_study);
        // Order matters: views must be bound before the toolbar is set, and getData must fill
        // arrayList and nowPosition before display reads them.
        initView();
        actionBar();
        getData();
        display();
        actionClick();
    }

    private void actionClick() {
        btnExercise.setOnClickListener(this);
    }

    private void display() {
        //Display dots
        adapterDots = new ItemDotsOtherStudyAdapter(getApplicationContext(), arrayList, onItemClickCallBack, nowPosition);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(OtherBasicStudyActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvDots.setLayoutManager(horizontalLayoutManager);
        rvDots.setAdapter(adapterDots);
        adapterDots.notifyDataSetChanged();

        //Display viewPager
        fragmentList = new ArrayList<>();
        // Each fragment gets its own item under the "data" argument key, so page i shows
        // arrayList.get(i).
        for (int i = 0; i < arrayList.size(); i++) {
            FragmentOthersStudy fragment = new FragmentOthersStudy();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", arrayList.get(i));
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        ViewPagerSliderAdapter adapter = new ViewPagerSliderAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);
        // Opens on the card the caller chose; with a start of 0 the pager is already there.
        viewPager.setCurrentItem(nowPosition);
        // Keeps one page on each side of the current one alive, so neighbouring fragments are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Dot tap handler handed to every dots adapter; it redraws the dots for the tapped index and
     * then moves the pager to match.
     */
    private RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack = new RecycleViewIdItemClickListener.OnItemClickCallBack() {
        @Override
        public void onItemClicked(View view, int position) throws IOException {
            nowPosition = position;
            adapterDots = new ItemDotsOtherStudyAdapter(getApplicationContext(), arrayList, onItemClickCallBack, nowPosition);
            rvDots.setAdapter(adapterDots);
            adapterDots.notifyDataSetChanged();

            // When the index differs from the visible page, the pager also fires onPageSelected,
            // which rebuilds the dots again with the same value.
            viewPager.setCurrentItem(position);
        }
    };

    private void getData() {
        arrayList = new ArrayList<>();
        Intent intent = getIntent();
        // Replaces the empty list created just above; display dereferences this list, so the
        // "data" extra must be present.
        arrayList = (ArrayList<ModelOthersBasic>) intent.getSerializableExtra("data");
        titleCategory = intent.getStringExtra("category");
        // Falls back to the first card when the caller sends no position.
        nowPosition = intent.getIntExtra("position", 0);
    }

    /**
     * Actionbar
     */
    private void actionBar() {
        setSupportActionBar(tbOthersStudy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbOthersStudy.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbOthersStudy.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        tbOthersStudy = (Toolbar) findViewById(R.id.tblOthersStudy);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        btnExercise = (Button) findViewById(R.id.btnExercise);
        rvDots = (RecyclerView) findViewById(R.id.rvDots);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps nowPosition in step with swipes so the dots show the card that is now visible.
        nowPosition = position;
        adapterDots = new ItemDotsOtherStudyAdapter(getApplicationContext(), arrayList, onItemClickCallBack, nowPosition);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OtherBasicStudyActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvDots.setLayoutManager(layoutManager);
        rvDots.setAdapter(adapterDots);
        adapterDots.notifyDataSetChanged();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnExercise:
                ArrayList<ModelBasicCourses> arrPractice = new ArrayList<>();
                // Copies each item field by field: Japanese text, Vietnamese text, an empty third
                // value and the audio, in the order ModelBasicCourses takes them.
                for (int i = 0; i < arrayList.size(); i++) {
                    arrPractice.add(new ModelBasicCourses(arrayList.get(i).getTblJapan(), arrayList.get(i).getTblVietNamese(), "", arrayList.get(i).getAudio()));
                }

                Intent intent = new Intent(getApplicationContext(), BasicPracticeActivity.class);
                intent.putExtra("category", titleCategory);
                intent.putExtra("data", arrPractice);
                // A fixed key string the practice screen receives along with the category and the
                // items.
                intent.putExtra("key", "amghep");
                startActivity(intent);
                break;
        }
    }
}
