package com.lorvizo.nihongo.customView;

import android.view.View;

import java.io.IOException;

/**
 * Click listener an adapter sets on an item view; it hands the view and the item's position to an
 * OnItemClickCallBack.
 */
public class RecycleViewIdItemClickListener implements View.OnClickListener {
    private int position;
    private OnItemClickCallBack onItemClickCallBack;

    public RecycleViewIdItemClickListener(int position, OnItemClickCallBack onItemClickCallBack) {
        this.position = position;
        this.onItemClickCallBack = onItemClickCallBack;
    }

    @Override
    public void onClick(View view) {
        try {
            onItemClickCallBack.onItemClicked(view, position);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface OnItemClickCallBack {
        void onItemClicked(View view, int position) throws IOException;
    }
}
