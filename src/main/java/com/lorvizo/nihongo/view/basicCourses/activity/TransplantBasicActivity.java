/*
 * Shows items from the intent in a three-column grid and, on a tap, opens OtherBasicStudyActivity
 * with just the tapped item's row. The click handler finds the row from position % 3, copies those
 * three items, and passes the tapped item's column as "position". OtherBasicStudyActivity reads
 * that as its starting card and the copied items as its pages.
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
import com.lorvizo.nihongo.adapter.basicCourses.ItemOthersBasicAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.model.basicCourses.ModelOthersBasic;

import java.util.ArrayList;

public class TransplantBasicActivity extends AppCompatActivity {
    private Toolbar tbTransplant;
    private RecyclerView rvTransplant;
    private ArrayList<ModelOthersBasic> arrayList;
    /**
     * From the "key" extra; 0 selects the hiragana type title and any other value selects
     * katakana.
     */
    private int key = 0;

    private ItemOthersBasicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transplant_basic);
        initView();
        actionBar();

        getData();
        display();
        actionClick();
    }

    private void actionClick() {
        rvTransplant.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), rvTransplant, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Column within the three-wide grid row; the row begins at position - column.
                int column = position %3;
                ArrayList<ModelOthersBasic> arrayListNew = new ArrayList<>();
                // Exactly one of the three branches matches any position, since position 3 has
                // column 0 and takes this branch.
                if (column == 0) {
                    // The tapped item starts its row, e.g. position 6 copies indices 6 to 8.
                    for (int i = position; i < position + 3; i++) {
                        arrayListNew.add(arrayList.get(i));
                    }
                }
                if (position < 3 && column != 0) {
                    // Row 0 always starts at index 0, e.g. position 2 copies indices 0 to 2.
                    for (int i = 0; i < 3; i++) {
                        arrayListNew.add(arrayList.get(i));
                    }
                }
                if (position > 3 && column != 0) {
                    // Steps back to the row start, e.g. position 5 has column 2 and copies indices
                    // 3 to 5.
                    for (int i = (position - column); i < (position + 3 - column); i++) {
                        arrayListNew.add(arrayList.get(i));
                    }
                }

                Intent intent = new Intent(getApplicationContext(), OtherBasicStudyActivity.class);
                // OtherBasicStudyActivity keeps this title and forwards it to the practice screen.
                intent.putExtra("category", getString(R.string.title_amghep));
                if (key == 0) {
                    intent.putExtra("type", getString(R.string.title_hiragana));
                } else {
                    intent.putExtra("type", getString(R.string.title_katakana));
                }
                intent.putExtra("data", arrayListNew);
                // The column is the tapped item's index within the three-item list, so the study
                // screen opens on that card with its dot selected.
                intent.putExtra("position", column);
                startActivity(intent);
            }
        }));
    }

    private void display() {
        adapter = new ItemOthersBasicAdapter(getApplicationContext(), arrayList);
        // Three spans per row, which must match the % 3 arithmetic in the click handler.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
        rvTransplant.setLayoutManager(manager);
        rvTransplant.setAdapter(adapter);
    }

    private void getData() {
        Intent intent = getIntent();
        key = intent.getIntExtra("key", 0);
        arrayList = (ArrayList<ModelOthersBasic>) intent.getSerializableExtra("data");
    }

    /**
     * Actionbar
     */
    private void actionBar() {
        setSupportActionBar(tbTransplant);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbTransplant.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbTransplant.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        tbTransplant = (Toolbar) findViewById(R.id.tbTransplant);
        rvTransplant = (RecyclerView) findViewById(R.id.rvTransplant);
    }
}
