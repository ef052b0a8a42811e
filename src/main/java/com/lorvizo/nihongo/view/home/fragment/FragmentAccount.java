/*
 * Shows the signed-in user's account screen: name, avatar, coins, experience and trophies, a pager
 * of per-route learning progress with dot indicators, and a row of about links. The data come from
 * a chain of four requests, each sent with the stored token. Each request starts in the previous
 * one's success callback, in this order: account info, inventory, learning time, then the user's
 * learning time. A progress dialog opens when the chain starts and closes on the final success or
 * on any error callback. The learning-time result is held in a field because the last callback
 * pairs its routes with the user's routes by index, building one pager page per route.
 */
package com.lorvizo.nihongo.view.home.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.account.ItemAboutCenterAdapter;
import com.lorvizo.nihongo.adapter.account.ItemAchivementAdapter;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.model.account.ModelGetInventoryAccount;
import com.lorvizo.nihongo.model.account.ModelGetLearningOfUser;
import com.lorvizo.nihongo.model.account.ModelGetLearningTime;
import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;
import com.lorvizo.nihongo.model.authentication.ModelInfoAccountJson;
import com.lorvizo.nihongo.presenter.account.GetInventoryAccountLogic;
import com.lorvizo.nihongo.presenter.account.GetLearningTimeLogic;
import com.lorvizo.nihongo.presenter.account.GetLearningTimeOfUserLogic;
import com.lorvizo.nihongo.presenter.authentication.GetInfoAccountLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.account.activity.AboutCenterActivity;
import com.lorvizo.nihongo.view.account.activity.InfoAccountActivity;
import com.lorvizo.nihongo.view.account.activity.SettingLearningRouteActivity;
import com.lorvizo.nihongo.view.account.fragment.FragmentAchievementsAdapter;
import com.lorvizo.nihongo.view.account.interface_view.ViewGetInventoryAccount;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewGetInfoAccount;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentAccount extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        ViewGetInfoAccount, ViewGetInventoryAccount,
        GetLearningTimeLogic.ViewGetLearningTime, GetLearningTimeOfUserLogic.ViewGetLearningTimeOfUser {

    private RecyclerView rvAchievement;
    private ViewPager viewPager;
    private LinearLayout llnDots;
    private LinearLayout llnChangeInfo;
    private CircleImageView profile_image;
    private TextView tblPoint;
    private TextView tblName;
    private TextView tblExp;
    private RecyclerView rvAbout;
    private TextView tblSettings;

    /**
     * Dot indicators under the pager, one per page, rebuilt by setupDots whenever the page count
     * changes.
     */
    private TextView[] txtDots;
    private ProgressDialog pd;
    /**
     * Index of the highlighted dot; setupDots reads it, so it must stay below the current dot
     * count.
     */
    private int nowposition = 0;
    /**
     * Last account info received; it stays null until getInfoSuccess runs, and it is the value
     * handed to the edit-profile screen.
     */
    private ModelInfoAccountJson modelInfoAccountJson;
    /**
     * Result of the third request, kept until the fourth returns so both can be combined per
     * route.
     */
    private ModelGetLearningTime modelGetLearningTime;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Order matters here: initView creates pd before getData shows it. setupDots runs before
        // any pager adapter exists, so it draws three placeholder dots.
        view = inflater.inflate(R.layout.fragment_account, container, false);
        initView();
        getData();
        setupAchievements();
        setupDots();
        actionClick();
        return view;
    }

    /**
     * Starts the request chain. It runs from onCreateView and again from every onResume, so the
     * screen reloads when the user returns from the activities it opens.
     */
    private void getData() {
        pd.show();
        UtilsReference utilsReference = UtilsReference.getInstance(getActivity());
        GetInfoAccountLogic logic = new GetInfoAccountLogic(this);
        logic.getInfoAccount(utilsReference.getTOKEN());
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void actionClick() {
        tblSettings.setOnClickListener(this);
        llnChangeInfo.setOnClickListener(this);
        rvAbout.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvAbout,
                new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        // Positions follow the icon order set in initView: 0 opens the about
                        // screen, 4 opens the store listing, and 1 to 3 open external pages in a
                        // browser.
                        if (position == 0) {
                            Intent intent = new Intent(getActivity(), AboutCenterActivity.class);
                            startActivity(intent);
                        } else if (position == 4) {
                            // Tries the store app's market scheme first. The flags keep the
                            // listing out of this app's back stack and open it as a separate
                            // document.
                            Uri uri = Uri.parse("market://details?id=com.lorvizo.nihongo");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            int flag = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                            intent.addFlags(flag);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // If no installed app handles the market scheme, the same listing
                                // opens over the web instead.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=com.lorvizo.nihongo")));
                            }
                        } else {
                            Uri uri;
                            // With five icons only positions 1, 2 and 3 reach this branch, so the
                            // URL is always replaced before parsing.
                            String url = "";
                            if (position == 3) {
                                url = "http://kenh14.vn/startup-ung-dung-hoc-tieng-nhat-cung-kohi-dat-30000-nguoi-dung-sau-2-thang-ra-mat-20180410133339486.chn?fbclid=IwAR2LkT5VOuYo0Vp7LuH2cn3C6bNGA7_IjwAdghb7_rT2OyyRHZhztxriopM";
                            } else if (position == 2) {
                                url = "https://www.24h.com.vn/kham-pha-cong-nghe/startup-viet-trong-nam-thu-3-thanh-lap-cong-ty-duoc-chao-mua-lai-voi-gia-1-trieu-do_new-c675a976279.html?fbclid=IwAR3XMoYB3ZqUlsq8FxkNqeWOaR-LfWsODrzBh01W6zguysenfp43Dvl7DmQ";
                            } else if (position == 1) {
                                url = "https://news.zing.vn/shark-khoa-giao-duc-lau-co-lai-nhung-cho-10-nam-de-du-tu-tin-dau-tu-post888994.html?fbclid=IwAR1gswjtuX6CVyRjI9MAbZd1Ou6wrAKo3_rm-s-JRLT04MYB9AjbXhBJie4";
                            }
                            uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }
        ));
    }

    private void setupDots() {
        // One dot per page of the pager (three until its routes are in). onPageSelected indexes
        // txtDots by page position.
        txtDots = new TextView[viewPager.getAdapter() == null ? 3 : viewPager.getAdapter().getCount()];

        llnDots.removeAllViews();
        for (int i = 0; i < txtDots.length; i++) {
            txtDots[i] = new TextView(getActivity());
            // &#8226 is the HTML bullet entity, so each dot is a bullet character.
            txtDots[i].setText(Html.fromHtml("&#8226"));
            txtDots[i].setTextSize(30);
            txtDots[i].setTextColor(CustomView.getIdColor(getActivity(), R.color.colorSlider));
            llnDots.addView(txtDots[i]);
        }
        // Highlights the dot for the page last selected, so the dots stay in sync when the view is
        // rebuilt. No routes leave no dot.
        if (txtDots.length > 0) txtDots[nowposition].setTextColor(CustomView.getIdColor(getActivity(), R.color.colorPrimary));
    }

    private void initView() {
        rvAchievement = (RecyclerView) view.findViewById(R.id.rvAchievement);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        llnDots = (LinearLayout) view.findViewById(R.id.llnDots);
        llnChangeInfo = (LinearLayout) view.findViewById(R.id.llnChangeInfo);
        profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
        tblPoint = (TextView) view.findViewById(R.id.tblPoint);
        tblName = (TextView) view.findViewById(R.id.tblName);
        tblExp = (TextView) view.findViewById(R.id.tblExp);
        rvAbout = (RecyclerView) view.findViewById(R.id.rvAbout);
        tblSettings = (TextView) view.findViewById(R.id.tblSettings);
        initProgressBar();
        ((TextView) view.findViewById(R.id.tblVersion)).setText("v2.4.5");

        // setup view about
        List<String> list = new ArrayList<>();
        // Resource names passed to the adapter. Their order fixes the positions handled in
        // actionClick, so reordering here means updating those checks.
        list.add("img_info");
        list.add("img_zing");
        list.add("img_24h");
        list.add("img_kenh14_new");
        list.add("ic_start_circle");

        ItemAboutCenterAdapter adapter = new ItemAboutCenterAdapter(getActivity(), list);
        // A span count of 5 matches the five icons, placing them all in one row.
        RecyclerView.LayoutManager lm = new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false);
        rvAbout.setLayoutManager(lm);
        rvAbout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setupAchievements() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stores the selected page so a later setupDots call keeps the same dot highlighted. For
        // example, selecting page 2 of 4 colors dot 2 primary and dots 0, 1 and 3 with the slider
        // color.
        nowposition = position;
        txtDots[nowposition].setTextColor(CustomView.getIdColor(getActivity(), R.color.colorPrimary));

        // The bound matches the dots created in setupDots.
        for (int i = 0; i < txtDots.length; i++) {
            if (i != nowposition) {
                txtDots[i].setTextColor(CustomView.getIdColor(getActivity(), R.color.colorSlider));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initProgressBar() {
        // Not cancelable, so the user cannot dismiss it while the request chain is running. The
        // transparent window background leaves only the custom content visible.
        pd = new ProgressDialogCustom(getActivity());
        pd.setCancelable(false);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llnChangeInfo:
                Intent intent = new Intent(getActivity(), InfoAccountActivity.class);
                // Passes the account model from the last successful info request, or null if none
                // has arrived yet.
                intent.putExtra("data", modelInfoAccountJson);
                startActivity(intent);
                break;
            case R.id.tblSettings:
                startActivity(new Intent(getActivity(), SettingLearningRouteActivity.class));
                break;
        }
    }

    @Override
    public void getInfoSuccess(ModelGetInfoAccount modelGetInfoAccount) {
        // Saved for the edit-profile intent in onClick.
        modelInfoAccountJson = modelGetInfoAccount.getModelInfoAccountJson();
        tblName.setText(modelInfoAccountJson.getDisplayName());
        // The avatar loads only for a non-empty URL; otherwise the image view keeps whatever the
        // layout gives it.
        if (!modelGetInfoAccount.getModelInfoAccountJson().getAvatarUrl().equals(""))
            Picasso.with(getActivity()).load(modelGetInfoAccount.getModelInfoAccountJson().getAvatarUrl())
                    .into(profile_image);

        // Step two of the chain: inventory is requested only after account info succeeds.
        UtilsReference utilsReference = UtilsReference.getInstance(getActivity());
        GetInventoryAccountLogic logic = new GetInventoryAccountLogic(this);
        logic.getInventoryAccount(utilsReference.getTOKEN());
    }

    @Override
    public void getInfoError(String msg, int errorCode) {
        // Closing the dialog here ends the chain, since no later request is started after an
        // error.
        pd.dismiss();
        CustomView.setToastError(getActivity(), msg);
        CustomView.isServerMaintenance(errorCode, getActivity());
        checkMessage(msg);
    }

    private void checkMessage(String msg) {
        // An expired session sends the user to sign-in. The flags clear the task, and finishing
        // the host activity means back cannot return to this screen.
        if (msg.equals("E_SESSION_EXPIRED")) {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getInventorySuccess(ModelGetInventoryAccount modelGetInventoryAccount) {
        // Appending an empty string turns the numeric values into text for setText.
        tblPoint.setText(modelGetInventoryAccount.getCoins() + "");
        tblExp.setText(modelGetInventoryAccount.getExp() + "");
        // list achievements
        ItemAchivementAdapter adapter = new ItemAchivementAdapter(getActivity(), modelGetInventoryAccount.getTrophies());
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvAchievement.setLayoutManager(lm);
        rvAchievement.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Step three: learning time is requested only after inventory succeeds.
        UtilsReference utilsReference = UtilsReference.getInstance(getActivity());
        GetLearningTimeLogic logic = new GetLearningTimeLogic(this);
        logic.getLearningTime(utilsReference.getTOKEN());

    }

    @Override
    public void getInventoryError(String msg, int errorCode) {
        pd.dismiss();
        CustomView.setToastError(Objects.requireNonNull(getActivity()), msg);
        CustomView.isServerMaintenance(errorCode, getActivity());
        checkMessage(msg);
    }

    @Override
    public void getLearningSuccess(ModelGetLearningTime modelGetLearningTime) {
        // Kept so the final callback can read the route data alongside the user's own progress.
        this.modelGetLearningTime = modelGetLearningTime;
        UtilsReference utilsReference = UtilsReference.getInstance(getActivity());
        GetLearningTimeOfUserLogic logic = new GetLearningTimeOfUserLogic(this);
        logic.getLearningTime(utilsReference.getTOKEN());
    }

    @Override
    public void getLearningError(String msg, int errorCode) {
        pd.dismiss();
        CustomView.setToastError(Objects.requireNonNull(getActivity()), msg);
        CustomView.isServerMaintenance(errorCode, getActivity());
    }

    @Override
    public void getLearningTimeSuccess(ModelGetLearningOfUser modelGetLearningOfUser) {
        // Final step of the chain, so the dialog closes here on success.
        pd.dismiss();
        List<Fragment> fragmentList = new ArrayList<>(); // recycleview theo route
        // Loops over the user's routes. The same index i picks the matching route from both
        // results, so the two route lists are read in step.
        for (int i = 0; i < modelGetLearningOfUser.getRoutes().size(); i++) {
            FragmentAchievementsAdapter fragment = new FragmentAchievementsAdapter();
            Bundle bundle = new Bundle();
            // Each page fragment gets the route's learning-time data under key data1 and the
            // user's progress for that route under data2.
            bundle.putSerializable("data1", modelGetLearningTime.getRoutes().get(i));
            bundle.putSerializable("data2", modelGetLearningOfUser.getRoutes().get(i));
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        ViewPagerSliderAdapter adapter = new ViewPagerSliderAdapter(getChildFragmentManager(), fragmentList);
        // Setting a new adapter each refresh replaces the previous pages. setupDots then sizes the
        // dots from this adapter's count instead of the placeholder three.
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A new adapter starts on its first page; the dots follow its pages.
        nowposition = 0;
        setupDots();
        // Page-change events start only after the adapter and dots exist, so onPageSelected always
        // has dots to color.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void getLearningTimeError(String msg, int errorCode) {
        // Only closes the dialog; no message is shown, and the pager keeps its previous pages or
        // the placeholder dots.
        pd.dismiss();
    }
}
