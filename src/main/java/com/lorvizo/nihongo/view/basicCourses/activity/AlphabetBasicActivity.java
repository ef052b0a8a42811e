/*
 * Shows the alphabet characters handed in by the caller's intent as a five-column grid. A tap
 * opens AlphabetStudyActivity for the tapped character's group. onCreate finds the views first,
 * then reads the "key" and "data" extras, builds the grid adapter from that list, and finally
 * attaches the tap listener, which indexes into the same arrAlphabet list. The tap handler turns a
 * grid position into a list of characters plus the index of the tapped one within that list, with
 * special groups for the rows that are only partly filled.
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

public class AlphabetBasicActivity extends AppCompatActivity {
    private Toolbar tbAlphabetBasic;
    private RecyclerView rvAlphabet;
    private ItemAlphabetBasicAdapter adapter;
    private ArrayList<ModelBasicCourses> arrAlphabet;
    /**
     * Chooses the "type" extra sent on: 0, which is also the default when the intent has no "key",
     * means hiragana, and any other value means katakana.
     */
    private int key = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabet_basic);
        initView();
        actionBar();
        getData();
        displayData();
        actionClick();
    }

    private void actionClick() {
        rvAlphabet.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), rvAlphabet, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Collect the characters of the tapped grid row; incomplete rows only take
                // their filled cells, and taps on empty cells open nothing.
                int nowposition = position % 5;
                ArrayList<ModelBasicCourses> list = new ArrayList<ModelBasicCourses>();
                // A row start takes the five cells from here, except 35 and 45, whose rows are
                // grouped below. Position 0 is handled here, which is why the next test needs a
                // non-zero column.
                if (position % 5 == 0 && position != 35 && position != 45)
                    for (int i = position; i < position + 5; i++) {
                        list.add(arrAlphabet.get(i));
                    }
                if (position < 5 && position % 5 != 0) {
                    for (int i = 0; i < 5; i++) {
                        list.add(arrAlphabet.get(i));
                    }
                }

                // Position 5 is left out because the first test already filled its row. Other
                // multiples of 5 reach the else-if branch and add nothing more there.
                if (position > 5) {
                    if (position % 5 != 0 && position != 37 && position != 39 && position != 49 && position != 54) {
                        // Runs from the row's first cell up to, but not including, the next row:
                        // for 23 that is 23 - 3 = 20 up to 25, so the whole row of five is taken.
                        for (int i = position - position % 5; i < position + 5 - position % 5; i++) {
                            list.add(arrAlphabet.get(i));
                        }
                    } else if (position != 35 && position != 37 && position != 39) {

                        // 45 and 49 form a two-item group, and nowposition 0 or 1 marks which of
                        // them was tapped.
                        if (position == 45 || position == 49) {
                            list.add(arrAlphabet.get(45));
                            list.add(arrAlphabet.get(49));
                            if (position == 45) {
                                nowposition = 0;
                            }
                            if (position == 49) {
                                nowposition = 1;
                            }

                        } else {
                            // 54 (ん) is the only filled cell of its row. A practice needs two
                            // characters or more, so it is studied with わ and を (45 and 49).
                            if (position == 54) {
                                list.add(arrAlphabet.get(45));
                                list.add(arrAlphabet.get(49));
                                list.add(arrAlphabet.get(54));
                                nowposition = 2;
                            }
                        }

                    } else {
                        // The 35..39 row is studied as its three cells 35, 37 and 39: a tap on 37
                        // gives the list [35, 37, 39] and nowposition 1.
                        list.add(arrAlphabet.get(35));
                        list.add(arrAlphabet.get(37));
                        list.add(arrAlphabet.get(39));
                        if (position == 35) {
                            nowposition = 0;
                        }
                        if (position == 37) {
                            nowposition = 1;
                        }
                        if (position == 39) {
                            nowposition = 2;
                        }
                    }
                }
                // Taps on these cells build a list (36, for example, still takes the row 35..39)
                // but start no screen.
                if (position != 36 && position != 38 && position != 47 && position != 50 && position != 51 && position != 52 && position != 53 && position != 48 && position != 46) {
                    Intent intent = new Intent(getApplicationContext(), AlphabetStudyActivity.class);
                    intent.putExtra("category", getString(R.string.title_alphabet));
                    if (key == 0) {
                        intent.putExtra("type", getString(R.string.title_hiragana));
                    } else {
                        intent.putExtra("type", getString(R.string.title_katakana));
                    }
                    // The list is sent as a Serializable extra along with the start index, and
                    // AlphabetStudyActivity reads both back under the same keys.
                    intent.putExtra("data", list);
                    intent.putExtra("position", nowposition);
                    startActivity(intent);
                }
            }
        }));

    }

    private void actionBar() {
        setSupportActionBar(tbAlphabetBasic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbAlphabetBasic.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbAlphabetBasic.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void displayData() {
        adapter = new ItemAlphabetBasicAdapter(getApplicationContext(), arrAlphabet);
        // Five columns per row. The tap arithmetic depends on this width, so changing it means
        // changing every % 5 and every fixed position in the handler.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5);
        rvAlphabet.setLayoutManager(gridLayoutManager);
        rvAlphabet.setAdapter(adapter);
    }

    private void getData() {
        arrAlphabet = new ArrayList<>();
        Intent intent = getIntent();
        key = intent.getIntExtra("key", 0);
        // Replaces the empty list made above, so the grid and the tap handler use whatever list
        // the caller sent under "data".
        arrAlphabet = (ArrayList<ModelBasicCourses>) intent.getSerializableExtra("data");
    }

    private void initView() {
        tbAlphabetBasic = (Toolbar) findViewById(R.id.tbAlphabet);
        rvAlphabet = (RecyclerView) findViewById(R.id.rvAlphabet);
    }


}
