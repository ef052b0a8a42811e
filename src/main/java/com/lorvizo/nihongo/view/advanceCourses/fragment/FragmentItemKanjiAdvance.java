/*
 * Shows one kanji page: the character, its Sino-Vietnamese word, on and kun readings, a reminder
 * image, an HTML note and a position label. The arguments supply the kanji data, its index, the
 * total and the index of the page currently shown. The SVG for the character is loaded into
 * wvContent at creation only when this page is that current one, and otherwise when
 * setUserVisibleHint reports the page visible. The reload button loads the SVG again and the write
 * button opens MatchingAnswerActivity with the same SVG URL.
 */
package com.lorvizo.nihongo.view.advanceCourses.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKanjiJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelKanjisJson;
import com.lorvizo.nihongo.view.test.MatchingAnswerActivity;
import com.squareup.picasso.Picasso;

public class FragmentItemKanjiAdvance extends Fragment implements View.OnClickListener {
    private View view;
    private WebView wvContent, wvNote;
    private TextView tblPosition, tblSinoVN, tblMean, tblSinoOn, tblSinoKun;
    private ImageView imgReload, imgNote, imgWrite;
    private int position = 0, size = 0;
    private ModelGetKanjiJson modelGetKanjiJson;
    private ModelKanjisJson modelKanjisJson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_kanji_advance, container, false);
        // Order matters: views are bound first, and getData fills the fields that display and the
        // click handlers then read.
        initView();
        getData();
        display();
        actionClick();

        return view;
    }

    private void actionClick() {
        imgReload.setOnClickListener(this);
        imgWrite.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void display() {
        // The index is zero-based, so index 0 of 10 shows "1/10".
        tblPosition.setText((position + 1) + "/" + size);
        tblSinoVN.setText(modelKanjisJson.getCharacter());
        tblMean.setText(modelKanjisJson.getSinoVietnameseWord());
        tblSinoOn.setText(modelKanjisJson.getOnReading());
        tblSinoKun.setText(modelKanjisJson.getKunReading());
        Picasso.with(getActivity()).load(modelKanjisJson.getReminiscentImageUrl()).into(imgNote);
        // The description is rendered as HTML in the note WebView.
        wvNote.loadData(modelKanjisJson.getReminiscentDescription(), "text/html; charset=utf-8", "UTF-8");

    }

    //lấy data từ main chuyển qua và gọi loadData
    private void getData() {
        // Requires the keys "data", "position", "size" and "statePosition" in the arguments.
        Bundle bundle = getArguments();
        modelGetKanjiJson = (ModelGetKanjiJson) bundle.getSerializable("arr");
        modelKanjisJson = (ModelKanjisJson) bundle.getSerializable("data");
        position = bundle.getInt("position");
        size = bundle.getInt("size");
        int statePosition = bundle.getInt("statePosition");
        // Only the page whose index matches statePosition loads its SVG now; pages created before
        // they are shown skip the web request until setUserVisibleHint fires.
        if (statePosition == position) {
            loadData();
        }
    }

    //load kanji
    @SuppressLint("SetJavaScriptEnabled")
    private void loadData() {
        // The file name is the decimal code point of the first character, e.g. 日 (U+65E5) gives
        // 26085.svg.
        String url = "https://content-cdn.course-site.example/courses/common/kanji/" + modelKanjisJson.getCharacter().codePointAt(0) + ".svg";
        // A plain WebViewClient keeps navigation inside this WebView instead of handing URLs to
        // another app.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.loadUrl(url);
    }

    //    nếu user nhìn thấy view đó mới load data
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() keeps this from running before the view exists, when wvContent is still
        // null.
        if (isVisible() && isVisibleToUser) {
            loadData();
        }
    }

    //      ánh xạ view
    private void initView() {
        wvContent = view.findViewById(R.id.wvContent);
        tblPosition = view.findViewById(R.id.tblPosition);
        tblSinoVN = view.findViewById(R.id.tblSinoVN);
        tblMean = view.findViewById(R.id.tblMean);
        tblSinoOn = view.findViewById(R.id.tblSinoOn);
        tblSinoKun = view.findViewById(R.id.tblSinoKun);
        imgReload = view.findViewById(R.id.imgReload);
        wvNote = view.findViewById(R.id.wvNote);
        imgNote = view.findViewById(R.id.imgNote);
        imgWrite = view.findViewById(R.id.imgWrite);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReload:
                loadData();
                break;
            case R.id.imgWrite:
                Intent intent = new Intent(getActivity(),MatchingAnswerActivity.class);
                // Builds the same URL as loadData so the opened screen works on the same SVG.
                String url = "https://content-cdn.course-site.example/courses/common/kanji/" + modelKanjisJson.getCharacter().codePointAt(0) + ".svg";
                intent.putExtra("data",url);
                startActivity(intent);
                break;
        }
    }
}
