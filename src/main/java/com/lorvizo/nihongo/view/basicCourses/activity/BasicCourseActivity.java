/*
 * Shows the basic-course menu and opens the chosen section. onCreate binds the views, sets up the
 * toolbar and parses the bundled JSON into one BasicContent with Gson. Only then does it register
 * this activity as the listener of all six buttons, so content is filled before any click reads
 * it. Each click picks the target screen and passes that screen's slice of the content. Five of
 * the six also get a "key" extra, which is 1 only for katakana.
 */
package com.lorvizo.nihongo.view.basicCourses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;
import com.lorvizo.nihongo.model.basicCourses.ModelOthersBasic;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Menu of the basic course. The content ships with the app in res/raw/basic_courses.json and each
 * entry opens its screen with its part of it under "data".
 */
public class BasicCourseActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar tbBasicCourse;
    private Button btnHiragana, btnKatakana, btnBienam, btnAmghep, btnNumber, btnOthers;
    /**
     * Filled once in getData and shared by every click in onClick.
     */
    private BasicContent content;

    /**
     * The shape of basic_courses.json. The kana charts hold 55 cells row by row, with blank cells
     * where the chart has none.
     */
    private static class BasicContent {
        /**
         * Gson fills these fields by matching them to the JSON keys. A field with no matching key
         * stays null, so renaming a field or key without the other loses that section's data.
         */
        ArrayList<ModelBasicCourses> hiragana, katakana, bienam, number;
        ArrayList<ModelOthersBasic> amghep;
        ArrayList<String> others;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_course);
        initView();
        actionBar();
        getData();
        actionClick();
    }

    private void getData() {
        // The reader decodes the raw resource as UTF-8 explicitly, so the Japanese text reads the
        // same whatever the platform's default charset is.
        content = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.basic_courses),
                StandardCharsets.UTF_8), BasicContent.class);
    }

    private void actionBar() {
        setSupportActionBar(tbBasicCourse);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbBasicCourse.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbBasicCourse.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void actionClick() {
        btnHiragana.setOnClickListener(this);
        btnKatakana.setOnClickListener(this);
        btnBienam.setOnClickListener(this);
        btnAmghep.setOnClickListener(this);
        btnNumber.setOnClickListener(this);
        btnOthers.setOnClickListener(this);
    }

    private void initView() {
        tbBasicCourse = (Toolbar) findViewById(R.id.tbBasicCourse);
        btnHiragana = (Button) findViewById(R.id.btnHiragana);
        btnKatakana = (Button) findViewById(R.id.btnKatakana);
        btnBienam = (Button) findViewById(R.id.btnBienam);
        btnAmghep = (Button) findViewById(R.id.btnAmghep);
        btnNumber = (Button) findViewById(R.id.btnNumber);
        btnOthers = (Button) findViewById(R.id.btnOthers);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnHiragana:
                intent = new Intent(this, AlphabetBasicActivity.class);
                // The two kana charts share AlphabetBasicActivity; apart from data, only key
                // differs between them, 0 here and 1 for katakana.
                intent.putExtra("key", 0);
                // ArrayList is Serializable, so the list can travel as an intent extra as long as
                // its elements are serializable too.
                intent.putExtra("data", content.hiragana);
                break;
            case R.id.btnKatakana:
                intent = new Intent(this, AlphabetBasicActivity.class);
                intent.putExtra("key", 1);
                intent.putExtra("data", content.katakana);
                break;
            case R.id.btnBienam:
                intent = new Intent(this, SoundBasicAvtivity.class);
                intent.putExtra("key", 0);
                intent.putExtra("data", content.bienam);
                break;
            case R.id.btnAmghep:
                intent = new Intent(this, TransplantBasicActivity.class);
                intent.putExtra("key", 0);
                intent.putExtra("data", content.amghep);
                break;
            case R.id.btnNumber:
                // The numbers screen is the only one opened without a key extra.
                intent = new Intent(this, NumberBasicActivity.class);
                intent.putExtra("data", content.number);
                break;
            // Catches btnOthers, the last registered button; it also sends the screen title under
            // "category" and the plain string list as data.
            default:
                intent = new Intent(this, OthersBasicActivity.class);
                intent.putExtra("key", 0);
                intent.putExtra("category", getString(R.string.title_others_basic));
                intent.putExtra("data", content.others);
                break;
        }
        startActivity(intent);
    }
}
