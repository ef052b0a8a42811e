package com.lorvizo.nihongo.customView;

import android.view.View;

/**
 * Tap on a RecyclerView item, given by RecyclerItemClickListener.
 */
public interface ClickListener {
    void onClick(View view, int position);
}
