/*
 * Displays a fixed page: onCreateView only inflates the theory layout, reads no arguments and
 * keeps no state.
 */
package com.lorvizo.nihongo.view.basicCourses.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvizo.nihongo.R;

/**
 * The theory tab of the numbers screen: how Japanese numbers are built.
 */
public class FragmentTheoryTab extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // False leaves the attaching of the view to the fragment machinery.
        return inflater.inflate(R.layout.fragment_theory_tab, container, false);
    }
}
