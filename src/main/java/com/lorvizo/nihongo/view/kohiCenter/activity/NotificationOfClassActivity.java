/*
 * Loads one class through a chain of requests behind a progress dialog. The class info comes
 * first; its success builds the lesson rows and then requests the notifications, and only the
 * notifications success dismisses the dialog. Each error callback dismisses it through showError.
 * Rating a lesson goes through a dialog whose send button stores the lesson's row in rowRating,
 * shows progress and calls the rating presenter. The rating success writes the returned values
 * back into that row. Rows are inflated into two LinearLayouts, which are cleared before each
 * refill.
 */
package com.lorvizo.nihongo.view.kohiCenter.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.branchCenter.ModelGetInfoClass;
import com.lorvizo.nihongo.model.branchCenter.ModelGetNotiClassOfMe;
import com.lorvizo.nihongo.model.branchCenter.ModelGetResultRatingLesson;
import com.lorvizo.nihongo.presenter.kohiCenter.GetInfoClassOfMeLogic;
import com.lorvizo.nihongo.presenter.kohiCenter.GetNotificationsLogic;
import com.lorvizo.nihongo.presenter.kohiCenter.RatingLessonLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;

import java.util.Objects;

/**
 * One of the user's center classes ("data" = class id): its info, its notifications and its lessons,
 * each lesson with the user's rating and a button that rates it (stars and a comment) in a dialog.
 */
public class NotificationOfClassActivity extends AppCompatActivity implements GetInfoClassOfMeLogic.ViewGetInfoClassOfMe,
        GetNotificationsLogic.ViewGetNotifications, RatingLessonLogic.ViewRatingLesson {

    private Toolbar tbClass;
    private TextView tblBranch;
    private TextView tblTeacher;
    private TextView tblSchedule;
    private TextView tblStatus;
    private LinearLayout llnNotifications;
    private LinearLayout llnLessons;
    private ProgressDialog pd;

    /**
     * Read once in onCreate and reused by every request, so all calls target the same user and
     * class.
     */
    private String token;
    private String classId;
    /** The row of the lesson being rated. */
    private View rowRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_of_class);
        initView();
        actionBar();
        token = UtilsReference.getInstance(getApplicationContext()).getTOKEN();
        classId = getIntent().getStringExtra("data");
        // Shown before the first request and dismissed only when the notifications arrive or a
        // request fails, so the screen stays blocked through both loads.
        pd.show();
        new GetInfoClassOfMeLogic(this).getInfoClassOfMe(token, classId);
    }

    private void initView() {
        tbClass = (Toolbar) findViewById(R.id.tbClass);
        tblBranch = (TextView) findViewById(R.id.tblBranch);
        tblTeacher = (TextView) findViewById(R.id.tblTeacher);
        tblSchedule = (TextView) findViewById(R.id.tblSchedule);
        tblStatus = (TextView) findViewById(R.id.tblStatus);
        llnNotifications = (LinearLayout) findViewById(R.id.llnNotifications);
        llnLessons = (LinearLayout) findViewById(R.id.llnLessons);
        pd = new ProgressDialogCustom(this);
        // Not cancelable, so back cannot close the spinner while the chained requests run.
        pd.setCancelable(false);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressWarnings("ConstantConditions")
    private void actionBar() {
        setSupportActionBar(tbClass);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbClass.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Inflates with parent for its layout params but attaches by hand, so the row is added once
     * and returned for filling.
     */
    private View addRow(LinearLayout parent, int layout) {
        View row = getLayoutInflater().inflate(layout, parent, false);
        parent.addView(row);
        return row;
    }

    /**
     * The id must belong to a TextView inside row, since the view is cast.
     */
    private void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /**
     * A null feedback shows as empty text; the rating int goes straight to the bar.
     */
    private void showRating(View row, int rating, String feedback) {
        ((SimpleRatingBar) row.findViewById(R.id.rbLesson)).setRating(rating);
        setText(row, R.id.tblFeedback, feedback == null ? "" : feedback);
    }

    /**
     * Shared by all three error callbacks: any failure ends the progress dialog and shows the
     * message, and the error code is ignored.
     */
    private void showError(String message) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void getInfoClassSuccess(ModelGetInfoClass mModelGetInfoClass) {
        ModelGetInfoClass.InfoClass info = mModelGetInfoClass.getInfoClass();
        getSupportActionBar().setTitle(info.getName());
        tblBranch.setText(info.getBranchName());
        tblTeacher.setText(getString(R.string.title_center_teacher, info.getTeacher()));
        tblSchedule.setText(info.getSchedule());
        // Any status other than exactly "registered" is shown as studying.
        tblStatus.setText(info.getStatus().equals("registered")
                ? R.string.title_center_status_registered : R.string.title_center_status_studying);
        // Cleared first so a repeated load does not duplicate lesson rows.
        llnLessons.removeAllViews();
        for (final ModelGetInfoClass.Lesson lesson : info.getLessons()) {
            final View row = addRow(llnLessons, R.layout.item_lesson_center);
            // Example: lesson index 3 titled "Greetings" is shown as "3. Greetings".
            setText(row, R.id.tblTitle, lesson.getIndex() + ". " + lesson.getTitle());
            setText(row, R.id.tblDate, lesson.getDate());
            ((SimpleRatingBar) row.findViewById(R.id.rbLesson)).setIndicator(true);
            // Shows the lesson's stored rating and feedback in the new row.
            showRating(row, lesson.getRating(), lesson.getFeedback());
            // Captures this row and the lesson index, so the dialog's result is sent for the right
            // lesson and written back into its row.
            row.findViewById(R.id.btnRate).setOnClickListener(v -> showDialogRating(row, lesson.getIndex()));
        }
        // Notifications are requested only after the info succeeds; an info error stops the chain
        // there.
        new GetNotificationsLogic(this).getNotifications(token, classId);
    }

    private void showDialogRating(final View row, final int lessonIndex) {
        // No root is passed, because the dialog supplies the view's parent.
        View view = getLayoutInflater().inflate(R.layout.dialog_rating_lesson_center, null);
        final SimpleRatingBar rbRating = (SimpleRatingBar) view.findViewById(R.id.rbRating);
        final EditText txtFeedback = (EditText) view.findViewById(R.id.txtFeedback);
        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(R.string.btn_center_send, (dialog, which) -> {
                    // Set when send is pressed, so ratingLessonSuccess updates the row whose
                    // dialog was confirmed.
                    rowRating = row;
                    pd.show();
                    // The cast drops any fraction of the stars, so 3.5 becomes 3; the feedback is
                    // trimmed of surrounding spaces.
                    new RatingLessonLogic(this).ratingLesson(token, classId, lessonIndex,
                            (int) rbRating.getRating(), txtFeedback.getText().toString().trim());
                })
                .setNegativeButton(R.string.btn_center_close, null).show();
    }

    @Override
    public void getInfoClassError(String errorMessage, String errorCode) {
        showError(errorMessage);
    }

    @Override
    public void getNotificationsSuccess(ModelGetNotiClassOfMe mModelGetNotiClassOfMe) {
        pd.dismiss();
        // Cleared first so a repeated load does not duplicate notification rows.
        llnNotifications.removeAllViews();
        for (ModelGetNotiClassOfMe.Notification n : mModelGetNotiClassOfMe.getNotifications()) {
            View row = addRow(llnNotifications, R.layout.item_notification_center);
            setText(row, R.id.tblTitle, n.getTitle());
            setText(row, R.id.tblContent, n.getContent());
            // Shows only the first ten characters of createdAt; the string must be at least ten
            // characters long.
            setText(row, R.id.tblDate, n.getCreatedAt().substring(0, 10));
        }
        // An empty list gets a single placeholder line instead of rows.
        if (mModelGetNotiClassOfMe.getNotifications().isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.title_center_empty);
            llnNotifications.addView(empty);
        }
    }

    @Override
    public void getNotificationsError(String errorMessage, String errorCode) {
        showError(errorMessage);
    }

    @Override
    public void ratingLessonSuccess(ModelGetResultRatingLesson mModelGetResultRatingLesson) {
        pd.dismiss();
        // Shows the server's returned rating and feedback, not the typed values, in the row saved
        // when send was pressed.
        showRating(rowRating, mModelGetResultRatingLesson.getRating(), mModelGetResultRatingLesson.getFeedback());
        CustomView.setToastSuccess(getApplicationContext(), getString(R.string.title_center_rating_success));
    }

    @Override
    public void ratingLessonError(String errorMessage, String errorCode) {
        showError(errorMessage);
    }
}
