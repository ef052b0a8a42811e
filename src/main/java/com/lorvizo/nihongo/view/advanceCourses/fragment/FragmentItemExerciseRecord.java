/*
 * Shows one vocabulary card in a pronunciation-recording exercise, driven by the host
 * ExerciseRecordActivity through the public methods. onCreateView binds the views and reads the
 * card's word, position and total from the fragment arguments, then loads the illustration. Each
 * showDataSuggest call reveals one more leading character of the word and its kanji. setResult
 * copies the host's rating and vote text onto the card, and setDefault clears the card and
 * restarts the hint count. getDataRecord and setResult read fields of the host, so they need that
 * activity as host and a created view.
 */
package com.lorvizo.nihongo.view.advanceCourses.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelVocabularyJson;
import com.lorvizo.nihongo.view.advanceCourses.activity.ExerciseRecordActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class FragmentItemExerciseRecord extends Fragment {

    private View view;
    private TextView tblJP, tblKanji, tblResult, tblVote, tblPosition;
    private ImageView imgVocabulary;
    private SimpleRatingBar rbResult;
    private ProgressBar progressBar;
    private LinearLayout llnKanji;
    private LinearLayout llnResult;
    /**
     * clickNumber counts hint taps since the last reset and equals the number of leading
     * characters revealed; position is the card index exactly as passed in the arguments.
     */
    private int clickNumber = 0, position = 0;
    private ModelVocabularyJson modelVocabularyJson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_exercise_record, container, false);
        // Views must be bound before getData, which writes into them.
        initView();
        getData();
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void getData() {
        // Expects arguments under the keys "data", "size" and "position"; with no arguments
        // getArguments() returns null and the next line throws.
        Bundle bundle = getArguments();
        modelVocabularyJson = (ModelVocabularyJson) bundle.getSerializable("data");
        int size = bundle.getInt("size");
        position = bundle.getInt("position");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // The square target side is the screen width less 280 px, e.g. 1080 gives 800;
        // onlyScaleDown keeps smaller images at their own size.
        int imageSize = screenWidth - 280;
        // Shows the position as given, without adding one.
        tblPosition.setText(position + "/" + size);
        // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the decoded image out of it,
        // so Picasso's memory cache is bypassed both ways for this card.
        Picasso.with(getActivity()).load(modelVocabularyJson.getWordIllustrationUrl()).resize(imageSize, imageSize).onlyScaleDown().memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE).into(imgVocabulary, new Callback() {
            @Override
            public void onSuccess() {
                // On error the spinner stays and the image stays hidden, because onError does
                // nothing.
                progressBar.setVisibility(View.GONE);
                imgVocabulary.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Each call reveals one more character; e.g. for a three-character word, calls 1 to 3 show 1,
     * 2 and 3 characters and later calls leave the text as it is. Lengths count UTF-16 units.
     */
    public void showDataSuggest() {
        clickNumber++;
        if (modelVocabularyJson.getWord().length() >= clickNumber) {
            tblJP.setText(modelVocabularyJson.getWord().substring(0, clickNumber));
        }

        // The kanji line follows the same count only when the kanji is non-empty; any exception
        // here, such as from a null kanji, is swallowed so the word hint already set still stands.
        try {
            if (!modelVocabularyJson.getKanji().equals("")) {
                if (modelVocabularyJson.getKanji().length() >= clickNumber) {
                    String kan = modelVocabularyJson.getKanji().substring(0, clickNumber);
                    llnKanji.setGravity(Gravity.NO_GRAVITY);
                    tblKanji.setText(kan);
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Copies the host's notice field; under any host other than ExerciseRecordActivity the cast
     * throws ClassCastException.
     */
    public void getDataRecord() {
        tblResult.setText(((ExerciseRecordActivity) getActivity()).notice);
    }

    /**
     * Shows the result panel and, at a rating of 4 or more, the full word and kanji however many
     * hints were used; lower ratings leave only the revealed prefix.
     */
    public void setResult() {
        llnResult.setVisibility(View.VISIBLE);
        float rb = ((ExerciseRecordActivity) getActivity()).rbResult;
        if (rb >= 4) {
            tblJP.setText(modelVocabularyJson.getWord());
            try {
                if (!modelVocabularyJson.getKanji().equals("")) {
                    tblKanji.setText(modelVocabularyJson.getKanji());
                }
            } catch (Exception e) {
            }
        }
        rbResult.setRating(rb);
        tblVote.setText(((ExerciseRecordActivity) getActivity()).resultVote);
    }

    /**
     * Zeroing clickNumber makes the next showDataSuggest start again from the first character;
     * INVISIBLE keeps the result panel's space in the layout.
     */
    public void setDefault() {
        tblJP.setText("");
        tblKanji.setText("");
        tblVote.setText("");
        rbResult.setRating(0f);
        tblResult.setText("");
        clickNumber = 0;
        llnResult.setVisibility(View.INVISIBLE);
    }


    private void initView() {
        imgVocabulary = view.findViewById(R.id.imgVocabulary);
        tblJP = view.findViewById(R.id.tblJapan);
        tblKanji = view.findViewById(R.id.tblKanji);
        tblResult = view.findViewById(R.id.tblResult);
        tblVote = view.findViewById(R.id.tblVote);
        rbResult = view.findViewById(R.id.rbVote);
        progressBar = view.findViewById(R.id.progressBar);
        llnKanji = view.findViewById(R.id.llnKanji);
        tblPosition = view.findViewById(R.id.tblPosition);
        // Indicator mode makes the rating bar display-only.
        rbResult.setIndicator(true);
        llnResult = view.findViewById(R.id.llnResult);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so the reset only runs once the views
        // are bound; each time the page becomes visible again its card starts blank.
        if (isVisible() && isVisibleToUser) {
            rbResult.setRating(0);
            setDefault();
        }
    }

}
