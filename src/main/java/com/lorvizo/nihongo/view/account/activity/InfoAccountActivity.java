/*
 * Shows the signed-in account's name, phone and email and lets the user change the password.
 * onCreate fills the labels from the intent extra and wires the button. A new password that passes
 * the local check is sent, with the stored token, through ChangePasswordLogic. The result comes
 * back through the two ViewChangePassword callbacks below. Success clears all three fields; an
 * error shows the message and hands the code to the maintenance check.
 */
package com.lorvizo.nihongo.view.account.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.authentication.ModelInfoAccountJson;
import com.lorvizo.nihongo.presenter.authentication.ChangePasswordLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewChangePassword;

import java.util.regex.Pattern;

/**
 * The account ("data", null when the account tab had not loaded it yet) and changing its password.
 */
public class InfoAccountActivity extends AppCompatActivity implements ViewChangePassword {
    /**
     * Read in the click handler and cleared on success, so they are fields rather than locals.
     */
    private EditText txtOldPass, txtNewPass, txtNewPassAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_account);
        Toolbar toolbar = findViewById(R.id.tbInfoAccount);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Without the extra the labels keep their layout text, and the password form still works.
        ModelInfoAccountJson account = (ModelInfoAccountJson) getIntent().getSerializableExtra("data");
        if (account != null) {
            ((TextView) findViewById(R.id.tblName)).setText(account.getDisplayName());
            ((TextView) findViewById(R.id.tblPhone)).setText(account.getPhone());
            ((TextView) findViewById(R.id.tblEmail)).setText(account.getEmail());
        }
        txtOldPass = findViewById(R.id.txtOldPass);
        txtNewPass = findViewById(R.id.txtNewPass);
        txtNewPassAgain = findViewById(R.id.txtNewPassAgain);
        findViewById(R.id.btnChangePass).setOnClickListener(v -> {
            // matches() needs the whole input to fit: the lookahead wants a digit anywhere and
            // .{6,} six or more characters. So "abc123" passes, while "abcdef" (no digit) and
            // "a1b2" (four characters) fail.
            String newPass = txtNewPass.getText().toString();
            // The sign-up rule: at least 6 characters with a digit, typed twice.
            if (Pattern.compile("((?=.*\\d).{6,})").matcher(newPass).matches()
                    && newPass.equals(txtNewPassAgain.getText().toString())) {
                // The old password is not checked here; the verdict arrives in
                // changePasswordSuccess or changePasswordError.
                new ChangePasswordLogic(this).changePassword(UtilsReference.getInstance(this).getTOKEN(),
                        txtOldPass.getText().toString(), newPass);
            } else {
                CustomView.setToastError(getApplicationContext(), getString(R.string.title_error_create_pass));
            }
        });
    }

    @Override
    public void changePasswordSuccess(String message) {
        CustomView.setToastSuccess(getApplicationContext(), message);
        // With the fields emptied, another tap fails the local check and shows the error toast
        // instead of resending the same change.
        txtOldPass.setText("");
        txtNewPass.setText("");
        txtNewPassAgain.setText("");
    }

    @Override
    public void changePasswordError(String message, int code) {
        CustomView.setToastError(getApplicationContext(), message);
        // The code is passed on to CustomView.isServerMaintenance after the message toast is
        // shown.
        CustomView.isServerMaintenance(code, getApplicationContext());
    }
}
