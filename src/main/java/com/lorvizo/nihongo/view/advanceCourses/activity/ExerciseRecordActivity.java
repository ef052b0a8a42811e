/*
 * Runs a Japanese pronunciation exercise: it pages through the vocabulary items passed in the
 * launching intent, records speech with the platform SpeechRecognizer, and scores the recognised
 * text against each item. getData builds one FragmentItemExerciseRecord per item, and nowposition
 * indexes both fragmentList and arrayList, so both lists must stay in the same order. Recognition
 * callbacks write the public notice, result, resultVote and rbResult fields and then call into the
 * current page's fragment. Changing page stops listening and resets the record controls.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.airbnb.lottie.LottieAnimationView;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.customView.DialogCustom;
import com.lorvizo.nihongo.customView.ViewClickDialog;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVocabularyJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelVocabularyJson;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.GetVoteResultRecord;
import com.lorvizo.nihongo.view.advanceCourses.fragment.FragmentItemExerciseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own pager listener, click handler and dialog callback, so the page, click
 * and dialog events all come back to the methods below.
 */
public class ExerciseRecordActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ViewClickDialog {
    private Toolbar tbExerciseRecord;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * Zero-based index of the visible page; onPageSelected updates it, and every fragment or
     * vocabulary lookup uses it.
     */
    private int nowposition = 0;
    /**
     * Copy of the vocabularies from the intent, in the same order as fragmentList.
     */
    private ArrayList<ModelVocabularyJson> arrayList;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    private ImageView imgRecord, imgSuggest;

    private LottieAnimationView animationView;

    private TextView tblStop;

    /**
     * These fields are set before getDataRecord or setResult is called on the current fragment;
     * being public, other classes can read them.
     */
    public String notice = "", result = "", resultVote = "";
    public float rbResult = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_record);
        // Views must be bound first because actionBar and getData use them, and click listeners
        // are attached last, after the recognizer exists, so a tap cannot reach startListening on
        // a null recognizer.
        initView();
        actionBar();
        getData();
        speedToTextInput();
        actionClick();
    }

    private void actionClick() {
        imgRecord.setOnClickListener(this);
        imgSuggest.setOnClickListener(this);
        animationView.setOnClickListener(this);
    }

    private void actionBar() {
        setSupportActionBar(tbExerciseRecord);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbExerciseRecord.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbExerciseRecord.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the serialized vocabulary list from the "data" extra and builds one page per entry.
     */
    private void getData() {
        ModelGetVocabularyJson modelGetVocabularyJson = (ModelGetVocabularyJson) getIntent().getSerializableExtra("data");
        arrayList = new ArrayList<>();
        arrayList.addAll(modelGetVocabularyJson.getVocabularies());
        fragmentList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            FragmentItemExerciseRecord record = new FragmentItemExerciseRecord();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", arrayList.get(i));
            // The position is one-based and is sent with the total count, so with 3 vocabularies
            // the pages get 1/3, 2/3 and 3/3.
            bundle.putSerializable("position", i + 1);
            bundle.putSerializable("size", arrayList.size());
            record.setArguments(bundle);
            fragmentList.add(record);
        }
        ViewPagerSliderAdapter viewPagerAdapter = new ViewPagerSliderAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
        viewPager.setPageTransformer(false, new BackgroundToForegroundTransformer());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(nowposition);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
    }

    private void initView() {
        tbExerciseRecord = (Toolbar) findViewById(R.id.tbExerciseRecord);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        imgRecord = (ImageView) findViewById(R.id.imgRecord);
        imgSuggest = (ImageView) findViewById(R.id.imgSuggest);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        tblStop = (TextView) findViewById(R.id.tblStop);
    }

    /**
     * Prepares a single reusable recognizer and request intent; each tap on the record icon reuses
     * them.
     */
    private void speedToTextInput() {
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for Japanese free-form recognition and up to 20 candidate transcripts; onResults
        // only reads the first one.
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja");
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 20);

        mSpeechRecognizer.setRecognitionListener(listener);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Moving to another page cancels any recording in progress and puts back the record icon, so a
     * result cannot be scored against the wrong vocabulary. It also clears the notice.
     */
    @Override
    public void onPageSelected(int i) {
        nowposition = i;
        mSpeechRecognizer.stopListening();
        animationView.setVisibility(View.GONE);
        imgRecord.setVisibility(View.VISIBLE);
        notice = "";
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Tells the current page's fragment to refresh after notice has been changed.
     */
    private void showNotice() {
        ((FragmentItemExerciseRecord) fragmentList.get(nowposition)).getDataRecord();
    }

    /**
     * Each callback swaps the Lottie animation and the record icon so that only one shows: the
     * animation while speech is being captured, the icon otherwise.
     */
    RecognitionListener listener = new RecognitionListener() {

        @Override
        public void onReadyForSpeech(Bundle bundle) {
        }

        // Shows the "stop" label and the listening animation once the user actually starts
        // speaking.
        @Override
        public void onBeginningOfSpeech() {
            notice = getString(R.string.title_start_record);
            tblStop.setVisibility(View.VISIBLE);
            showNotice();
            animationView.setVisibility(View.VISIBLE);
            imgRecord.setVisibility(View.GONE);
        }

        @Override
        public void onRmsChanged(float v) {
        }

        @Override
        public void onBufferReceived(byte[] bytes) {
        }

        // Speech has ended but no result has arrived yet, so the notice shows the processing text
        // and the icon returns.
        @Override
        public void onEndOfSpeech() {
            notice = getString(R.string.title_process_record);
            showNotice();
            animationView.setVisibility(View.GONE);
            imgRecord.setVisibility(View.VISIBLE);
        }

        // Any recognizer error code produces the same error notice and restores the icon.
        @Override
        public void onError(int i) {
            notice = getString(R.string.title_record_error);
            showNotice();
            animationView.setVisibility(View.GONE);
            imgRecord.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEvent(int i, Bundle bundle) {
        }

        @Override
        public void onPartialResults(Bundle bundle) {
        }

        // Scores the first transcript against the current vocabulary's word and kanji, keeps the
        // better score in rbResult, turns it into text in resultVote, and then calls setResult on
        // the fragment.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onResults(Bundle results) {
            String recordText = "";
            // When no match list is returned, recordText stays empty and is still scored below.
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (matches != null) {
                result = matches.get(0);
                notice = result;
                showNotice();
                recordText = matches.get(0);
            } else {
                notice = getString(R.string.title_record_error);
                showNotice();
            }

            // Best score over the word variants and over the kanji variants
            ArrayList<String> indexString = GetVoteResultRecord.deviderString(arrayList.get(nowposition).getWord());
            float voteWord = 0, voteKanji = 0;
            for (int i = 0; i < indexString.size(); i++) {
                float fWord = GetVoteResultRecord.voteResultRecord(indexString.get(i), recordText);
                if (voteWord <= fWord) {
                    voteWord = fWord;
                }
            }

            // Any exception while splitting or scoring the kanji is ignored, and voteKanji stays
            // 0; the word score then decides the result.
            try {
                ArrayList<String> indexStringKanji = GetVoteResultRecord.deviderString(arrayList.get(nowposition).getKanji());
                for (int i = 0; i < indexStringKanji.size(); i++) {
                    float fKanji = GetVoteResultRecord.voteResultRecord(indexStringKanji.get(i), recordText);
                    if (voteKanji <= fKanji) {
                        voteKanji = fKanji;
                    }
                }
            } catch (Exception e) {
            }
            // On a tie the kanji score is taken, which gives the same value; for example word 0.6
            // and kanji 0.8 give rbResult 0.8.
            if (voteWord > voteKanji) {
                rbResult = voteWord;
            } else {
                rbResult = voteKanji;
            }
            tblStop.setVisibility(View.GONE);
            // The application context is used to produce the result text from the final score.
            resultVote = GetVoteResultRecord.getResultText(getApplicationContext(), rbResult);
            ((FragmentItemExerciseRecord) fragmentList.get(nowposition)).setResult();
        }
    };

    /**
     * Dispatches the suggestion icon, the record icon and the animation, which acts as the stop
     * button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSuggest:
                ((FragmentItemExerciseRecord) fragmentList.get(nowposition)).showDataSuggest();
                break;
            case R.id.imgRecord:
                // When CustomView.checkPermission returns true, a confirmation dialog opens with
                // this activity as its ViewClickDialog, and recording does not start on this tap.
                if (CustomView.checkPermission(this)) {
                    DialogCustom dialogCustom = new DialogCustom(this, this);
                    dialogCustom.setupDialog(getString(R.string.title_dialog_record),
                            getString(R.string.msg_dialog_record),
                            getString(R.string.title_btn_accept),
                            getString(R.string.cancel), false);
                } else {
                    ((FragmentItemExerciseRecord) fragmentList.get(nowposition)).setDefault();
                    imgRecord.setVisibility(View.GONE);
                    animationView.setVisibility(View.VISIBLE);
                    // The fragment is reset and the animation shown before listening starts, so
                    // the old result is cleared while the recognizer spins up.
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);

                }
                break;
            // Tapping the animation stops listening; the recognizer can still deliver the speech
            // heard so far through onResults.
            case R.id.animation_view:
                imgRecord.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.GONE);
                mSpeechRecognizer.stopListening();
                break;
            default:
                break;
        }
    }

    /**
     * Requests RECORD_AUDIO with request code 100, but only when it is not already granted; this
     * activity does not override onRequestPermissionsResult.
     */
    @Override
    public void clickPositiveButton() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 100);
        }
    }

    @Override
    public void clickNagativeButton() {

    }

    /**
     * Releases the recognizer created in speedToTextInput when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSpeechRecognizer.destroy();
    }
}
