/*
 * Shows items from the intent in a five-column grid and, on a tap, opens AlphabetStudyActivity
 * with just the tapped item's row. The click handler finds the row from position % 5, copies those
 * five items, and passes the tapped item's column as the starting position. It also sends a type
 * title chosen by the "key" extra.
 */
package com.lorvizo.nihongo.view.basicCourses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ItemAlphabetBasicAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;

import java.util.ArrayList;

public class SoundBasicAvtivity extends AppCompatActivity {
    private Toolbar tbSound;
    private RecyclerView rvSound;
    private ArrayList<ModelBasicCourses> arrayList;
    /**
     * From the "key" extra; 0 selects the hiragana type title and any other value selects
     * katakana.
     */
    private int key = 0;

    private ItemAlphabetBasicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_basic);
        initView();
        actionBar();

        getData();
        display();
        actionClick();
    }

    private void actionClick() {
        rvSound.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), rvSound, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Column within the five-wide grid row; the row itself begins at position -
                // column.
                int column = position %5;
                ArrayList<ModelBasicCourses> arrayListNew = new ArrayList<>();
                // Three branches cover a tap in the first column, a tap elsewhere in the first
                // row, and a tap elsewhere in a later row; exactly one matches any position, since
                // position 5 has column 0.
                if (column == 0) {
                    // The tapped item starts its row, e.g. position 10 copies indices 10 to 14.
                    for (int i = position; i < position + 5; i++) {
                        arrayListNew.add(arrayList.get(i));
                    }
                }
                if (position < 5 && column != 0) {
                    // Row 0 always starts at index 0, e.g. position 3 copies indices 0 to 4.
                    for (int i = 0; i < 5; i++) {
                        arrayListNew.add(arrayList.get(i));
                    }
                }
                if (position > 5 && column != 0) {
                    // Steps back to the row start, e.g. position 7 has column 2 and copies indices
                    // 5 to 9.
                    for (int i = (position - column); i < (position + 5 - column); i++) {
                        arrayListNew.add(arrayList.get(i));
                    }
                }

                Intent intent = new Intent(getApplicationContext(), AlphabetStudyActivity.class);
                intent.putExtra("category", getString(R.string.title_bienam));
                if (key == 0) {
                    intent.putExtra("type", getString(R.string.title_hiragana));
                } else {
                    intent.putExtra("type", getString(R.string.title_katakana));
                }
                intent.putExtra("data", arrayListNew);
                // The column is also the tapped item's index within the five-item list, so the
                // study screen opens on it.
                intent.putExtra("position", column);
                startActivity(intent);
            }
        }));
    }

    /**
     * Actionbar
     */
    private void actionBar() {
        setSupportActionBar(tbSound);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbSound.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbSound.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void display() {
        adapter = new ItemAlphabetBasicAdapter(getApplicationContext(), arrayList);
        // Five spans per row, which must match the % 5 arithmetic in the click handler.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 5);
        rvSound.setLayoutManager(manager);
        rvSound.setAdapter(adapter);
    }

    private void getData() {
        Intent intent = getIntent();
        arrayList = (ArrayList<ModelBasicCourses>) intent.getSerializableExtra("data");
        key = intent.getIntExtra("key", 0);
    }

    private void initView() {
        tbSound = (Toolbar) findViewById(R.id.tbSound);
        rvSound = (RecyclerView) findViewById(R.id.rvSound);
    }
}
