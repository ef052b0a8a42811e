/*
 * Shows a list of strings from the intent as swipeable pages, one FragmentOthersBasic each, under
 * a category title and above a row of text dots. onCreate binds the views and toolbar, reads the
 * category, key and strings from the intent, then builds the dots and the pager. The dots are
 * plain TextViews in a LinearLayout, and onPageSelected recolours them so the dot at the current
 * index uses the primary colour and the rest use the slider colour.
 */
package com.lorvizo.nihongo.view.basicCourses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.view.basicCourses.fragment.FragmentOthersBasic;

import java.util.ArrayList;
import java.util.List;

public class OthersBasicActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    private Toolbar tbOthersBasic;
    private TextView tblCategory;
    private ViewPager viewPager;
    private LinearLayout llnDots;
    private ArrayList<String> arrayList;
    /**
     * One dot per string, indexed the same way as arrayList and the pager pages.
     */
    private TextView[] txtDots;
    private List<Fragment> fragmentList;

    /**
     * Not read from the intent here, so the screen opens on the first page and highlights the
     * first dot.
     */
    private int nowPosition = 0;
    /**
     * Filled from the "key" extra, defaulting to 0.
     */
    private int key = 0;

    private String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_basic);
        initView();
        actionBar();

        getData();

        display();
    }

    private void display() {
        tblCategory.setText(category);

        //Display dots
        txtDots = new TextView[arrayList.size()];
        // Clears any dots already in the container so that a repeated call does not add a second
        // row.
        llnDots.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            txtDots[i] = new TextView(OthersBasicActivity.this);
            // Each dot is a single character parsed from an HTML entity, shown at 30sp in the
            // slider colour.
            txtDots[i].setText((Html.fromHtml("&#8226")));
            txtDots[i].setTextSize(30);
            txtDots[i].setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.colorSlider));
            llnDots.addView(txtDots[i]);
        }

        // Marks the starting dot; with an empty list this index is out of range, so at least one
        // string is needed.
        txtDots[nowPosition].setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.colorPrimary));

        //Display viewpager
        fragmentList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            FragmentOthersBasic fragment = new FragmentOthersBasic();
            Bundle bundle = new Bundle();
            // Page i receives arrayList.get(i) under the "data" argument key.
            bundle.putSerializable("data", arrayList.get(i));
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        ViewPagerSliderAdapter adapter = new ViewPagerSliderAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);

        // Turns on the pager's drawing cache with automatic quality.
        viewPager.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        viewPager.setDrawingCacheEnabled(true);
    }

    private void getData() {
        arrayList = new ArrayList<>();
        Intent intent = getIntent();
        key = intent.getIntExtra("key", 0);
        category = intent.getStringExtra("category");
        // Replaces the empty list created above; display reads its size, so the "data" extra must
        // be present.
        arrayList = (ArrayList<String>) intent.getSerializableExtra("data");
    }

    /**
     * Actionbar
     */
    private void actionBar() {
        setSupportActionBar(tbOthersBasic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbOthersBasic.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbOthersBasic.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        tbOthersBasic = (Toolbar) findViewById(R.id.tbOthersBasic);
        tblCategory = (TextView) findViewById(R.id.tblCategory);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        llnDots = (LinearLayout) findViewById(R.id.llnDots);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        nowPosition = position;
        // Colours the selected dot first, then the loop resets every other dot, so exactly one dot
        // is highlighted after each page change.
        txtDots[nowPosition].setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.colorPrimary));
        for (int i = 0; i < arrayList.size(); i++) {
            if (i != nowPosition) {
                txtDots[i].setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.colorSlider));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
