/*
 * Pages through a group of alphabet characters, one per screen, with a horizontal row of dots that
 * marks and selects the current one, and opens a practice screen for the whole group. onCreate
 * finds the views and reads the category, start index and character list from the intent. It then
 * builds one FragmentAlphabetStudy per character for the ViewPager, plus the dots adapter.
 * nowposition is the shared current index: a swipe (through onPageSelected) and a dot tap (through
 * onItemClickCallBack) both update it and rebuild the dots adapter with it, so the highlighted dot
 * follows the visible page.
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
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ItemDotsStudyAdapter;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.customView.RecycleViewIdItemClickListener;
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;
import com.lorvizo.nihongo.view.basicCourses.fragment.FragmentAlphabetStudy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlphabetStudyActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Toolbar tbAlphabetStudy;
    private TextView tblCategory;
    private ViewPager vpAlphabetStudy;
    private Button btnPractice;
    private RecyclerView rvDots;
    private ItemDotsStudyAdapter adapterDots;
    private ArrayList<ModelBasicCourses> arrayList;
    private List<Fragment> fragmentList;
    private String titleCategory;
    /**
     * Current page index, first taken from the "position" extra and passed into each new dots
     * adapter.
     */
    private int nowposition = 0;
    private RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack = new RecycleViewIdItemClickListener.OnItemClickCallBack() {
        @Override
        public void onItemClicked(View v, int position) throws IOException {
            nowposition = position;
            // The dots adapter is recreated rather than updated so that it gets the new index. It
            // also receives this same callback, so later dot taps keep working.
            adapterDots = new ItemDotsStudyAdapter(getApplicationContext(), arrayList, onItemClickCallBack, nowposition);
            rvDots.setAdapter(adapterDots);
            adapterDots.notifyDataSetChanged();
            // Moving the pager after the dots keeps the two in step. If the page actually changes,
            // the pager also calls onPageSelected, which rebuilds the dots once more with the same
            // index.
            vpAlphabetStudy.setCurrentItem(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabet_study);
        initView();
        actionBar();
        // getData must run before display, because display sizes the fragments and dots from
        // arrayList and starts on nowposition.
        getData();
        display();
        actionClick();

    }


    private void actionClick() {
        btnPractice.setOnClickListener(this);
    }

    private void actionBar() {
        setSupportActionBar(tbAlphabetStudy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbAlphabetStudy.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbAlphabetStudy.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void display() {
        tblCategory.setText(titleCategory);
        adapterDots = new ItemDotsStudyAdapter(getApplicationContext(), arrayList, onItemClickCallBack, nowposition);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvDots.setLayoutManager(linearLayoutManager);
        rvDots.setAdapter(adapterDots);
        adapterDots.notifyDataSetChanged();
        fragmentList = new ArrayList<>();
        // Each page gets only its own character as its "data" argument, so page i shows
        // arrayList.get(i) and the page count equals the list size.
        for (int i = 0; i < arrayList.size(); i++) {
            final FragmentAlphabetStudy study = new FragmentAlphabetStudy();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("data", arrayList.get(i));
            study.setArguments(bundle);
            fragmentList.add(study);
        }

        final ViewPagerSliderAdapter adapter = new ViewPagerSliderAdapter(getSupportFragmentManager(), fragmentList);
        vpAlphabetStudy.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The listener is added before moving to the start page, so that first move also goes
        // through onPageSelected.
        vpAlphabetStudy.addOnPageChangeListener(this);
        vpAlphabetStudy.setCurrentItem(nowposition);
        // Keeps one page on each side of the current one alive.
        vpAlphabetStudy.setOffscreenPageLimit(1);
    }

    private void getData() {
        arrayList = new ArrayList<>();
        Intent intent = getIntent();
        titleCategory = intent.getStringExtra("category");
        nowposition = intent.getIntExtra("position", 0);
        arrayList = (ArrayList<ModelBasicCourses>) intent.getSerializableExtra("data");

    }

    private void initView() {
        tbAlphabetStudy = (Toolbar) findViewById(R.id.tblAlphabetStudy);
        tblCategory = (TextView) findViewById(R.id.tblCategory);
        vpAlphabetStudy = (ViewPager) findViewById(R.id.viewpager);
        btnPractice = (Button) findViewById(R.id.btnLuyentap);
        rvDots = (RecyclerView) findViewById(R.id.rvDots);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes as well as for moves made in code. Saving the index here keeps the dots,
        // and the value that later dot taps build on, in step with the pager.
        nowposition = position;
        adapterDots = new ItemDotsStudyAdapter(getApplicationContext(), arrayList, onItemClickCallBack, nowposition);
        rvDots.setAdapter(adapterDots);
        adapterDots.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLuyentap) {
            Intent intent = new Intent(getApplicationContext(), BasicPracticeActivity.class);
            intent.putExtra("category", titleCategory);
            // The practice screen gets the whole group rather than just the visible character,
            // along with the category unchanged and the literal "alphabet" under "key".
            intent.putExtra("data", arrayList);
            intent.putExtra("key", "alphabet");
            startActivity(intent);
        }
    }
}
