/*
 * Runs one exercise session. The question groups from the launching intent are expanded into one
 * pager page per question, and a ShareContainer is loaded with a whole group when that group's
 * first page is reached. display() builds the pages and records, for each group, the pager index
 * of its first page and a marker; onPageSelected uses those records to open the container, and the
 * tab button reopens it. nextCurrentItem ends the run when numberQA equals the page count: it
 * scores locally, or submits jsonArray for the "final" and "every" types. Retrying reloads the
 * groups from the server, an inactive route leads through product and payment-method requests to
 * CoursePayActivity, and while visible a one-minute timer keeps reporting learning time.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.customView.CustomViewPager;
import com.lorvizo.nihongo.customView.DialogCustom;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.customView.ViewClickDialog;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetResultExercise;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelCheckGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelRouteLevel;
import com.lorvizo.nihongo.model.shop.ModelCouponJson;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelGetCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelGetPaymentMethod;
import com.lorvizo.nihongo.presenter.account.UpdateTimeLearningLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetExerciseCategoryLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetExerciseLessonLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetResultExerciseLogic;
import com.lorvizo.nihongo.presenter.everyExercise.GetEveryExerciseResultLogic;
import com.lorvizo.nihongo.presenter.shop.GetCourseProductLogic;
import com.lorvizo.nihongo.presenter.shop.GetListPaymentMethodLogic;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;
import com.lorvizo.nihongo.view.advanceCourses.fragment.FragmentDragAndDropQA;
import com.lorvizo.nihongo.view.advanceCourses.fragment.FragmentMatchingQA;
import com.lorvizo.nihongo.view.advanceCourses.fragment.FragmentMatchingQANew;
import com.lorvizo.nihongo.view.advanceCourses.fragment.FragmentMutilChoiceQA;
import com.lorvizo.nihongo.view.advanceCourses.fragment.FragmentSortQA;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetExerciseAdvance;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewResultExerciseAdvance;
import com.lorvizo.nihongo.view.buyCourse.CoursePayActivity;
import com.lorvizo.nihongo.view.everyExercise.activity.EveryExerciseActivity;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetCourseProducts;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetPaymentMethod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yellow5a5.actswitchanimtool.ActSwitchAnimTool;

/**
 * Acts as the callback target for each request it starts: result submission, exercise reload,
 * course products and payment methods, plus the exit dialog (ViewClickDialog) and the learning
 * timer (ViewCountDownTimer). Each logic object is constructed with this activity, and the success
 * and error overrides below handle the outcomes.
 */
public class ExerciseAdvanceActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, ViewResultExerciseAdvance, View.OnClickListener, ViewGetExerciseAdvance, ViewClickDialog, ViewCountDownTimer, ViewGetCourseProducts, ViewGetPaymentMethod {

    private CustomViewPager viewPager;
    private List<Fragment> fragmentList;
    private TextView tblNumber;
    /**
     * Question groups from the "data" extra, later replaced in place by a reload.
     * listPositionGroup stores indices into this list, so the two must be rebuilt together.
     */
    private ArrayList<ModelGroupQA> arrayList;
    /**
     * One entry per group that gets a container: its index in arrayList, the pager index of its
     * first page, and a marker. Groups without a container have no entry: a single multiple-choice
     * question, or a sort, drag or matching item with no content, audio or image.
     */
    private List<ModelCheckGroupQA> listPositionGroup;
    /**
     * Last selected page; nextCurrentItem advances from it, so it must follow onPageSelected.
     */
    private int nowPosition = 0;
    private ShareContainer mShareContainer;
    private ActSwitchAnimTool shareDemoTool;
    /**
     * positionGroup and keyGroup hold the group index and tag of the last opened container, so the
     * tab button can reopen the same one.
     */
    private int positionGroup = 0;
    /**
     * Index into listPositionGroup of the last opened entry; it is written only in onPageSelected.
     */
    private int checkGroup = 0;
    private ImageView imgTab;
    /**
     * From the "challenge" extra (default 0) and copied into every page's arguments.
     */
    private int challenge = 0;

    /**
     * Both are public. This class only reads them and resets them to 0 in setDefault. numberQA
     * reaching the page count ends the run, and answerTrue is the numerator of the local score.
     */
    public int answerTrue = 0;
    public int numberQA = 0;
    private String lessonId = "";
    private String exerciseType = "";
    private Toolbar tbExerciseAdvance;
    private ProgressDialog pd;

    private String keyGroup = "";
    /**
     * Public answer list that this class never adds to. nextCurrentItem submits it under
     * "answers", and setDefault swaps in an empty array.
     */
    public JSONArray jsonArray;

    /**
     * getCourseProductSuccess stores the product and coupon, and getListPaymentMethodSuccess
     * forwards them. modelRouteLevel decides whether the upgrade offer appears and which product
     * is picked.
     */
    private ModelCouponJson modelCouponJson;
    private ModelCourseProduct modelCourseProduct;
    private ModelRouteLevel modelRouteLevel;

    /**
     * Recreated on each onResume and cancelled in onPause.
     */
    private CountDownTimer countDownTimer;
    /**
     * course and session are sent with each learning-time report; session also selects the
     * category when a non-final exercise reloads.
     */
    private String session = "";
    private String course = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initView creates the views, jsonArray and the progress dialog. getData
        // must fill arrayList and exerciseType before display builds pages from them. initTool
        // needs imgTab and creates the container that the check below may open.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_advance);
        initView();
        actionBar();
        getData();
        display();
        initTool();
        actionClick();
        // The pager does not report its initial page to onPageSelected, so a container for a group
        // starting at page 0 is opened here. Both index checks together require arrayList's first
        // group to start at page 0. Markers above 1 use an empty tag, and -3 (sorting) gets no
        // container, the same as in onPageSelected.
        if (listPositionGroup.size() > 0) {
            if (listPositionGroup.get(0).getGroupIndex() == listPositionGroup.get(0).getFirstPage() && listPositionGroup.get(0).getGroupIndex() == 0 && listPositionGroup.get(0).getMarker() != -1 && listPositionGroup.get(0).getMarker() != -2 && listPositionGroup.get(0).getMarker() != -3) {
                onClickTab(0, "", 0);
            } else if (listPositionGroup.get(0).getGroupIndex() == listPositionGroup.get(0).getFirstPage() && listPositionGroup.get(0).getGroupIndex() == 0 && listPositionGroup.get(0).getMarker() == -1) {
                onClickTab(0, "matching", 0);
            } else if (listPositionGroup.get(0).getGroupIndex() == listPositionGroup.get(0).getFirstPage() && listPositionGroup.get(0).getGroupIndex() == 0 && listPositionGroup.get(0).getMarker() == -2) {
                onClickTab(0, "others", 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new timer each time the activity becomes visible, so learning time is counted only
        // while it is in the foreground.
        updateTimeLearning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.cancelTimer();
    }

    private void updateTimeLearning() {
        // 60000 ms, so countDownFinish fires once per minute.
        countDownTimer = new CountDownTimer(this);
        countDownTimer.countDown(60000L);
    }

    @Override
    public void countDownFinish() {
        // Restarts the countdown before reporting so the one-minute cycle continues. A session of
        // "a-b" is sent as "a_b".
        countDownTimer.countDown(60000L);
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        new UpdateTimeLearningLogic().updateTimeLearning(utilsReference.getTOKEN(), course, session.replace("-", "_"));
    }

    @Override
    public void countDownStart(String h, String m, String s) {

    }

    private void actionClick() {
        imgTab.setOnClickListener(this);
    }

    private void initTool() {
        // Start and end colour are the same, so the transition keeps one colour. onPageSelected
        // calls initTool again before each opening, replacing both the tool and the container.
        shareDemoTool = new ActSwitchAnimTool(this).
                target(imgTab).
                setmColorStart(Color.parseColor("#30000000")).
                setmColorEnd(Color.parseColor("#30000000"));
        mShareContainer = new ShareContainer(this);
        // Cancelling closes the container with animation type 1 and shows again the tab button
        // that onClick hid.
        mShareContainer.setIShareCallback(new ShareContainer.IShareCallback() {

            @Override
            public void onCancel() {
                ExerciseAdvanceActivity.this.shareDemoTool
                        .setAnimType(1)
                        .removeContainerView(ExerciseAdvanceActivity.this.mShareContainer)
                        .build();
                imgTab.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Audio belongs to the current container, so stopping it here ends playback with the
        // activity.
        mShareContainer.stopAudio();

    }

    @SuppressLint("SetTextI18n")
    public void nextCurrentItem() {
        // ViewPager clamps an index past the last page. The end check therefore relies on
        // numberQA, not on the page index.
        viewPager.setCurrentItem(nowPosition + 1);
        // The run ends when numberQA equals the page count, not when the last page is shown.
        if (numberQA == fragmentList.size()) {
            viewPager.setVisibility(View.GONE);
            tblNumber.setVisibility(View.GONE);
            mShareContainer.stopAudio();
            // Graded types send {"answers": jsonArray} and wait, behind the progress dialog, for
            // getResultExerciseSuccess or an error callback.
            if (exerciseType.equals("final") || exerciseType.equals("every")) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("answers", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pd.show();
                UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
                if (exerciseType.equals("final")) {
                    new GetResultExerciseLogic(this).getResultExercise(utilsReference.getTOKEN(), lessonId, jsonObject);

                } else {
                    new GetEveryExerciseResultLogic(this).getResultExercise(utilsReference.getTOKEN(), jsonObject);
                }

            } else {
                // Other types are scored locally from answerTrue over the page count, with the
                // coin and experience rows hidden.
                viewPager.setVisibility(View.GONE);
                tblNumber.setVisibility(View.GONE);
                View layout = getLayoutInflater().inflate(R.layout.alert_result_exercise_advance, null);
                layout.setPadding(8, 8, 8, 8);
                ImageView imgResult = layout.findViewById(R.id.img);
                ImageView imgHome = layout.findViewById(R.id.imgHome);
                ImageView imgAgain = layout.findViewById(R.id.imgAgain);
                TextView tblCoin = layout.findViewById(R.id.tblCoin);
                TextView tblExp = layout.findViewById(R.id.tblExp);
                TextView tblResult = layout.findViewById(R.id.tblResult);

                tblCoin.setVisibility(View.GONE);
                tblExp.setVisibility(View.GONE);

                AlertDialog.Builder dialogResult = new AlertDialog.Builder(ExerciseAdvanceActivity.this);
                // Not cancelable, so the user must pick home or retry.
                dialogResult.setCancelable(false);
                dialogResult.setView(layout);
                final AlertDialog alertDialog = dialogResult.create();

                // Integer percentage. 7 of 10 gives 70 and keeps the default image, while 6 of 10
                // gives 60 and 2 of 3 gives 66, and both of those show the bad image. With zero
                // pages this division throws ArithmeticException.
                if ((answerTrue * 100) / fragmentList.size() < 70) {
                    imgResult.setImageDrawable(getDrawable(R.drawable.img_exercise_bad));
                }

                tblResult.setText(answerTrue + "/" + fragmentList.size());


                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
                alertDialog.getWindow().setGravity(Gravity.CENTER);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // Applied after show(); the size is given in pixels.
                alertDialog.getWindow().setLayout(800, 820);


                imgHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExerciseAdvanceActivity.this.finish();
                    }
                });
                imgAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setDefault reloads the questions, and the new pages are built in
                        // getExerciseSuccess.
                        ExerciseAdvanceActivity.this.setDefault();
                        alertDialog.dismiss();

                    }
                });

            }

            if (!exerciseType.equals("final") && !exerciseType.equals("every")) {
                // modelRouteLevel comes from the "route" extra and must be present for every type
                // other than "every". When the route is inactive, the upgrade offer opens on top
                // of the local result (a final's opens with the server's result).
                if (!modelRouteLevel.isActive()) {
                    View layout = getLayoutInflater().inflate(R.layout.alert_up_level_course, null);
                    TextView tblUp = layout.findViewById(R.id.tblUp);
                    TextView tblCancel = layout.findViewById(R.id.tblCancel);
                    AlertDialog.Builder dialogResult = new AlertDialog.Builder(ExerciseAdvanceActivity.this);
                    dialogResult.setCancelable(true);
                    dialogResult.setView(layout);
                    final AlertDialog alertDialog = dialogResult.create();
                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
                    alertDialog.getWindow().setGravity(Gravity.CENTER);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();

                    tblCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    tblUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getListProducts();
                            alertDialog.dismiss();
                        }
                    });
                }
            }

        }
    }

    /**
     * Opens the shared container with an animation. The group content is loaded only when the
     * animation ends and only when type is 0. Type 1 (from the tab button) reopens the container
     * without reloading it. groupIndex must be a valid index into arrayList.
     */
    private void onClickTab(int groupIndex, String tag, int type) {

        // Animation type 0 opens the container; onCancel uses type 1 to close it.
        shareDemoTool
                .setAnimType(0)
                .addContainerView(mShareContainer, new ActSwitchAnimTool.SwitchAnimCallback() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        // groupIndex, tag and type are captured by the callback, so the load uses
                        // this call's values even though it runs after the animation.
                        if (type == 0) {
                            mShareContainer.setValue(arrayList.get(groupIndex), tag, getApplicationContext());
                        }
                    }

                    @Override
                    public void onAnimationUpdate(int curProgress) {

                    }
                })
                .build();

    }

    @SuppressLint("SetTextI18n")
    private void display() {
        // Both lists are recreated, so running display again after a reload drops the old pages
        // and group entries.
        fragmentList = new ArrayList<>();
        listPositionGroup = new ArrayList<>();
        // Group markers: a size > 1 is a question group, -1 matching, -2 drag and drop, -3 sorting
        for (int j = 0; j < arrayList.size(); j++) {

            // One page per group: a group with one multiple-choice or one other item, or a
            // matching group of any size. A group with no items of either kind goes to the else
            // branch and adds no page.
            if (arrayList.get(j).getArrMutilChoice().size() == 1 || arrayList.get(j).getArrOthers().size() == 1 || arrayList.get(j).getType().equals("MatchingQuestion")) {
                if (arrayList.get(j).getType().equals("MatchingQuestion")) {
                    // Graded runs use FragmentMatchingQA and other runs FragmentMatchingQANew;
                    // both get the same arguments.
                    if (exerciseType.equals("final") || exerciseType.equals("every")) {
                        // An entry is recorded only when the matching data has content, audio or
                        // an image that is neither empty nor the text "null". Otherwise the page
                        // still exists, but no container opens for it.
                        if (!arrayList.get(j).getModelQAMatching().getContent().equals("") && !arrayList.get(j).getModelQAMatching().getContent().equals("null") || (!arrayList.get(j).getModelQAMatching().getAudioUrl().equals("") && !arrayList.get(j).getModelQAMatching().getAudioUrl().equals("null")) || (!arrayList.get(j).getModelQAMatching().getImageUrl().equals("") && !arrayList.get(j).getModelQAMatching().getImageUrl().equals("null"))) {
                            // The second argument is fragmentList.size() read before this group's
                            // fragment is added, so it is the pager index where the group's first
                            // page will sit. onPageSelected compares the selected page with getFirstPage()
                            // and passes getGroupIndex() as an index into arrayList.
                            listPositionGroup.add(new ModelCheckGroupQA(j, fragmentList.size(), -1));
                        }
                        FragmentMatchingQA fragmentMatchingQA = new FragmentMatchingQA();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("challenge", challenge);
                        bundle1.putString("groupId", arrayList.get(j).getId());
                        bundle1.putSerializable("data", arrayList.get(j).getModelQAMatching());
                        bundle1.putString("type", exerciseType);
                        fragmentMatchingQA.setArguments(bundle1);
                        fragmentList.add(fragmentMatchingQA);
                    } else {
                        if (!arrayList.get(j).getModelQAMatching().getContent().equals("") && !arrayList.get(j).getModelQAMatching().getContent().equals("null") || (!arrayList.get(j).getModelQAMatching().getAudioUrl().equals("") && !arrayList.get(j).getModelQAMatching().getAudioUrl().equals("null")) || (!arrayList.get(j).getModelQAMatching().getImageUrl().equals("") && !arrayList.get(j).getModelQAMatching().getImageUrl().equals("null"))) {
                            listPositionGroup.add(new ModelCheckGroupQA(j, fragmentList.size(), -1));
                        }
                        FragmentMatchingQANew fragmentMatchingQA = new FragmentMatchingQANew();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("challenge", challenge);
                        bundle1.putString("groupId", arrayList.get(j).getId());
                        bundle1.putSerializable("data", arrayList.get(j).getModelQAMatching());
                        bundle1.putString("type", exerciseType);
                        fragmentMatchingQA.setArguments(bundle1);
                        fragmentList.add(fragmentMatchingQA);
                    }

                } else if (arrayList.get(j).getType().equals("MultiChoiceQuestion")) {
                    FragmentMutilChoiceQA fragmentMutilChoiceQA = new FragmentMutilChoiceQA();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("challenge", challenge);
                    bundle1.putString("groupId", arrayList.get(j).getId());
                    bundle1.putSerializable("data", arrayList.get(j).getArrMutilChoice().get(0));
                    bundle1.putInt("position", 0);
                    bundle1.putInt("size", arrayList.get(j).getArrMutilChoice().size());
                    bundle1.putString("key", "simple");
                    bundle1.putString("type", exerciseType);
                    fragmentMutilChoiceQA.setArguments(bundle1);
                    fragmentList.add(fragmentMutilChoiceQA);
                } else if (arrayList.get(j).getType().equals("SortingQuestion")) {
                    // Same content test as for matching, applied to the single item. && binds
                    // tighter than ||, so any one filled field is enough.
                    if (!arrayList.get(j).getArrOthers().get(0).getContent().equals("") && !arrayList.get(j).getArrOthers().get(0).getContent().equals("null") || !arrayList.get(j).getArrOthers().get(0).getAudioUrl().equals("") && !arrayList.get(j).getArrOthers().get(0).getAudioUrl().equals("null") || !arrayList.get(j).getArrOthers().get(0).getImageUrl().equals("") && !arrayList.get(j).getArrOthers().get(0).getImageUrl().equals("null")) {
                        listPositionGroup.add(new ModelCheckGroupQA(j, fragmentList.size(), -3));
                    }
                    FragmentSortQA fragmentSortQA = new FragmentSortQA();
                    Bundle bundle = new Bundle();
                    bundle.putInt("challenge", challenge);
                    bundle.putString("groupId", arrayList.get(j).getId());
                    bundle.putSerializable("data", arrayList.get(j).getArrOthers().get(0));
                    // Single pages report size 1 and position 0.
                    bundle.putInt("size", 1);
                    bundle.putString("type", exerciseType);
                    bundle.putInt("position", 0);
                    fragmentSortQA.setArguments(bundle);
                    fragmentList.add(fragmentSortQA);

                } else if (arrayList.get(j).getType().equals("DragAndDropQuestion")) {
                    if (!arrayList.get(j).getArrOthers().get(0).getContent().equals("") && !arrayList.get(j).getArrOthers().get(0).getContent().equals("null") || !arrayList.get(j).getArrOthers().get(0).getAudioUrl().equals("") && !arrayList.get(j).getArrOthers().get(0).getAudioUrl().equals("null") || !arrayList.get(j).getArrOthers().get(0).getImageUrl().equals("") && !arrayList.get(j).getArrOthers().get(0).getImageUrl().equals("null")) {
                        listPositionGroup.add(new ModelCheckGroupQA(j, fragmentList.size(), -2));
                    }
                    FragmentDragAndDropQA fragmentDragAndDropQA = new FragmentDragAndDropQA();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("challenge", challenge);
                    bundle1.putString("groupId", arrayList.get(j).getId());
                    bundle1.putInt("size", 1);
                    bundle1.putSerializable("data", arrayList.get(j).getArrOthers().get(0));
                    bundle1.putString("type", exerciseType);
                    bundle1.putInt("position", 0);
                    fragmentDragAndDropQA.setArguments(bundle1);
                    fragmentList.add(fragmentDragAndDropQA);
                }

            } else {
                // Multi-item groups get one page per item, and the marker is the item count. For
                // example, a three-question group whose first page is 4 adds the entry (j, 4, 3)
                // and pages 4 to 6.
                if (arrayList.get(j).getType().equals("MultiChoiceQuestion")) {
                    if (arrayList.get(j).getArrMutilChoice().size() > 1) {
                        listPositionGroup.add(new ModelCheckGroupQA(j, fragmentList.size(), arrayList.get(j).getArrMutilChoice().size()));
                    }

                    for (int i = 0; i < arrayList.get(j).getArrMutilChoice().size(); i++) {
                        FragmentMutilChoiceQA fragmentMutilChoiceQA = new FragmentMutilChoiceQA();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("challenge", challenge);
                        bundle1.putString("groupId", arrayList.get(j).getId());
                        bundle1.putSerializable("data", arrayList.get(j).getArrMutilChoice().get(i));
                        bundle1.putInt("position", i);
                        bundle1.putInt("size", arrayList.get(j).getArrMutilChoice().size());
                        bundle1.putString("type", exerciseType);
                        // Only later pages get key "group", and for multiple choice also the whole
                        // group as "container". The first page, where onPageSelected opens the
                        // container, gets an empty key.
                        if (i != 0) {
                            bundle1.putString("key", "group");
                            bundle1.putSerializable("container", arrayList.get(j));
                        } else {
                            bundle1.putString("key", "");
                        }
                        fragmentMutilChoiceQA.setArguments(bundle1);
                        fragmentList.add(fragmentMutilChoiceQA);
                    }
                } else {
                    if (arrayList.get(j).getArrOthers().size() > 1) {
                        listPositionGroup.add(new ModelCheckGroupQA(j, fragmentList.size(), arrayList.get(j).getArrOthers().size()));
                    }

                    for (int i = 0; i < arrayList.get(j).getArrOthers().size(); i++) {

                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("challenge", challenge);
                        bundle1.putString("groupId", arrayList.get(j).getId());
                        bundle1.putSerializable("data", arrayList.get(j).getArrOthers().get(i));
                        bundle1.putInt("position", i);
                        bundle1.putInt("size", arrayList.get(j).getArrOthers().size());
                        bundle1.putString("type", exerciseType);
                        if (i != 0) {
                            bundle1.putString("key", "group");
                        } else {
                            bundle1.putString("key", "");
                        }
                        // Any type other than SortingQuestion becomes a drag-and-drop page. These
                        // pages get no "container" argument.
                        if (arrayList.get(j).getType().equals("SortingQuestion")) {
                            FragmentSortQA fragmentSortQA = new FragmentSortQA();
                            fragmentSortQA.setArguments(bundle1);
                            fragmentList.add(fragmentSortQA);
                        } else {

                            FragmentDragAndDropQA fragmentDragAndDropQA = new FragmentDragAndDropQA();
                            fragmentDragAndDropQA.setArguments(bundle1);
                            fragmentList.add(fragmentDragAndDropQA);
                        }


                    }
                }
            }

        }


        // The adapter takes the new page list, and tblNumber restarts at 1 of the new page count.
        ViewPagerSliderAdapter viewPagerSliderAdapter = new ViewPagerSliderAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerSliderAdapter);
        viewPagerSliderAdapter.notifyDataSetChanged();
        viewPager.setPageTransformer(false, new BackgroundToForegroundTransformer());
        // Removing first keeps a single registration when display runs again after a reload.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        tblNumber.setText("1" + "/" + fragmentList.size());
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void getData() {
        // Reassigned right below. When setDefault calls this, arrayList is bound again to the
        // launch extra until the reload replaces its contents.
        arrayList = new ArrayList<>();
        Intent intent = getIntent();
        challenge = intent.getIntExtra("challenge", 0);
        arrayList = (ArrayList<ModelGroupQA>) intent.getSerializableExtra("data");
        lessonId = intent.getStringExtra("lessonId");
        // The type is compared with equals throughout, so this extra must be present. "final" and
        // "every" are graded by the server; any other value is scored locally.
        exerciseType = intent.getStringExtra("type");
        session = intent.getStringExtra("session");
        course = intent.getStringExtra("course");
        modelRouteLevel = (ModelRouteLevel) intent.getSerializableExtra("route");
    }

    private void actionBar() {
        setSupportActionBar(tbExerciseAdvance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbExerciseAdvance.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        // The toolbar's up button and onBackPressed show the same confirmation, and confirming
        // calls clickPositiveButton.
        DialogCustom dialogCustom = new DialogCustom(ExerciseAdvanceActivity.this, this);
        tbExerciseAdvance.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCustom.setupDialog(ExerciseAdvanceActivity.this.getString(R.string.title_dialog_noti), ExerciseAdvanceActivity.this.getString(R.string.title_exit_exercise), "OK", ExerciseAdvanceActivity.this.getString(R.string.cancel), false);

            }
        });
    }

    @Override
    public void onBackPressed() {
        new DialogCustom(ExerciseAdvanceActivity.this, this).setupDialog(getString(R.string.title_dialog_noti), getString(R.string.title_exit_exercise), "OK", getString(R.string.cancel), false);
    }

    @Override
    public void clickPositiveButton() {
        // For "every", the caller gets result code 100 with title "exit", which differs from the
        // "finished" sent after a completed run.
        if (exerciseType.equals("every")) {
            Intent intent = new Intent();
            intent.putExtra("title", "exit");
            setResult(100, intent);

        }
        finish();
    }


    /**
     * Declining leaves the exercise running.
     */
    @Override
    public void clickNagativeButton() {

    }

    private void initView() {
        tbExerciseAdvance = findViewById(R.id.tbExerciseAdvance);
        viewPager = findViewById(R.id.viewpager);
        tblNumber = findViewById(R.id.tblNumber);
        imgTab = findViewById(R.id.imgTab);
        // Hidden until onPageSelected finds a group page.
        imgTab.setVisibility(View.GONE);
        // Created before any page exists, so answers always have an array to go into.
        jsonArray = new JSONArray();
        initProgressBar();
    }

    private void initProgressBar() {
        pd = new ProgressDialogCustom(this);
        // Not cancelable, so it stays up until a success or error callback dismisses it.
        pd.setCancelable(false);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int position) {
        // The tab button is hidden first, and shown again only for a group's first page or for a
        // page whose fragment type is "group".
        imgTab.setVisibility(View.GONE);
        tblNumber.setText((position + 1) + "/" + fragmentList.size());
        // nextCurrentItem advances from this index.
        nowPosition = position;
        // Looks for an entry whose first page is this page. Markers above 1, -1 and -2 rebuild the
        // tool and load the group into a fresh container. Sorting entries (-3) fail the test, so
        // they never open one.
        for (int i = 0; i < listPositionGroup.size(); i++) {
            if ((position == listPositionGroup.get(i).getFirstPage() && listPositionGroup.get(i).getMarker() > 1) || (position == listPositionGroup.get(i).getFirstPage() && (listPositionGroup.get(i).getMarker() == -1 || listPositionGroup.get(i).getMarker() == -2))) {
                checkGroup = i;
                positionGroup = listPositionGroup.get(i).getGroupIndex();
                if (listPositionGroup.get(i).getFirstPage() == position) {
                    // Stops the previous container's audio before initTool replaces it.
                    mShareContainer.stopAudio();
                }
                imgTab.setVisibility(View.VISIBLE);
                if (listPositionGroup.get(i).getMarker() == -1) {
                    keyGroup = "matching";
                    initTool();
                    onClickTab(listPositionGroup.get(i).getGroupIndex(), "matching", 0);
                } else if (listPositionGroup.get(i).getMarker() == -2) {
                    keyGroup = "others";
                    initTool();
                    onClickTab(listPositionGroup.get(i).getGroupIndex(), "others", 0);
                } else if (listPositionGroup.get(i).getMarker() != -3) {
                    keyGroup = "";
                    initTool();
                    onClickTab(listPositionGroup.get(i).getGroupIndex(), "", 0);
                }

            }
        }

        try {
            // The three casts pick out the fragment class: the ClassCastException for any other
            // class, like any other exception here, is swallowed. A page whose public type is
            // "group" shows the tab button so the container can be reopened.
            if (((FragmentMutilChoiceQA) fragmentList.get(position)).type.equals("group")) {
                imgTab.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }

        try {
            if (((FragmentSortQA) fragmentList.get(position)).type.equals("group")) {
                imgTab.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        try {
            if (((FragmentDragAndDropQA) fragmentList.get(position)).type.equals("group")) {
                imgTab.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getResultExerciseSuccess(ModelGetResultExercise modelGetResultExercise) {
        // Server result for a "final" or "every" submission; closes the progress dialog shown in
        // nextCurrentItem.
        pd.dismiss();

        View layout = getLayoutInflater().inflate(R.layout.alert_result_exercise_advance, null);

        ImageView imgResult = layout.findViewById(R.id.img);
        ImageView imgHome = layout.findViewById(R.id.imgHome);
        ImageView imgAgain = layout.findViewById(R.id.imgAgain);
        TextView tblCoin = layout.findViewById(R.id.tblCoin);
        TextView tblExp = layout.findViewById(R.id.tblExp);
        TextView tblResult = layout.findViewById(R.id.tblResult);
        AlertDialog.Builder dialogResult = new AlertDialog.Builder(ExerciseAdvanceActivity.this);
        // Unlike the local result, this dialog can be dismissed without picking an action.
        dialogResult.setCancelable(true);
        dialogResult.setView(layout);
        final AlertDialog alertDialog = dialogResult.create();

        // Positive experience gets a plus sign: 15 shows "+15", 0 shows "0" and -5 shows "-5".
        if (modelGetResultExercise.getExp() > 0) {
            tblExp.setText("+" + (modelGetResultExercise.getExp()));
        } else {
            tblExp.setText("" + (modelGetResultExercise.getExp()));
        }

        tblCoin.setText("" + modelGetResultExercise.getCoins());
        if (exerciseType.equals("final")) {
            if (!modelGetResultExercise.getPassed()) {
                imgResult.setImageDrawable(getDrawable(R.drawable.img_exercise_bad));
            }
        }

        // An "every" run cannot be retried from this dialog.
        if (exerciseType.equals("every")) {
            imgAgain.setVisibility(View.GONE);
        }
        String finalPointFinish = "";
        if (exerciseType.equals("final")) {
            tblResult.setText(modelGetResultExercise.getRights() + "/" + modelGetResultExercise.getTotal());
        } else {
            // The points are also stored in the static EveryExerciseActivity.point. The display
            // keeps only the first four characters, so a value whose text is "12.345" shows "12.3"
            // and "85.0" stays whole.
            EveryExerciseActivity.point = String.valueOf(modelGetResultExercise.getPoints());
            String pointFinish = String.valueOf(modelGetResultExercise.getPoints());
            if (pointFinish.length() > 4) {
                pointFinish = pointFinish.substring(0, 4);
            } else {
                pointFinish = String.valueOf(modelGetResultExercise.getPoints());
            }
            tblResult.setText("" + pointFinish);
            finalPointFinish = pointFinish;
        }

        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


        // A copy is needed because finalPointFinish is reassigned above and so cannot be captured
        // by the listener.
        String finalPointFinish1 = finalPointFinish;
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                // For "every", the caller receives code 100 with title "finished" and the
                // four-character points.
                if (exerciseType.equals("every")) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "finished");
                    intent.putExtra("point", finalPointFinish1);
                    setResult(100, intent);
                }
                ExerciseAdvanceActivity.this.finish();
            }
        });
        imgAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseAdvanceActivity.this.setDefault();
                alertDialog.dismiss();

            }


        });


        // One dialog per new achievement, each shown over the result. Any exception, such as from
        // a null achievement list, is ignored, so the rest of the result handling still runs.
        try {
            for (int i = 0; i < modelGetResultExercise.getNewAchievements().size(); i++) {
                View layout1 = getLayoutInflater().inflate(R.layout.alert_achievements, null);
                ImageView imgAchievement = layout1.findViewById(R.id.imgAchievement);
                TextView tblName = layout1.findViewById(R.id.tblName);
                TextView tblDes = layout1.findViewById(R.id.tblDes);
                ImageView imgCancel = layout1.findViewById(R.id.imgCancel);
                Picasso.with(getApplicationContext()).load(modelGetResultExercise.getNewAchievements().get(i).getImageUrl()).into(imgAchievement);
                tblName.setText(modelGetResultExercise.getNewAchievements().get(i).getName());
                tblDes.setText(modelGetResultExercise.getNewAchievements().get(i).getDescription());
                AlertDialog.Builder dialogResult1 = new AlertDialog.Builder(ExerciseAdvanceActivity.this);
                dialogResult1.setView(layout1);
                final AlertDialog alertDialog1 = dialogResult1.create();
                alertDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
                alertDialog1.getWindow().setGravity(Gravity.CENTER);
                alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog1.show();

                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog1.dismiss();
                    }
                });
            }
        } catch (Exception e) {
        }

        // Here the type can only be "final" or "every", so the upgrade offer follows a final
        // submission when the route is inactive.
        if (!exerciseType.equals("every")) {
            if (!modelRouteLevel.isActive()) {
                View layout1 = getLayoutInflater().inflate(R.layout.alert_up_level_course, null);
                TextView tblUp = layout1.findViewById(R.id.tblUp);
                TextView tblCancel = layout1.findViewById(R.id.tblCancel);
                AlertDialog.Builder dialogResult1 = new AlertDialog.Builder(ExerciseAdvanceActivity.this);
                dialogResult1.setCancelable(true);
                dialogResult1.setView(layout1);
                final AlertDialog alertDialog1 = dialogResult1.create();
                alertDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
                alertDialog1.getWindow().setGravity(Gravity.CENTER);
                alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog1.show();

                tblCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog1.dismiss();
                    }
                });
                tblUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        getListProducts();
                        alertDialog1.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void getResultExerciseError(String mess, int statusCode) {
        // Closes the progress dialog and shows the message; nothing else is reset.
        CustomView.setToastError(getApplicationContext(), mess);
        pd.dismiss();
    }

    @Override
    public void timeOutError() {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), "time out");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgTab:
                imgTab.setVisibility(View.GONE);
                // Type 1 reopens the last opened group's container without loading it again.
                onClickTab(positionGroup, keyGroup, 1);
                break;
        }


    }

    private void setDefault() {
        // The counters and jsonArray must start empty, because the next submission sends the whole
        // array and numberQA is compared with the page count again.
        nowPosition = 0;
        positionGroup = 0;
        answerTrue = 0;
        numberQA = 0;
        viewPager.setVisibility(View.VISIBLE);
        tblNumber.setVisibility(View.VISIBLE);
        jsonArray = new JSONArray();
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        // "final" reloads by lessonId, and other types reload by session and lessonId. The new
        // pages are built in getExerciseSuccess.
        if (exerciseType.equals("final")) {
            pd.show();
            new GetExerciseLessonLogic(this).getExerciseLesson(utilsReference.getTOKEN(), lessonId);

        } else {
            pd.show();
            new GetExerciseCategoryLogic(this).getExerciseCategory(utilsReference.getTOKEN(), session, lessonId);

        }
        getData();
    }

    @Override
    public void getExerciseSuccess(ArrayList<ModelGroupQA> data, String sessionId) {
        pd.dismiss();
        // Replaces arrayList's contents before display rebuilds the pages, the pager adapter and
        // the group entries from it.
        listPositionGroup.clear();
        arrayList.clear();
        arrayList.addAll(data);
        display();
        // The new adapter starts at page 0 without reporting it, so a group there opens as in onCreate.
        onPageSelected(0);
    }

    @Override
    public void getExerciseError(String mess, String code) {

        // The progress dialog closes, and the hidden pager stays as it was.
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), mess);

    }

    private void getListProducts() {
        // Starts a two-step chain: products first, then payment methods from
        // getCourseProductSuccess. The progress dialog stays up until getListPaymentMethodSuccess
        // or either error callback.
        pd.show();
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        new GetCourseProductLogic(this).getCourseProducts(utilsReference.getTOKEN(), "vi");

    }

    @Override
    public void getCourseProductSuccess(ModelGetCourseProduct data) {
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        // The payment request goes out before the product is picked. The fields below must be set
        // before getListPaymentMethodSuccess reads them.
        new GetListPaymentMethodLogic(this).getListPaymentMethod(utilsReference.getTOKEN());

        // Route course 5 takes the first product, 4 the second, and any other course the third, so
        // for other courses the list needs at least three products.
        if (modelRouteLevel.getCourse() == 5) {
            modelCourseProduct = data.getCourseProducts().get(0);
        } else {
            if (modelRouteLevel.getCourse() == 4) {
                modelCourseProduct = data.getCourseProducts().get(1);

            } else {
                modelCourseProduct = data.getCourseProducts().get(2);
            }
        }
        this.modelCouponJson = data.getCoupon();
    }

    @Override
    public void getCourseProductError(String mess, int statusCode) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), mess);
    }

    @Override
    public void getListPaymentMethodSuccess(ModelGetPaymentMethod list) {
        pd.dismiss();

        // Forwards the picked product, the coupon and the payment methods; this activity stays
        // open beneath CoursePayActivity.
        Intent intent = new Intent(ExerciseAdvanceActivity.this, CoursePayActivity.class);
        intent.putExtra("data", modelCourseProduct);
        intent.putExtra("coupon", modelCouponJson);
        intent.putExtra("paymentMethod", list);
        startActivity(intent);
    }

    @Override
    public void getListPaymentMethodError(String mess, int statusCode) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), mess);
    }
}
