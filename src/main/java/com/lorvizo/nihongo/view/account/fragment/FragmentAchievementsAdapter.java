/*
 * Builds one pager page for a route: its name, a learned-of-goal line and a progress bar. Both
 * route objects come from the fragment's arguments, so the caller must set "data1" and "data2"
 * before the page is created.
 */
package com.lorvizo.nihongo.view.account.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.account.ModelGetLearningOfUser;
import com.lorvizo.nihongo.model.account.ModelGetLearningTime;

/**
 * One page of the account tab's route pager: the route's goal ("data1") against the user's
 * learning time in it ("data2"), in minutes.
 */
public class FragmentAchievementsAdapter extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_achievements, container, false);
        ModelGetLearningTime.Route route = (ModelGetLearningTime.Route) getArguments().getSerializable("data1");
        ModelGetLearningOfUser.Route mine = (ModelGetLearningOfUser.Route) getArguments().getSerializable("data2");
        ((TextView) view.findViewById(R.id.tblRouteName)).setText(route.getName());
        ((TextView) view.findViewById(R.id.tblRouteTime))
                .setText(getString(R.string.title_route_time, mine.getTime(), route.getTime()));
        ProgressBar pbRoute = view.findViewById(R.id.pbRoute);
        // The goal is the bar's maximum and the learned time its progress, so 30 of 120 fills a
        // quarter. A learned time above the goal is clamped to the maximum and shows a full bar.
        pbRoute.setMax(route.getTime());
        pbRoute.setProgress(mine.getTime());
        return view;
    }
}
