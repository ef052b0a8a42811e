/*
 * Builds the course home screen: a banner carousel, tiles for free and leveled courses, a
 * countdown strip, and links to buying courses and the daily exercise. Setup in onCreateView runs
 * in a fixed order: views and the progress dialog first, then the banner request, then the
 * course-list request, then click wiring. Once the course list loads, it triggers a request for
 * the user's active courses. Tapping a level tile requests that course's lessons and opens the
 * lesson screen with the course, its lessons and any matching active entry. Each request answers
 * through the view interfaces this class implements, and several error paths can send the user
 * back to sign-in.
 */
package com.lorvizo.nihongo.view.home.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.account.ModelGetActiveCourse;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelCourseJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelListCourse;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelListLesson;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetEveryExercise;
import com.lorvizo.nihongo.model.shop.ModelBannerJson;
import com.lorvizo.nihongo.presenter.account.GetActiveCourseLogic;
import com.lorvizo.nihongo.presenter.account.ViewGetActiveCourse;
import com.lorvizo.nihongo.presenter.advanceCourse.GetListCourseLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetListLessonLogic;
import com.lorvizo.nihongo.presenter.everyExercise.GetEveryExerciseInfoLogic;
import com.lorvizo.nihongo.presenter.shop.GetBannerAppLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;
import com.lorvizo.nihongo.view.advanceCourses.activity.ListLessonAdvanceActivity;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetListLesson;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewListCourse;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;
import com.lorvizo.nihongo.view.basicCourses.activity.BasicCourseActivity;
import com.lorvizo.nihongo.view.buyCourse.CourseListActivity;
import com.lorvizo.nihongo.view.everyExercise.activity.EveryExerciseActivity;
import com.lorvizo.nihongo.view.everyExercise.interface_view.ViewGetEveryExerciseInfo;
import com.lorvizo.nihongo.view.everyNihongo.EverydayNihongoActivity;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetBanner;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Passes itself as the callback to every presenter it creates, so each request's result comes back
 * through one of the interface methods below.
 */
public class FragmentCourses extends Fragment implements View.OnClickListener, ViewListCourse, ViewGetListLesson, ViewCountDownTimer, ViewGetActiveCourse, ViewGetBanner, ViewGetEveryExerciseInfo {
    private View view;
    private LinearLayout llnBasic, llnEvery, llnN5, llnN4, llnN3, llnN2, llnN1, llnBuy, llnExerciseEvery;
    private TextView tblHour, tblMinute, tblSeconds, tblN5, tblN4, tblN3;
    private Button btnBuyCourse;
    private UtilsReference utilsReference;
    /**
     * Stays null until the course list arrives; the level tiles check for that, while the buy
     * tiles pass it on as it is.
     */
    private List<ModelCourseJson> arrCourse;
    /**
     * Level number of the last tapped tile, 0 until one is tapped; it is read only when the lesson
     * list comes back.
     */
    private int courseLevel = 0;
    private ProgressDialog pd;
    /**
     * Id of the course whose lessons were last requested, sent back as "idCourse" with the lesson
     * list.
     */
    private String courseId = "";
    /**
     * Null until the active-course request succeeds, so a lesson list that comes back before then
     * opens without an "activeCode" extra.
     */
    private ModelGetActiveCourse modelGetActiveCourse;
    private RelativeLayout rlCountDown;
    private ViewFlipper viewFlipper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_courses, container, false);
        // Must run before getData, since it creates the progress dialog that getData shows.
        initView();
        showViewFlipper();
        getData();
        actionClick();
        return view;
    }

    private void getData() {
        // The dialog stays up through two requests, the course list and then the active courses,
        // and is dismissed by the active-course reply or by either error callback.
        pd.show();
        // Stored in the field because the course-list reply and the exercise tile reuse it to read
        // the token.
        utilsReference = UtilsReference.getInstance(getActivity());
        new GetListCourseLogic(this).getListCourse(utilsReference.getTOKEN());
    }

    private void actionClick() {
        llnEvery.setOnClickListener(this);
        llnBasic.setOnClickListener(this);
        llnN5.setOnClickListener(this);
        llnN4.setOnClickListener(this);
        llnN3.setOnClickListener(this);
        llnN2.setOnClickListener(this);
        llnN1.setOnClickListener(this);
        llnBuy.setOnClickListener(this);
        btnBuyCourse.setOnClickListener(this);
        llnExerciseEvery.setOnClickListener(this);
    }

    private void showViewFlipper() {
        // The reply lands in getBannerSuccess or getBannerError; it does not wait on the course
        // list, which is requested right after.
        new GetBannerAppLogic(this).getBannerApp();
    }

    private void initView() {
        viewFlipper = view.findViewById(R.id.vfCourses);
        llnBasic = view.findViewById(R.id.llnBasic);
        llnEvery = view.findViewById(R.id.llnJapanEveryDay);
        llnN5 = view.findViewById(R.id.llnN5);
        llnN4 = view.findViewById(R.id.llnN4);
        llnN3 = view.findViewById(R.id.llnN3);
        llnN2 = view.findViewById(R.id.llnN2);
        llnN1 = view.findViewById(R.id.llnN1);
        llnBuy = view.findViewById(R.id.llnBuy);
        llnExerciseEvery = view.findViewById(R.id.llnExercise);
        tblHour = view.findViewById(R.id.tblHour);
        tblMinute = view.findViewById(R.id.tblMinute);
        tblSeconds = view.findViewById(R.id.tblSeconds);
        tblN5 = view.findViewById(R.id.tblN5);
        tblN4 = view.findViewById(R.id.tblN4);
        tblN3 = view.findViewById(R.id.tblN3);
        btnBuyCourse = view.findViewById(R.id.btnBuyCourse);
        rlCountDown = view.findViewById(R.id.rlCountDown);
        initProgress();
    }

    @Override
    public void onClick(View v) {
        // The N5, N4 and N3 tiles map to list positions 0, 1 and 2, in server order. A tile with
        // no course at its position, or before the list has come, does nothing.
        switch (v.getId()) {
            case R.id.llnJapanEveryDay:
                startActivity(new Intent(getActivity(), EverydayNihongoActivity.class));
                break;
            case R.id.llnBasic:
                startActivity(new Intent(getActivity(), BasicCourseActivity.class));
                break;
            case R.id.llnN5:
                // courseLevel holds the level number (5, 4 or 3), not the list index, and is
                // passed on as "positionCourse".
                courseLevel = 5;
                if (arrCourse != null && arrCourse.size() > 0) getListLesson(arrCourse.get(0).getId(), arrCourse.get(0));
                break;
            case R.id.llnN4:
                courseLevel = 4;
                if (arrCourse != null && arrCourse.size() > 1) getListLesson(arrCourse.get(1).getId(), arrCourse.get(1));
                break;
            case R.id.llnN3:
                courseLevel = 3;
                if (arrCourse != null && arrCourse.size() > 2) getListLesson(arrCourse.get(2).getId(), arrCourse.get(2));
                break;
            case R.id.llnN2:
            case R.id.llnN1:
                CustomView.setToastSuccess(getActivity(), getString(R.string.title_noti_course_update));
                break;
            case R.id.llnBuy:
            case R.id.btnBuyCourse:
                Intent intent = new Intent(getActivity(), CourseListActivity.class);
                // Before the course list arrives this extra is null.
                intent.putExtra("data", (Serializable) arrCourse);
                startActivity(intent);
                break;
            case R.id.llnExercise:
                // Dismissed in either exercise callback.
                pd.show();
                new GetEveryExerciseInfoLogic(this).getEveryExerciseInfo(utilsReference.getTOKEN());
                break;
        }

    }

    @Override
    public void getListCourseSuccess(ModelListCourse modelCourse) {
        // Chains the active-course request; the progress dialog shown in getData stays up until
        // that reply.
        new GetActiveCourseLogic(this).getActiveCourse(utilsReference.getTOKEN());
        arrCourse = modelCourse.getOnlineCourses();
        // Tiles are labelled by position; with fewer than three courses the remaining labels keep
        // their layout text.
        if (arrCourse.size() > 0) tblN5.setText(arrCourse.get(0).getName());
        if (arrCourse.size() > 1) tblN4.setText(arrCourse.get(1).getName());
        if (arrCourse.size() > 2) tblN3.setText(arrCourse.get(2).getName());
    }

    @Override
    public void getListCourseError(String message, int errorCode) {
        pd.dismiss();
        // checkMessage may open sign-in and finish the host activity before the maintenance check
        // and the toast run.
        checkMessage(message);
        CustomView.isServerMaintenance(errorCode, getActivity());
        CustomView.setToastError(Objects.requireNonNull(getActivity()), message);
    }

    /**
     * Stores the id for the lesson reply, then requests the lessons with a freshly looked-up
     * token; the course model goes along with the request.
     */
    private void getListLesson(String courseId, ModelCourseJson modelCourse) {
        this.courseId = courseId;
        UtilsReference utilsReference = UtilsReference.getInstance(getActivity());
        new GetListLessonLogic(this).getListLesson(utilsReference.getTOKEN(), this.courseId, modelCourse);
        pd.show();
    }

    @Override
    public void getListLessonSuccess(ModelListLesson listLesson, ModelCourseJson modelCourse) {
        pd.dismiss();
        Intent intent = new Intent(getActivity(), ListLessonAdvanceActivity.class);
        intent.putExtra("data", listLesson.getOnlineLessons());
        intent.putExtra("modelCourse", modelCourse);
        intent.putExtra("idCourse", courseId);
        // The active course is picked by course name: "N5" gives index 0, "N4" gives index 1,
        // anything else gives index 2. When the active list failed to load or holds no entry at
        // that index, no "activeCode" extra is added.
        if (modelGetActiveCourse != null && modelGetActiveCourse.getActiveCourses().size() > 0) {
            if (modelCourse.getName().contains("N5")) {
                intent.putExtra("activeCode", modelGetActiveCourse.getActiveCourses().get(0));
            } else if (modelCourse.getName().contains("N4")) {
                if (modelGetActiveCourse.getActiveCourses().size() > 1) intent.putExtra("activeCode", modelGetActiveCourse.getActiveCourses().get(1));
            } else if (modelGetActiveCourse.getActiveCourses().size() > 2) {
                intent.putExtra("activeCode", modelGetActiveCourse.getActiveCourses().get(2));
            }
        }
        intent.putExtra("positionCourse", courseLevel);
        startActivity(intent);
    }

    @Override
    public void getListLessonError(String message, int errorCode) {
        pd.dismiss();
        CustomView.isServerMaintenance(errorCode, getActivity());
        checkMessage(message);
        CustomView.setToastError(Objects.requireNonNull(getActivity()), message);
    }


    @Override
    public void countDownStart(String hour, String minute, String second) {
        tblHour.setText(hour);
        tblMinute.setText(minute);
        tblSeconds.setText(second);
    }

    @Override
    public void countDownFinish() {
        // Hides the whole countdown strip once the timer ends.
        rlCountDown.setVisibility(View.GONE);
    }

    /**
     * Only the exact code E_SESSION_EXPIRED acts: it opens sign-in in a fresh task with the old
     * one cleared, then finishes the host activity; any other message is ignored here.
     */
    private void checkMessage(String message) {
        if (message.equals("E_SESSION_EXPIRED")) {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    private void initProgress() {
        // Not cancellable, so the user cannot close it; each request path has to dismiss it
        // itself, and the transparent window background leaves only the dialog's own content
        // visible.
        pd = new ProgressDialogCustom(getActivity());
        pd.setCancelable(false);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void getActiveCourseSuccess(ModelGetActiveCourse modelActiveCourse) {
        pd.dismiss();
        // Kept for getListLessonSuccess, which picks the active entry by course name.
        this.modelGetActiveCourse = modelActiveCourse;
    }

    @Override
    public void getActiveCourseError(String message, int errorCode) {
        pd.dismiss();
        checkMessage(message);
        CustomView.isServerMaintenance(errorCode, getActivity());
        CustomView.setToastError(Objects.requireNonNull(getActivity()), message);
    }

    @Override
    public void getBannerError(String message, int errorCode) {

    }

    @Override
    public void getBannerSuccess(final List<ModelBannerJson> bannerJsonList) {
        // Each banner becomes one ImageView child. At a 3000 ms interval, every banner shows for 3
        // seconds. The flipper settings are reapplied on each pass with the same values. A reply
        // after the fragment left its activity has nowhere to show.
        if (getActivity() == null) return;
        for (int i = 0; i < bannerJsonList.size(); i++) {
            ImageView imageView = null;
            if (getActivity() != null) {
                imageView = new ImageView(getActivity());
            }
            // Picasso loads each image asynchronously into its view, and FIT_XY stretches it to
            // fill the view's bounds.
            Picasso.with(getActivity()).load(bannerJsonList.get(i).getImageUrl()).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            viewFlipper.addView(imageView);
            viewFlipper.setFlipInterval(3000);
            viewFlipper.setAutoStart(true);
            Animation animSlideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
            Animation animSlideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);

            viewFlipper.setInAnimation(animSlideIn);
            viewFlipper.setOutAnimation(animSlideOut);
            viewFlipper.startFlipping();
        }

        // One listener covers the whole flipper, so a tap opens the href of the banner on screen
        // (no banner, nothing).
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bannerJsonList.isEmpty()) return;
                Uri uri = Uri.parse(bannerJsonList.get(viewFlipper.getDisplayedChild()).getHref());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getEveryExerciseInfoSuccess(ModelGetEveryExercise modelItemExercise) {
        pd.dismiss();
        Intent intent = new Intent(getActivity(), EveryExerciseActivity.class);
        intent.putExtra("data", modelItemExercise);
        // Key 1 marks that exercise data is attached; the no-exercise path below sends key 0 with
        // no data.
        intent.putExtra("key", 1);
        startActivity(intent);
    }

    @Override
    public void getEveryExerciseInfoError(String message, int errorCode) {
        pd.dismiss();
        // A day without an exercise is not shown as an error: the exercise screen opens with key 0
        // instead of a toast.
        if (message.equals("E_TODAY_HAS_NOT_EXERCISE")) {
            Intent iExercise = new Intent(getActivity(), EveryExerciseActivity.class);
            iExercise.putExtra("key", 0);
            startActivity(iExercise);
        } else {
            CustomView.setToastError(Objects.requireNonNull(getActivity()), message);
        }
        // The maintenance and session checks run for every error here, including the no-exercise
        // case.
        CustomView.isServerMaintenance(errorCode, getActivity());
        checkMessage(message);
    }
}
