package com.lorvizo.nihongo.view.account.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.branchCenter.ModelGetBranch;
import com.lorvizo.nihongo.model.branchCenter.ModelGetClassOfBranch;
import com.lorvizo.nihongo.model.branchCenter.ModelGetClassOfMe;
import com.lorvizo.nihongo.model.branchCenter.ModelGetCourseOfBranch;
import com.lorvizo.nihongo.model.branchCenter.ModelGetTransactionCenter;
import com.lorvizo.nihongo.presenter.kohiCenter.CancelRegisterClassCenterLogic;
import com.lorvizo.nihongo.presenter.kohiCenter.GetClassOfMeLogic;
import com.lorvizo.nihongo.presenter.kohiCenter.GetClassesOfBranchLogic;
import com.lorvizo.nihongo.presenter.kohiCenter.GetCourseOfBranchLogic;
import com.lorvizo.nihongo.presenter.kohiCenter.GetFacilitiesLogic;
import com.lorvizo.nihongo.presenter.kohiCenter.GetTransactionCenterLogic;
import com.lorvizo.nihongo.presenter.kohiCenter.RegisterClassCenterLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.kohiCenter.activity.NotificationOfClassActivity;

import java.util.List;
import java.util.Objects;

/**
 * The Kohi center: its branches (a tap shows the branch's courses and classes in a dialog, where a
 * class can be registered for), the user's classes (a pending registration can be cancelled, a tap
 * opens the class) and the center transactions. Loads run one after another behind the progress
 * dialog: branches, then my classes, then transactions.
 */
public class AboutCenterActivity extends AppCompatActivity implements GetFacilitiesLogic.ViewGetFacilities,
        GetClassOfMeLogic.ViewGetClassOfMe, GetTransactionCenterLogic.ViewGetTransactionCenter,
        GetCourseOfBranchLogic.ViewGetCourseOfBranch, GetClassesOfBranchLogic.ViewGetClassesOfBranch,
        RegisterClassCenterLogic.ViewRegisterClassCenter, CancelRegisterClassCenterLogic.ViewCancelRegisterClass {

    private Toolbar tbCenter;
    private LinearLayout llnBranches;
    private LinearLayout llnMyClasses;
    private LinearLayout llnTransactions;
    private ProgressDialog pd;
    private AlertDialog dialogBranch;

    private String token;
    /** The branch being opened, and its courses while its classes load. */
    private ModelGetBranch.Branch branch;
    private List<ModelGetCourseOfBranch.Course> courses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_center);
        initView();
        actionBar();
        token = UtilsReference.getInstance(getApplicationContext()).getTOKEN();
        pd.show();
        new GetFacilitiesLogic(this).getFacilities(token);
    }

    private void initView() {
        tbCenter = (Toolbar) findViewById(R.id.tbCenter);
        llnBranches = (LinearLayout) findViewById(R.id.llnBranches);
        llnMyClasses = (LinearLayout) findViewById(R.id.llnMyClasses);
        llnTransactions = (LinearLayout) findViewById(R.id.llnTransactions);
        pd = new ProgressDialogCustom(this);
        pd.setCancelable(false);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressWarnings("ConstantConditions")
    private void actionBar() {
        setSupportActionBar(tbCenter);
        getSupportActionBar().setTitle(R.string.title_about_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbCenter.setNavigationOnClickListener(v -> finish());
    }

    private View addRow(LinearLayout parent, int layout) {
        View row = getLayoutInflater().inflate(layout, parent, false);
        parent.addView(row);
        return row;
    }

    private void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /** A "none yet" line for an empty section. */
    private void addEmpty(LinearLayout parent) {
        TextView empty = new TextView(this);
        empty.setText(R.string.title_center_empty);
        parent.addView(empty);
    }

    /** Reloads my classes, then the transactions. */
    private void getClassOfMe() {
        new GetClassOfMeLogic(this).getClassOfMe(token);
    }

    private void showError(String message) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
    }

    @Override
    public void getFacilitiesSuccess(ModelGetBranch mModelGetBranch) {
        llnBranches.removeAllViews();
        for (final ModelGetBranch.Branch b : mModelGetBranch.getBranches()) {
            View row = addRow(llnBranches, R.layout.item_branch_center);
            setText(row, R.id.tblName, b.getName());
            setText(row, R.id.tblAddress, b.getAddress());
            setText(row, R.id.tblPhone, b.getPhone());
            row.setOnClickListener(v -> {
                branch = b;
                pd.show();
                new GetCourseOfBranchLogic(this).getCourseOfBranch(token, b.getId());
            });
        }
        getClassOfMe();
    }

    @Override
    public void getFacilitiesError(String errorMessage, String errorCode) {
        showError(errorMessage);
    }

    @Override
    public void getClassOfMeSuccess(ModelGetClassOfMe mModelGetClassOfMe) {
        llnMyClasses.removeAllViews();
        for (final ModelGetClassOfMe.ClassOfMe c : mModelGetClassOfMe.getClasses()) {
            View row = addRow(llnMyClasses, R.layout.item_class_of_me_center);
            boolean pending = c.getStatus().equals("registered");
            setText(row, R.id.tblName, c.getName());
            setText(row, R.id.tblBranch, c.getBranchName());
            setText(row, R.id.tblSchedule, c.getSchedule());
            setText(row, R.id.tblStatus, getString(pending
                    ? R.string.title_center_status_registered : R.string.title_center_status_studying));
            View btnCancel = row.findViewById(R.id.btnCancel);
            btnCancel.setVisibility(pending ? View.VISIBLE : View.GONE);
            btnCancel.setOnClickListener(v -> {
                pd.show();
                new CancelRegisterClassCenterLogic(this).cancelRegisterClass(token);
            });
            row.setOnClickListener(v -> {
                Intent intent = new Intent(this, NotificationOfClassActivity.class);
                intent.putExtra("data", c.getId());
                startActivity(intent);
            });
        }
        if (mModelGetClassOfMe.getClasses().isEmpty()) addEmpty(llnMyClasses);
        new GetTransactionCenterLogic(this).getTransactionCenter(token);
    }

    @Override
    public void getClassOfMeError(String errorMessage, String errorCode) {
        showError(errorMessage);
    }

    @Override
    public void getTransactionCenterSuccess(ModelGetTransactionCenter mModelGetTransactionCenter) {
        pd.dismiss();
        llnTransactions.removeAllViews();
        for (ModelGetTransactionCenter.Transaction t : mModelGetTransactionCenter.getTransactions()) {
            View row = addRow(llnTransactions, R.layout.item_transaction_center);
            setText(row, R.id.tblContent, t.getContent());
            setText(row, R.id.tblAmount, CustomView.convertToPrice(t.getAmount()) + " đ");
            setText(row, R.id.tblStatus, getString(t.getStatus().equals("pending")
                    ? R.string.title_center_transaction_pending : R.string.title_center_transaction_cancelled));
            setText(row, R.id.tblDate, t.getCreatedAt().substring(0, 10));
        }
        if (mModelGetTransactionCenter.getTransactions().isEmpty()) addEmpty(llnTransactions);
    }

    @Override
    public void getTransactionCenterError(String errorMessage, String errorCode) {
        showError(errorMessage);
    }

    @Override
    public void getCourseSuccess(ModelGetCourseOfBranch mModelGetCourseOfBranch) {
        courses = mModelGetCourseOfBranch.getCourses();
        new GetClassesOfBranchLogic(this).getClassesOfBranch(token, branch.getId());
    }

    @Override
    public void getCourseError(String errorMessage, String errorCode) {
        showError(errorMessage);
    }

    /** Shows the branch's courses, each followed by its classes with a register button. */
    @Override
    public void getClassesSuccess(ModelGetClassOfBranch mModelGetClassOfBranch) {
        pd.dismiss();
        View view = getLayoutInflater().inflate(R.layout.dialog_branch_center, null);
        LinearLayout llnClasses = (LinearLayout) view.findViewById(R.id.llnClasses);
        for (final ModelGetCourseOfBranch.Course course : courses) {
            View row = addRow(llnClasses, R.layout.item_course_center);
            setText(row, R.id.tblName, course.getName());
            setText(row, R.id.tblFee, CustomView.convertToPrice(course.getFee()) + " đ");
            setText(row, R.id.tblDescription, course.getDescription());
            for (final ModelGetClassOfBranch.ClassOfBranch c : mModelGetClassOfBranch.getClasses()) {
                if (!c.getCourseId().equals(course.getId())) continue;
                View item = addRow(llnClasses, R.layout.item_class_center);
                setText(item, R.id.tblName, c.getName());
                setText(item, R.id.tblSchedule, c.getSchedule() + " · " + c.getStartDate());
                item.findViewById(R.id.btnRegister).setOnClickListener(v -> {
                    pd.show();
                    new RegisterClassCenterLogic(this).registerClassCenter(token, c.getId(), course.getId());
                });
            }
        }
        dialogBranch = new AlertDialog.Builder(this).setTitle(branch.getName()).setView(view)
                .setNegativeButton(R.string.btn_center_close, null).show();
    }

    @Override
    public void getClassesError(String errorMessage, String errorCode) {
        showError(errorMessage);
    }

    @Override
    public void registerClassSuccess() {
        dialogBranch.dismiss();
        CustomView.setToastSuccess(getApplicationContext(), getString(R.string.title_center_register_success));
        getClassOfMe();
    }

    @Override
    public void registerClassError(String message, String code) {
        showError(message);
    }

    @Override
    public void cancelSuccess() {
        CustomView.setToastSuccess(getApplicationContext(), getString(R.string.title_center_cancel_success));
        getClassOfMe();
    }

    @Override
    public void cancelError(String errorMessage, String errorCode) {
        showError(errorMessage);
    }
}
