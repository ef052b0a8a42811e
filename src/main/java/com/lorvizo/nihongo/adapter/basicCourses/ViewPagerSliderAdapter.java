package com.lorvizo.nihongo.adapter.basicCourses;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter over a ready list of fragments, one page each. A state adapter, so a new adapter
 * set on the same pager shows its own fragments, not the ones the previous adapter left attached.
 */
public class ViewPagerSliderAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList;

    public ViewPagerSliderAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
