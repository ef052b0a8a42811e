/*
 * Hosts three tab fragments in one container and routes the other buttons. selectTab is the one
 * place that changes tabs: in a single transaction it finds each fragment by tag, hides the
 * others, adds the chosen one on first use and recolors the labels. The exam and ranking buttons
 * start requests whose callbacks come back to this activity. Exam categories open ExamActivity,
 * and ranking data becomes a numbered list in a dialog. The translate button opens its screen
 * directly.
 */
package com.lorvizo.nihongo.view.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.exam.ModelGetCategoryJson;
import com.lorvizo.nihongo.model.extended.ModelGetExpRanking;
import com.lorvizo.nihongo.presenter.exam.GetCategoriesExamLogic;
import com.lorvizo.nihongo.presenter.extended.GetExpRankingLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.exam.activity.ExamActivity;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetCategoryExam;
import com.lorvizo.nihongo.view.extension.activity.DocumentTranslateActivity;
import com.lorvizo.nihongo.view.extension.interface_view.ViewGetExpRanking;
import com.lorvizo.nihongo.view.home.fragment.FragmentAccount;
import com.lorvizo.nihongo.view.home.fragment.FragmentCourses;
import com.lorvizo.nihongo.view.home.fragment.FragmentShopping;

/**
 * The home screen: the courses, shop and account tabs (each made when first shown, then kept), and
 * the entries to the exams, the EXP ranking and the document translation.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        ViewGetCategoryExam, ViewGetExpRanking {
    /**
     * Index-aligned with tabs and with the fragment built in selectTab: 0 courses, 1 shopping, 2
     * account.
     */
    private static final String[] TAGS = {"courses", "shopping", "account"};
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order must match TAGS, since selectTab colors tabs[i] for the fragment tagged
        // TAGS[i].
        tabs = new TextView[]{findViewById(R.id.tblTabCourses), findViewById(R.id.tblTabShop),
                findViewById(R.id.tblTabAccount)};
        for (TextView tab : tabs) tab.setOnClickListener(this);
        findViewById(R.id.tblExam).setOnClickListener(this);
        findViewById(R.id.tblRanking).setOnClickListener(this);
        findViewById(R.id.tblTranslate).setOnClickListener(this);
        // On first creation this adds the courses fragment. After a recreation the fragment
        // manager already holds the tagged fragments, so they are found and shown or hidden rather
        // than added twice.
        selectTab(0);
    }

    private void selectTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Example: selectTab(1) with only courses present hides courses, adds a new shopping
        // fragment and skips account because none exists; labels 0 and 2 get home_tab, label 1
        // colorPrimary.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i != index) {
                if (fragment != null) ft.hide(fragment);
            } else if (fragment == null) {
                // A fragment is created only the first time its tab is chosen; later switches just
                // show or hide it, so its state is kept.
                ft.add(R.id.flMain, i == 0 ? new FragmentCourses() : i == 1 ? new FragmentShopping()
                        : new FragmentAccount(), TAGS[i]);
            } else {
                ft.show(fragment);
            }
            tabs[i].setTextColor(CustomView.getIdColor(this, i == index ? R.color.colorPrimary : R.color.home_tab));
        }
        // commit schedules the transaction; the switch is applied afterwards on the main thread,
        // not inside this call.
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tblTabCourses:
                selectTab(0);
                break;
            case R.id.tblTabShop:
                selectTab(1);
                break;
            case R.id.tblTabAccount:
                selectTab(2);
                break;
            case R.id.tblExam:
                // The answer arrives in getCategoryExamSuccess or getCategoryExamError.
                new GetCategoriesExamLogic(this).getCategoriesExam(UtilsReference.getInstance(this).getTOKEN());
                break;
            case R.id.tblRanking:
                // The answer arrives in getExpRankingSuccess or getExpRankingError.
                new GetExpRankingLogic(this).getExpRanking(UtilsReference.getInstance(this).getTOKEN());
                break;
            case R.id.tblTranslate:
                startActivity(new Intent(this, DocumentTranslateActivity.class));
                break;
        }
    }

    @Override
    public void getCategoryExamSuccess(ModelGetCategoryJson modelGetCategoryJson) {
        Intent intent = new Intent(this, ExamActivity.class);
        intent.putExtra("data", modelGetCategoryJson);
        startActivity(intent);
    }

    @Override
    public void getCategoryExamError(String message, int errorCode) {
        // Shows the message first, then lets CustomView react to the error code.
        CustomView.setToastError(getApplicationContext(), message);
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
    }

    @Override
    public void getExpRankingSuccess(ModelGetExpRanking modelGetExpRanking) {
        // One row per ranking entry; row i shows rank i + 1, so the first entry is formatted
        // through title_ranking_row as rank 1 with its display name and EXP.
        String[] rows = new String[modelGetExpRanking.getRankings().size()];
        for (int i = 0; i < rows.length; i++) {
            ModelGetExpRanking.Ranking ranking = modelGetExpRanking.getRankings().get(i);
            rows[i] = getString(R.string.title_ranking_row, i + 1, ranking.getDisplayName(), ranking.getExp());
        }
        // A null item listener makes the rows display-only.
        new AlertDialog.Builder(this).setTitle(R.string.title_ranking).setItems(rows, null).show();
    }

    @Override
    public void getExpRankingError(String message, int errorCode) {
        // Same handling as the exam error: message first, then the code check.
        CustomView.setToastError(getApplicationContext(), message);
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
    }
}
