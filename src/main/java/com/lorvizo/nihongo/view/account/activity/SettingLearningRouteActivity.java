/*
 * Lists each learning route with the user's time in it against the route's goal. The two loads run
 * in sequence. onCreate fetches the goals, and getLearningSuccess stores them in a field and only
 * then fetches the user's times. getLearningTimeSuccess then joins the two lists by position into
 * one text row per route. A failure in either step shows its message and passes the code to the
 * maintenance check, and the list stays empty.
 */
package com.lorvizo.nihongo.view.account.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.account.ModelGetLearningOfUser;
import com.lorvizo.nihongo.model.account.ModelGetLearningTime;
import com.lorvizo.nihongo.presenter.account.GetLearningTimeLogic;
import com.lorvizo.nihongo.presenter.account.GetLearningTimeOfUserLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's learning routes, loaded as the account tab loads them: each route's goal and the
 * time learned in it. Nothing here is saved (no call saves a route).
 */
public class SettingLearningRouteActivity extends AppCompatActivity implements
        GetLearningTimeLogic.ViewGetLearningTime, GetLearningTimeOfUserLogic.ViewGetLearningTimeOfUser {
    /**
     * Set by the first load and read in the second load's callback; the second load is started
     * only after it is set.
     */
    private ModelGetLearningTime modelGetLearningTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_learning_route);
        Toolbar toolbar = findViewById(R.id.tbSettingRoute);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        new GetLearningTimeLogic(this).getLearningTime(UtilsReference.getInstance(this).getTOKEN());
    }

    @Override
    public void getLearningSuccess(ModelGetLearningTime modelGetLearningTime) {
        this.modelGetLearningTime = modelGetLearningTime;
        // Started only here, so the user's times are never fetched without goals to pair them
        // with.
        new GetLearningTimeOfUserLogic(this).getLearningTime(UtilsReference.getInstance(this).getTOKEN());
    }

    @Override
    public void getLearningError(String msg, int errorCode) {
        CustomView.setToastError(getApplicationContext(), msg);
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
    }

    @Override
    public void getLearningTimeSuccess(ModelGetLearningOfUser modelGetLearningOfUser) {
        // Index-aligned, as on the account tab.
        List<String> rows = new ArrayList<>();
        // Row i pairs the user's route i with goal route i, and the loop runs over the user's list
        // size. With a goal of 120 and 30 learned, the row shows the route name, then
        // title_route_time filled with 30 and 120.
        for (int i = 0; i < modelGetLearningOfUser.getRoutes().size(); i++) {
            ModelGetLearningTime.Route route = modelGetLearningTime.getRoutes().get(i);
            rows.add(route.getName() + "\n" + getString(R.string.title_route_time,
                    modelGetLearningOfUser.getRoutes().get(i).getTime(), route.getTime()));
        }
        ((ListView) findViewById(R.id.lvRoutes)).setAdapter(new ArrayAdapter<>(this, R.layout.item_home_text, rows));
    }

    @Override
    public void getLearningTimeError(String msg, int errorCode) {
        CustomView.setToastError(getApplicationContext(), msg);
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
    }
}
