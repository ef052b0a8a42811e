package com.lorvizo.nihongo.customView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvizo.nihongo.R;

/**
 * Dialog with a title, a message and two buttons; each button closes the dialog and is reported to
 * the ViewClickDialog.
 */
public class DialogCustom {
    private Activity activity;
    private ViewClickDialog viewClickDialog;

    public DialogCustom(Activity activity, ViewClickDialog viewClickDialog) {
        this.activity = activity;
        this.viewClickDialog = viewClickDialog;
    }

    /**
     * Tạo và hiện dialog
     * @param cancelable : true cho phép đóng dialog bằng nút back hoặc chạm ra ngoài
     */
    public void setupDialog(String title, String message, String positive, String negative, boolean cancelable) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.tblTitleDialog)).setText(title);
        ((TextView) dialog.findViewById(R.id.tblMessageDialog)).setText(message);
        Button btnPositive = dialog.findViewById(R.id.btnPositiveDialog);
        Button btnNegative = dialog.findViewById(R.id.btnNegativeDialog);
        btnPositive.setText(positive);
        btnNegative.setText(negative);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                viewClickDialog.clickPositiveButton();
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                viewClickDialog.clickNagativeButton();
            }
        });
        dialog.show();
    }
}
