/*
 * Shows the lessons of one advanced course in a two-column grid, marks each lesson's progress or
 * lock state from the server's active-course record, and opens the vocabulary, exercise or
 * video-practice screen for a tapped lesson. onCreate binds the views, reads the lesson list and
 * course from the intent, appends a trailing "youtube" entry and installs tap handling. onResume
 * then requests the active courses, and that callback renders the grid. A tap stores the lesson's
 * title, id and vote in fields and starts a request whose success callback reads those fields to
 * build the next Intent. An inactive-lesson error opens a buy dialog whose positive button loads
 * course products and opens product detail; the shared progress dialog is shown before each
 * request and dismissed in each callback.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.advanceCourse.ItemLessonCourseAdapter;
import com.lorvizo.nihongo.customView.ClickListener;
import com.lorvizo.nihongo.customView.DialogCustom;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.customView.RecyclerItemClickListener;
import com.lorvizo.nihongo.customView.ViewClickDialog;
import com.lorvizo.nihongo.model.account.ModelActiveCourseJson;
import com.lorvizo.nihongo.model.account.ModelGetActiveCourse;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelCourseJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVocabularyJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelLessonJson;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelRouteLevel;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelGetCourseProduct;
import com.lorvizo.nihongo.presenter.account.GetActiveCourseLogic;
import com.lorvizo.nihongo.presenter.account.ViewGetActiveCourse;
import com.lorvizo.nihongo.presenter.advanceCourse.GetExerciseLessonLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetVocabularyLogic;
import com.lorvizo.nihongo.presenter.shop.GetCourseProductLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetExerciseAdvance;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetVocabulary;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;
import com.lorvizo.nihongo.view.shop.activity.ProductDetailActivity;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetCourseProducts;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the callback target for the vocabulary, active-course, product and exercise presenters
 * and for the buy dialog's buttons, so all network results land on the methods below.
 */
public class ListLessonAdvanceActivity extends AppCompatActivity
        implements ViewGetVocabulary, ViewGetActiveCourse , ViewClickDialog, ViewGetCourseProducts, ViewGetExerciseAdvance {

    private Toolbar tbListLesson;
    private TextView tblTitle;
    private RecyclerView rvListLesson;
    /**
     * Lessons from the intent plus the appended "youtube" entry; display() rewrites each item's
     * key and vote in place before the grid is rebuilt.
     */
    private ArrayList<ModelLessonJson> arrayList;
    private ProgressDialog pd;
    /**
     * Captured at tap time because the success callbacks receive only the response, yet must
     * forward the tapped lesson's title and id.
     */
    private String titleLesson = "", lessonId = "";
    /**
     * currenLessonIndex comes first from the intent's active code, then from each active-course
     * refresh, and it gates the trailing video entry.
     */
    private int positionLesson = 0, positionCourse = 0,currenLessonIndex = 0;
    private float voteLesson = 0f;
    private String idCourse = "";
    private ModelCourseJson modelCourseJson;
    private UtilsReference utilsReference;
    /**
     * Stays null until getActiveCourseSuccess runs with positionCourse 3, 4 or 5, so the "route"
     * extra can be null.
     */
    private ModelRouteLevel modelRouteLevel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_lesson_advance);
        // initView must run before getData, which writes tblTitle, and it creates pd, which
        // onResume shows.
        initView();
        actionBar();
        getData();
        actionClick();
    }

    //-- Progress Bar --//
    private void initProgressBar() {
        pd = new ProgressDialogCustom(this);
        pd.setCancelable(false);
        // requireNonNull throws if the dialog has no window, instead of failing later on a null
        // call.
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void actionClick() {
        GetVocabularyLogic mGetVocabularyLogic = new GetVocabularyLogic(this);
        GetExerciseLessonLogic mGetExerciseLessonLogic = new GetExerciseLessonLogic(this);
        utilsReference = UtilsReference.getInstance(getApplicationContext());
        rvListLesson.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                rvListLesson, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Kept so getVobularySuccess can pass it on as "positionLesson".
                positionLesson = position;
                // Only the appended last entry has type "youtube".
                if (arrayList.get(position).getType().equals("youtube")){
                        // It unlocks once currenLessonIndex reaches the list size: with 10 lessons
                        // the list holds 11 items, so the index must be 11 or more.
                        if (currenLessonIndex >= arrayList.size()){
                            Intent gotoVideosPractice = new Intent(ListLessonAdvanceActivity.this, VideosPracticeActivity.class);
                            gotoVideosPractice.putExtra("idCourse", idCourse);
                            startActivity(gotoVideosPractice);
                            overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
                        }else{
                            CustomView.setToastError(getApplicationContext(), "Bạn cần hoàn thành các bài học trước đó để sử dụng chức năng này !");
                        }
                }else{
                    // Dismissed by whichever success or error callback answers the request below.
                    pd.show();
                    titleLesson = arrayList.get(position).getTitle();
                    lessonId = arrayList.get(position).getId();
                    voteLesson = arrayList.get(position).getVoteLesson();
                    // "exercise" lessons request an exercise set; every other non-video type
                    // requests vocabulary with the flag false.
                    if (arrayList.get(position).getType().equals("exercise")){
                        mGetExerciseLessonLogic.getExerciseLesson(utilsReference.getTOKEN(), arrayList.get(position).getId());
                    }else{
                        mGetVocabularyLogic.getCategoryLesson(utilsReference.getTOKEN(), arrayList.get(position).getId(), false);
                    }
                }

            }
        }));
    }

    private void getData() {
        arrayList = new ArrayList<>();
        Intent gotoListLesson = getIntent();
        // Replaces the list created just above; if the "data" extra is absent this is null and the
        // add below throws.
        arrayList = (ArrayList<ModelLessonJson>) gotoListLesson.getSerializableExtra("data");
        // Appends the video-practice entry, passing arrayList.size()+1 (9 when 8 lessons arrived)
        // and 4, the key display() later forces onto the last item.
        arrayList.add(new ModelLessonJson("youtube", "", "", arrayList.size()+1, "", 4, 0f));
        modelCourseJson = (ModelCourseJson) gotoListLesson.getSerializableExtra("modelCourse");
        ModelActiveCourseJson activeCode = (ModelActiveCourseJson) gotoListLesson.getSerializableExtra("activeCode");
        positionCourse = gotoListLesson.getIntExtra("positionCourse", 0);
        idCourse = gotoListLesson.getStringExtra("idCourse");
        // Needs a non-null "modelCourse" extra; its name is also split and searched for a level
        // later.
        tblTitle.setText(modelCourseJson.getName());
        // Without an active code the index stays 0 until the onResume refresh.
        if (activeCode != null) currenLessonIndex = activeCode.getCurrentLessonIndex();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on each return from a child screen, so lesson states are
        // refetched after progress is made.
        pd.show();
        GetActiveCourseLogic mGetActiveCourseLogic = new GetActiveCourseLogic(ListLessonAdvanceActivity.this);
        mGetActiveCourseLogic.getActiveCourse(utilsReference.getTOKEN());
    }

    /**
     * Keys depend on position relative to currentLessonIndex, which is one-based: items before it
     * get 3, the item at it gets 2, and later items get 1 or 0 depending on the status.
     */
    private void display(ModelActiveCourseJson activeCode) {
        for (int i = 0 ; i < arrayList.size() ; i++ ){
            // Status 2: every item after the current one gets 1. With current index 4, items 0–2
            // get 3, item 3 gets 2 and the rest get 1.
            if (activeCode.getActiveStatus() == 2){
                if(i < (activeCode.getCurrentLessonIndex() - 1)) { arrayList.get(i).setKey(3); }
                if(i == (activeCode.getCurrentLessonIndex() - 1)) { arrayList.get(i).setKey(2); }
                if(i > (activeCode.getCurrentLessonIndex() - 1)){ arrayList.get(i).setKey(1); }
            }else if (activeCode.getActiveStatus() == 1){
                if(i < (activeCode.getCurrentLessonIndex() - 1)) { arrayList.get(i).setKey(3); }
                if(i == (activeCode.getCurrentLessonIndex() - 1)) { arrayList.get(i).setKey(2); }
                if((i > (activeCode.getCurrentLessonIndex() - 1)) && (i < activeCode.getActiveLessonIndex())){
                    arrayList.get(i).setKey(1);
                }
                if(i > activeCode.getActiveLessonIndex()){
                    arrayList.get(i).setKey(0);
                }
            } else {
                if(i > 2) { arrayList.get(i).setKey(0);}
                if(i < (activeCode.getCurrentLessonIndex() - 1)) { arrayList.get(i).setKey(3); }
                if(i == (activeCode.getCurrentLessonIndex() - 1)) { arrayList.get(i).setKey(2); }
                if((i > (activeCode.getCurrentLessonIndex() - 1)) && (i < 2)){
                    arrayList.get(i).setKey(1);
                }
            }
        }

        // Applied after the loop so the video entry always ends with key 4 whatever the status
        // branch set.
        arrayList.get(arrayList.size()-1).setKey(4);

        // Records map to lessons by position, with record i going to item i; the best score is
        // halved in floating point, so a best of 7 gives a vote of 3.5.
        if (activeCode.getRecords().size() > 0){
            for (int i = 0 ; i < activeCode.getRecords().size() ; i++) {
                float voteLesson = (float) (activeCode.getRecords().get(i).getBest() / 2.0);
                arrayList.get(i).setVoteLesson(voteLesson);
            }
        }

        // A new adapter is built on every refresh, so the grid always reflects the keys just set.
        ItemLessonCourseAdapter listLessonCourseAdapter = new ItemLessonCourseAdapter(
                getApplicationContext(), arrayList);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rvListLesson.setLayoutManager(mLayoutManager);
        rvListLesson.setAdapter(listLessonCourseAdapter);
        listLessonCourseAdapter.notifyDataSetChanged();
    }

    private void actionBar() {
        setSupportActionBar(tbListLesson);
        // Back navigation only closes this screen, which returns to the one that opened it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbListLesson.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbListLesson.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tbListLesson = findViewById(R.id.tbListLesson);
        tblTitle = findViewById(R.id.tblTitle);
        rvListLesson = findViewById(R.id.rvListLesson);
        utilsReference = UtilsReference.getInstance(getApplicationContext());
        initProgressBar();
    }

    /**
     * Session expiry clears the task and opens sign-in; an inactive lesson opens a buy/cancel
     * dialog that reports its buttons back to this activity; any other code does nothing here.
     */
    private void checkMessage(String code, String msg){
        switch (code){
            case "E_SESSION_EXPIRED":
                Intent gotoLogin = new Intent(ListLessonAdvanceActivity.this, SignInActivity.class);
                gotoLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(gotoLogin);
                finish();
                break;
            case "E_LESSON_INACTIVE":
                new DialogCustom(this, this).setupDialog(
                        getString(R.string.title_dialog_noti), msg, getString(R.string.title_buy), getString(R.string.cancel), false);
                break;
        }
    }

    @Override
    public void getVobularySuccess(ModelGetVocabularyJson modelGetVocabularyJson, boolean isExercise) {
        pd.dismiss();
        Intent gotoCategory = new Intent(ListLessonAdvanceActivity.this, LessonCategoryActivity.class);
        gotoCategory.putExtra("titleLesson", titleLesson);
        gotoCategory.putExtra("lessonId", lessonId);
        gotoCategory.putExtra("voteLesson", voteLesson);
        gotoCategory.putExtra("positionLesson", positionLesson);
        gotoCategory.putExtra("positionCourse", positionCourse);
        // Takes the third space-separated word of the title, so "a b c" gives "c"; a title with
        // fewer than three words throws here.
        gotoCategory.putExtra("course", tblTitle.getText().toString().split(" ")[2].trim());
        gotoCategory.putExtra("route", modelRouteLevel);
        startActivity(gotoCategory);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }

    @Override
    public void getVocabularyError(String msg, String code) {
        pd.dismiss();
        checkMessage(code, msg);
        // An inactive lesson gets the dialog in place of a toast; session expiry gets both the
        // toast and the sign-in redirect.
        if (!code.equals("E_LESSON_INACTIVE"))
            CustomView.setToastError(getApplicationContext(), msg);
    }

    @Override
    public void getActiveCourseSuccess(ModelGetActiveCourse modelGetActiveCourse) {
        pd.dismiss();
        // positionCourse selects the active-course entry: 5→0, 4→1, 3→2. For any other value
        // display() never runs, the grid gets no adapter and the route stays null.
        if (positionCourse == 5){
            currenLessonIndex = modelGetActiveCourse.getActiveCourses().get(0).getCurrentLessonIndex();
            display(modelGetActiveCourse.getActiveCourses().get(0));
            // The route status is true only when activeStatus is 2.
            boolean status = modelGetActiveCourse.getActiveCourses().get(0).getActiveStatus() == 2 ? true : false;
            modelRouteLevel = new ModelRouteLevel(status, 5);
        }
        if (positionCourse == 4){
            currenLessonIndex = modelGetActiveCourse.getActiveCourses().get(1).getCurrentLessonIndex();
            display(modelGetActiveCourse.getActiveCourses().get(1));
            boolean status = modelGetActiveCourse.getActiveCourses().get(1).getActiveStatus() == 2 ? true : false;
            modelRouteLevel = new ModelRouteLevel(status, 4);
        }
        if (positionCourse == 3){
            currenLessonIndex = modelGetActiveCourse.getActiveCourses().get(2).getCurrentLessonIndex();
            display(modelGetActiveCourse.getActiveCourses().get(2));
            boolean status = modelGetActiveCourse.getActiveCourses().get(2).getActiveStatus() == 2 ? true : false;
            modelRouteLevel = new ModelRouteLevel(status, 3);
        }
    }

    @Override
    public void getActiveCourseError(String code, int httpCode) {
        pd.dismiss();
        // The error code itself is toasted, and checkMessage gets an empty message, so an
        // inactive-lesson dialog from this path has no text.
        CustomView.setToastError(getApplicationContext(), code);
        checkMessage(code, "");
    }

    /**
     * Buy button: fetches course products, passing the literal "vi", and continues in
     * getCourseProductSuccess.
     */
    @Override
    public void clickPositiveButton() {
        pd.show();
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        GetCourseProductLogic mGetCourseProductLogic = new GetCourseProductLogic(ListLessonAdvanceActivity.this);
        mGetCourseProductLogic.getCourseProducts(utilsReference.getTOKEN(), "vi");
    }

    @Override
    public void clickNagativeButton() {
 
    }

    @Override
    public void getCourseProductSuccess(ModelGetCourseProduct modelGetCourseProduct) {
        pd.dismiss();
        ModelCourseProduct modelCourseProduct = null;
        // The product is picked by level text in the course name: N5→0, N4→1, N3→2. The checks run
        // in sequence, so a later match overrides an earlier one, and a name with none of these
        // levels sends null data.
        if(modelCourseJson.getName().contains("N5")){
            modelCourseProduct = modelGetCourseProduct.getCourseProducts().get(0);
        }
        if(modelCourseJson.getName().contains("N4")){
            modelCourseProduct = modelGetCourseProduct.getCourseProducts().get(1);
        }
        if(modelCourseJson.getName().contains("N3")){
            modelCourseProduct = modelGetCourseProduct.getCourseProducts().get(2);
        }

        Intent gotoDetail = new Intent(this, ProductDetailActivity.class);
        gotoDetail.putExtra("data", modelCourseProduct);
        gotoDetail.putExtra("coupon", modelGetCourseProduct.getCoupon());
        startActivity(gotoDetail);
        // The lesson list closes, so leaving product detail does not return here.
        finish();
    }

    @Override
    public void getCourseProductError(String msg, int code) {
        // A product failure only hides the progress dialog and shows no message.
        pd.dismiss();
    }

    @Override
    public void getExerciseSuccess(ArrayList<ModelGroupQA> arrayListGroupQA, String session) {
        pd.dismiss();
        Intent gotoExercise = new Intent(this, ExerciseAdvanceActivity.class);
        gotoExercise.putExtra("data", arrayListGroupQA);
        gotoExercise.putExtra("lessonId", lessonId);
        gotoExercise.putExtra("type", "final");
        gotoExercise.putExtra("session", "");
        gotoExercise.putExtra("course", tblTitle.getText().toString().split(" ")[2].trim());
        gotoExercise.putExtra("route", modelRouteLevel);
        startActivity(gotoExercise);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
    }

    @Override
    public void getExerciseError(String msg, String code) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), msg);
    }
}
