/*
 * Shows a progress dialog, asks the presenter for a reading keyed by the current day, and fills
 * three text views when the presenter answers. Both callbacks dismiss the dialog first. On success
 * the content and translation are rendered as HTML while the title stays plain text. On error the
 * code goes to CustomView and the message is shown.
 */
package com.lorvizo.nihongo.view.everyNihongo;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetReadingJson;
import com.lorvizo.nihongo.presenter.advanceCourse.GetReadingAdvanceLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetReadingAdvance;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Everyday Japanese: the reading of the day with its translation, fetched through
 * GetReadingAdvanceLogic under the category "everyday-nihongo" with today's date (yyyy-MM-dd) as the
 * lesson id. FragmentCourses opens it with no extras.
 */
public class EverydayNihongoActivity extends AppCompatActivity implements ViewGetReadingAdvance {

    private TextView tblTitle, tblContent, tblTranslation;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_nihongo);
        Toolbar tbEveryday = findViewById(R.id.tbEveryday);
        setSupportActionBar(tbEveryday);
        // Turns on the up arrow, which the next lines replace with a white icon that only finishes
        // the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbEveryday.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbEveryday.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tblTitle = findViewById(R.id.tblTitle);
        tblContent = findViewById(R.id.tblContent);
        tblTranslation = findViewById(R.id.tblTranslation);

        pd = new ProgressDialogCustom(this);
        // Cancelable, so back can close the spinner while the request runs; a later dismiss on the
        // closed dialog does nothing.
        pd.setCancelable(true);
        // A transparent window background leaves only the custom dialog's own content visible.
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pd.show();
        // Locale.US keeps ASCII digits whatever the device language; the device's default time
        // zone decides which day is used.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        new GetReadingAdvanceLogic(this).getReadingAdvance(UtilsReference.getInstance(this).getTOKEN(),
                "everyday-nihongo", today);
    }

    @Override
    public void getReadingAdvanceSuccess(ModelGetReadingJson reading) {
        pd.dismiss();
        tblTitle.setText(reading.getTitle());
        // Html.fromHtml turns the markup in content and translation into styled text.
        tblContent.setText(Html.fromHtml(reading.getContent()));
        tblTranslation.setText(Html.fromHtml(reading.getTranslation()));
    }

    @Override
    public void getReadingAdvanceError(String message, int code) {
        pd.dismiss();
        // The error code is passed on before the message is shown.
        CustomView.isServerMaintenance(code, getApplicationContext());
        CustomView.setToastError(getApplicationContext(), message);
    }
}
