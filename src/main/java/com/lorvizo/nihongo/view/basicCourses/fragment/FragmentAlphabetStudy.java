/*
 * Shows one study item taken from the fragment arguments and plays its sound on demand.
 * onCreateView reads the serialized item under "data", fills the two text views and makes the
 * fragment the button's click listener. onClick looks up a raw resource whose name is the item's
 * audio string and plays it. stopAudio releases the one player held in a field, both before each
 * new play and when the view is torn down.
 */
package com.lorvizo.nihongo.view.basicCourses.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;

/**
 * One page of a study group: the Japanese text large, its reading, and a button that plays its
 * res/raw sound. The item comes in the argument "data".
 */
public class FragmentAlphabetStudy extends Fragment implements View.OnClickListener {
    private TextView tblJapan, tblVietNamese;
    private Button btnAudio;
    private ModelBasicCourses model;
    private MediaPlayer mediaPlayer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alphabet_study, container, false);
        tblJapan = view.findViewById(R.id.tblJapan);
        tblVietNamese = view.findViewById(R.id.tblVietNamese);
        btnAudio = view.findViewById(R.id.btnAudio);
        // The arguments must hold a ModelBasicCourses under "data" before the view is created;
        // onClick reads this same field later.
        model = (ModelBasicCourses) getArguments().getSerializable("data");
        tblJapan.setText(model.getTblJapan());
        tblVietNamese.setText(model.getTblVietNamese());
        btnAudio.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Releasing the previous player first means a repeated tap restarts the sound instead of
        // stacking players.
        stopAudio();
        mediaPlayer = MediaPlayer.create(getContext(), getResources().getIdentifier(model.getAudio(), "raw", getContext().getPackageName()));
        mediaPlayer.start();
    }

    /**
     * Frees the player and clears the field, so a second call does nothing.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops playback when the view goes, so the sound does not outlive the page.
        stopAudio();
        super.onDestroyView();
    }
}
