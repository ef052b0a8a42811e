package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.content.Context;

/** What ShareContainer offers its hosts besides its IShareCallback. */
public interface IShare {
    void onCancelClick(Context context);
}
