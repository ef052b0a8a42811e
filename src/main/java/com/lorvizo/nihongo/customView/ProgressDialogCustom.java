package com.lorvizo.nihongo.customView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.lorvizo.nihongo.R;

/**
 * ProgressDialog that shows only its own spinner layout (callers make the window transparent).
 */
public class ProgressDialogCustom extends ProgressDialog {

    public ProgressDialogCustom(Context context) {
        super(context);
    }

    // Tạo dialog loading cho activity
    public static ProgressDialog setup(Activity activity) {
        return new ProgressDialogCustom(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog_custom);
    }
}
