/*
 * Backs a list-style adapter view with the category list. The count is the list's size, or zero
 * when the list is null, and each item's id is its position. getView returns the recycled view
 * when one is given and otherwise a new empty FrameLayout.
 */
package com.lorvizo.nihongo.adapter.advanceCourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelExerciseCategory;

import java.util.ArrayList;

/**
 * The swipe-stack cards of ExerciseCategoryActivity. That screen never fills its list, so it has
 * no cards.
 */
public class ItemExerciseCategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ModelExerciseCategory> arrayList;

    public ItemExerciseCategoryAdapter(Context context, ArrayList<ModelExerciseCategory> arrayList, String key) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // The null check lets the adapter be built before any list exists without failing on the
        // first count.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new FrameLayout(context);
    }
}
