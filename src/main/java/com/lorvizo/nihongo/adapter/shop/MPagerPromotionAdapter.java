/*
 * Pages through promoted shop items and builds a FragmentItemPromotion for each position on
 * demand. getCount follows the held list's current size, so changes to that list need
 * notifyDataSetChanged before the pager sees them.
 */
package com.lorvizo.nihongo.adapter.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvizo.nihongo.model.shop.ModelProductItem;
import com.lorvizo.nihongo.view.shop.fragment.FragmentItemPromotion;

import java.util.List;

/**
 * A page per promoted shop item.
 */
public class MPagerPromotionAdapter extends FragmentStatePagerAdapter {
    private List<ModelProductItem> items;

    public MPagerPromotionAdapter(FragmentManager fm, List<ModelProductItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Called whenever a page fragment is needed, including after its state was dropped, so
        // newInstance must carry all the data the page shows.
        return FragmentItemPromotion.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
