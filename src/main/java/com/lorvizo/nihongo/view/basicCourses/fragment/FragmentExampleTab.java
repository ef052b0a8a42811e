/*
 * Shows a list of items from the arguments in a three-column grid and plays the tapped item's
 * sound. The list under "data" is both the adapter's data and the lookup for a tapped position, so
 * both use the same indices. One player field is released before each new sound and again when the
 * view is destroyed.
 */
package com.lorvizo.nihongo.view.basicCourses.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ItemAlphabetBasicAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;

import java.util.ArrayList;

/**
 * The example tab of the numbers screen: each number in Japanese over its digits; a tap plays it.
 * The argument "data" is the numbers list.
 */
public class FragmentExampleTab extends Fragment {
    private RecyclerView rvExample;
    private ArrayList<ModelBasicCourses> arrayList;
    private MediaPlayer mediaPlayer;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_example_tab, container, false);
        rvExample = view.findViewById(R.id.rvExample);
        // Unchecked cast: the argument must be an ArrayList of ModelBasicCourses serialized under
        // "data".
        arrayList = (ArrayList<ModelBasicCourses>) getArguments().getSerializable("data");
        // Three columns: ten items fill three full rows and put one in a fourth.
        rvExample.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvExample.setAdapter(new ItemAlphabetBasicAdapter(getContext(), arrayList));
        rvExample.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), rvExample, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                stopAudio();
                // The audio string is used as a res/raw resource name in this package; position
                // indexes the list the adapter shows, so a tap on the fifth cell reads
                // arrayList.get(4).
                mediaPlayer = MediaPlayer.create(getContext(), getResources().getIdentifier(arrayList.get(position).getAudio(), "raw", getContext().getPackageName()));
                mediaPlayer.start();
            }
        }));
        return view;
    }

    /**
     * Frees the current player, if any, and clears the field so a repeat call does nothing.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops playback before the view is dropped.
        stopAudio();
        super.onDestroyView();
    }
}
