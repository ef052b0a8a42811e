/*
 * Runs a timed exam made of sections, taken from a serialized list in the launching intent, and
 * shows each section as a ViewPager with one page per question. While it builds a section's pages,
 * display also adds one placeholder answer entry per question to the shared jsonArray, at the same
 * running position it hands to that page, so jsonArray and totalSize grow one section at a time. A
 * countdown runs for each section: when it ends, or the user confirms, a five-minute break dialog
 * runs, then nextSection moves currentSection forward and rebuilds the pager. On the last section,
 * submit groups the entries by question group and by section into a request body sent through
 * SubmitContestLogic, whose success or error callback shows the score dialog or an error toast.
 */
package com.lorvizo.nihongo.view.exam.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.basicCourses.ViewPagerSliderAdapter;
import com.lorvizo.nihongo.adapter.exam.ItemCheckElementQA;
import com.lorvizo.nihongo.customView.DialogCustom;
import com.lorvizo.nihongo.customView.GridSpacingItemDecoration;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.customView.RecycleViewIdItemClickListener;
import com.lorvizo.nihongo.customView.ViewClickDialog;
import com.lorvizo.nihongo.model.exam.ModelCheckQA;
import com.lorvizo.nihongo.model.exam.ModelDataExam;
import com.lorvizo.nihongo.model.exam.ModelGetResultExam;
import com.lorvizo.nihongo.model.exam.ModelGroupQAExam;
import com.lorvizo.nihongo.presenter.exam.SubmitContestLogic;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;
import com.lorvizo.nihongo.view.exam.fragment.FragmentItemExamMutilChoiceQA;
import com.lorvizo.nihongo.view.exam.interface_view.ViewSubmitContest;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for page changes, button clicks, the exit dialog, the section
 * timer and the submit result, so all of those callbacks land in the methods below.
 */
public class ExamTestActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ViewClickDialog, ViewCountDownTimer, ViewSubmitContest {
    private TextView tblParttitle, tblTime;
    private Button btnCheck, btnExit;
    private ViewPager viewPager;
    /**
     * Holds the pages of the section on screen only, since each display call replaces it, so its
     * size is that section's question count.
     */
    private List<Fragment> fragmentList;
    private List<Integer> listSizeSection;
    private ArrayList<ModelDataExam> arrayList;
    private Button btnSubmit;
    /**
     * Index into arrayList of the section on screen; only nextSection raises it.
     */
    private int currentSection = 0;
    private CountDownTimer countDownTimer;
    /**
     * Number of pages built over every section shown so far, so after display it is one past the
     * global index of the current section's last page.
     */
    private int totalSize = 0;
    private String examId = "";
    private String examSid = "";
    private String title = "";
    private ArrayList<ModelGroupQAExam> arrGroupQA;
    /**
     * Kept as fields so countDownFinish can close an open confirm and the grid item callback can
     * close the check dialog.
     */
    private AlertDialog dialogCheckQA, dialogSubmit, dialogNextSection;
    private LinearLayout llnTop;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView creates the views and jsonArray, getData fills arrayList and
        // starts the first timer, and display needs both, so moving either later would throw a
        // NullPointerException in display.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_test);
        initView();
        getData();
        display();
        actionClick();
    }

    private void actionClick() {
        btnCheck.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void initProgressBar() {
        pd = new ProgressDialogCustom(ExamTestActivity.this);
        pd.setCancelable(false);
        // requireNonNull fails at once if the dialog has no window, instead of failing later on a
        // null background call.
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void display() {
        tblParttitle.setText(arrayList.get(currentSection).getTitle());
        // On the last section the button that otherwise moves on is relabelled as submit, and
        // onClick tells the two roles apart by the same currentSection test.
        if (currentSection == arrayList.size() - 1)
            btnSubmit.setText(getString(R.string.title_submit_exam));
        fragmentList = new ArrayList<>();


        // A group with exactly one question gives one "simple" page, and any other group gives one
        // "group" page per question that also carries the whole group as "container" and its index
        // as "position". For example, groups of 1, 3 and 1 questions give five pages.
        for (int i = 0; i < arrayList.get(currentSection).getArrayList().size(); i++) {
            if (arrayList.get(currentSection).getArrayList().get(i).getArrMutilChoice().size() == 1) {
                FragmentItemExamMutilChoiceQA fragment = new FragmentItemExamMutilChoiceQA();
                Bundle bundle = new Bundle();
                bundle.putString("groupId", arrayList.get(currentSection).getArrayList().get(i).getId());
                bundle.putSerializable("data", arrayList.get(currentSection).getArrayList().get(i).getArrMutilChoice().get(0));
                bundle.putInt("position", 0);
                bundle.putInt("size", arrayList.get(currentSection).getArrayList().get(i).getArrMutilChoice().size());
                bundle.putString("key", "simple");
                // positionList is the page's index across the whole exam: with 20 pages built in
                // earlier sections, the third page here gets 22, which is also its entry's index
                // in jsonArray.
                bundle.putInt("positionList", totalSize + fragmentList.size());
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("groupQuestionId", arrayList.get(currentSection).getArrayList().get(i).getId());
                    JSONObject jsonObjectChild = new JSONObject();
                    jsonObjectChild.put("id", arrayList.get(currentSection).getArrayList().get(i).getArrMutilChoice().get(0).getId());
                    // -1 marks a question with no answer yet, and showCheckQA reads this value
                    // back for the grid.
                    jsonObjectChild.put("answer", -1);
                    JSONArray jsonArrayChild = new JSONArray();
                    jsonArrayChild.put(jsonObjectChild);
                    jsonObject.put("questions", jsonArrayChild);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The entry is added even when a put above failed, so jsonArray still has one
                // entry per page and its indices stay in step with positionList.
                jsonArray.put(jsonObject);
            } else {
                for (int j = 0; j < arrayList.get(currentSection).getArrayList().get(i).getArrMutilChoice().size(); j++) {
                    // create a page for each question of the group
                    FragmentItemExamMutilChoiceQA fragment = new FragmentItemExamMutilChoiceQA();
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", arrayList.get(currentSection).getArrayList().get(i).getId());
                    bundle.putSerializable("data", arrayList.get(currentSection).getArrayList().get(i).getArrMutilChoice().get(j));
                    bundle.putInt("position", j);
                    bundle.putInt("positionList", totalSize + fragmentList.size());
                    bundle.putSerializable("container", arrayList.get(currentSection).getArrayList().get(i));
                    bundle.putInt("size", arrayList.get(currentSection).getArrayList().get(i).getArrMutilChoice().size());
                    bundle.putString("key", "group");
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                    // add data answer
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Each question of a larger group still gets its own entry under the
                        // group's id, and submit later merges entries that share that id.
                        jsonObject.put("groupQuestionId", arrayList.get(currentSection).getArrayList().get(i).getId());
                        JSONObject jsonObjectChild = new JSONObject();
                        jsonObjectChild.put("id", arrayList.get(currentSection).getArrayList().get(i).getArrMutilChoice().get(j).getId());
                        jsonObjectChild.put("answer", -1);
                        JSONArray jsonArrayChild = new JSONArray();
                        jsonArrayChild.put(jsonObjectChild);
                        jsonObject.put("questions", jsonArrayChild);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
            }
        }

        // totalSize grows only after the loop, so every positionList above was counted from the
        // pages of earlier sections plus the pages built so far in this one.
        totalSize = totalSize + fragmentList.size();

        // A new adapter over the new fragmentList replaces the previous section's pages.
        ViewPagerSliderAdapter viewPagerSliderAdapter = new ViewPagerSliderAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerSliderAdapter);
        viewPagerSliderAdapter.notifyDataSetChanged();
        viewPager.setPageTransformer(false, new BackgroundToForegroundTransformer());
        viewPager.addOnPageChangeListener(this);
    }

    private void getData() {
        Intent intent = getIntent();
        // The extra must be an ArrayList of ModelDataExam, and an empty list fails at the
        // get(currentSection) calls that follow.
        arrayList = (ArrayList<ModelDataExam>) intent.getSerializableExtra("data");
        examId = intent.getStringExtra("examId");
        examSid = intent.getStringExtra("examSid");
        title = intent.getStringExtra("title");
        arrGroupQA = new ArrayList<>();
        listSizeSection = new ArrayList<>();
        // Counts each section's questions by adding up its groups' question lists, and gathers
        // every group into arrGroupQA.
        for (int j = 0; j < arrayList.size(); j++) {
            int sizeTotal = 0;
            for (int k = 0; k < arrayList.get(j).getArrayList().size(); k++) {
                sizeTotal += arrayList.get(j).getArrayList().get(k).getArrMutilChoice().size();
            }
            listSizeSection.add(sizeTotal);
            arrGroupQA.addAll(arrayList.get(j).getArrayList());
        }

        countDownTimer = new CountDownTimer(this);
        // The duration is taken as minutes and turned into milliseconds: 45 gives 2,700,000.
        countDownTimer.countDown((arrayList.get(currentSection).getDuration() * 60 * 1000));
    }

    private void initView() {
        tblParttitle = findViewById(R.id.tblPartTitle);
        tblTime = findViewById(R.id.tblTime);
        btnCheck = findViewById(R.id.btnCheck);
        btnExit = findViewById(R.id.btnExit);
        viewPager = findViewById(R.id.viewpager);
        btnSubmit = findViewById(R.id.btnSubmit);
        llnTop = findViewById(R.id.llnTop);
        // Created here because display, which runs after initView, appends to it.
        jsonArray = new JSONArray();
        initProgressBar();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * One entry per question page, in the same order as the positionList values the pages receive;
     * submit reads and restores it, and showCheckQA reads its answers.
     */
    public JSONArray jsonArray;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCheck:
                showCheckQA();
                break;
            case R.id.btnSubmit:
                // Only the last section submits; any earlier section asks to confirm moving on.
                if (currentSection == (arrayList.size() - 1)) {
                    // Built before the dialog so the OK listener can use it; the activity is
                    // passed in as the ViewSubmitContest that gets submitSuccess or submitError.
                    SubmitContestLogic submitContestLogic = new SubmitContestLogic(this);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.title_dialog_noti));
                    builder.setMessage(getString(R.string.title_noti_submit_exam));
                    // OK sits on the negative button and cancel on the positive one, and
                    // countDownFinish relies on this when it clicks BUTTON_NEGATIVE to submit.
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The merge and the body below work on a copy of the pages' entries; the
                            // entries are put back after, so a refused submit leaves each page its own.
                            JSONArray pages = jsonArray;
                            try {
                                jsonArray = new JSONArray(pages.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // merge the answers of one question group into a single entry
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    // For example, entries G1/q1, G1/q2, G2/q3 become G1 with [q1,
                                    // q2] and G2 with [q3], and the merged group keeps the place
                                    // of its first question.
                                    String id = jsonArray.getJSONObject(i).getString("groupQuestionId");
                                    for (int j = i + 1; j < jsonArray.length(); j++) {
                                        if (id.equals(jsonArray.getJSONObject(j).getString("groupQuestionId"))) {
                                            jsonArray.getJSONObject(i).getJSONArray("questions").put(jsonArray.getJSONObject(j).getJSONArray("questions").getJSONObject(0));
                                            jsonArray.remove(j);
                                            // remove shifts the later entries down by one, so j
                                            // steps back to look at the entry that has just moved
                                            // into its place.
                                            j--;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each section takes as many merged entries as it has groups, starting
                            // after the entries of earlier sections: sections of 4 and 3 groups
                            // take entries 0 to 3 and 4 to 6. This lines up only while each group
                            // id occurs in one place in the exam, in section order.
                            JSONArray jsonArrayMain = new JSONArray();
                            int indexCheck = 0;
                            for (int i = 0; i < arrayList.size(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                // This local name hides the field, which is why the field is
                                // reached through ExamTestActivity.this on the next lines.
                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < arrayList.get(i).getArrayList().size(); j++) {
                                    try {
                                        jsonArray.put(ExamTestActivity.this.jsonArray.getJSONObject(j + indexCheck));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                indexCheck += arrayList.get(i).getArrayList().size();
                                try {
                                    jsonObject.put("sectionId", arrayList.get(i).getId());
                                    jsonObject.put("answers", jsonArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArrayMain.put(jsonObject);
                            }
                            JSONObject body = new JSONObject();
                            try {
                                // The body ends up as sectionAnswers, a list of {sectionId,
                                // answers}, where each answer is {groupQuestionId, questions:
                                // [{id, answer}]}.
                                body.put("sectionAnswers", jsonArrayMain);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The per-page array comes back so showCheckQA's indices and the
                            // stored answers still line up if the submit fails and is tried again.
                            jsonArray = pages;
                            // The progress dialog cannot be cancelled; submitSuccess or
                            // submitError dismisses it.
                            pd.show();
                            UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
                            submitContestLogic.submitContestExam(utilsReference.getTOKEN(), examId, examSid, body);
                        }
                    });
                    builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogSubmit = builder.create();
                    dialogSubmit.show();
                } else
                    dialogConfirmNextSection();

                break;
            case R.id.btnExit:
                // If the user confirms, clickPositiveButton closes the activity.
                DialogCustom dialogCustom = new DialogCustom(this, this);
                dialogCustom.setupDialog(getString(R.string.title_dialog_noti), getString(R.string.title_exit_exam), "OK", getString(R.string.cancel), false);
                break;

        }
    }

    /**
     * Shows a break between sections in a dialog that cannot be cancelled, so it ends only when
     * its timer runs out or tblQuit is tapped, and both paths call nextSection.
     */
    private void relaxBetweenExam() {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alert_timer_relax_exam, null);

        TextView tblTimeRelax = view.findViewById(R.id.tblCountDown);
        TextView tblQuit = view.findViewById(R.id.tblQuit);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(view);
        final AlertDialog dialogCurrent = dialogBuilder.create();
        dialogCurrent.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
        dialogCurrent.getWindow().setGravity(Gravity.CENTER);
        dialogCurrent.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogCurrent.show();

        // The section timer stops so it can't call countDownFinish during the break, and
        // nextSection starts it again.
        countDownTimer.cancelTimer();

        CountDownTimer relaxTimer = new CountDownTimer(new ViewCountDownTimer() {
            @SuppressLint("SetTextI18n")
            @Override
            public void countDownStart(String hour, String minute, String second) {
                tblTimeRelax.setText(hour + ":" + minute + ":" + second);
            }

            @Override
            public void countDownFinish() {
                nextSection();
                dialogCurrent.dismiss();
            }
        });
        // 300000 ms is a five-minute break.
        relaxTimer.countDown(300000L);
        tblQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCurrent.dismiss();
                // The break timer is cancelled so its countDownFinish can't call nextSection a
                // second time.
                relaxTimer.cancelTimer();
                nextSection();
            }
        });

    }

    /**
     * No bounds check here: the break leading here only starts while currentSection is below the
     * last index, because onClick and countDownFinish send the last section to submit instead.
     */
    private void nextSection() {
        currentSection++;
        countDownTimer.countDown((arrayList.get(currentSection).getDuration() * 60 * 1000));
        // display adds the new section's entries after the earlier ones in jsonArray and adds its
        // page count to totalSize.
        display();
    }

    private void dialogConfirmNextSection() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_dialog_noti));
        // currentSection has not moved yet, so the message ends with the title of the section
        // still on screen.
        builder.setMessage(getString(R.string.title_next_section) + " " + arrayList.get(currentSection).getTitle());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // OK starts the break, and cancel only closes the dialog and leaves the section
                // running.
                relaxBetweenExam();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogNextSection = builder.create();
        dialogNextSection.show();
    }

    /**
     * Shows a grid of the current section's questions with their stored answers; tapping a cell
     * jumps to that page.
     */
    private void showCheckQA() {
        //Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        //Inflate the custom layout/view
        View mView = inflater.inflate(R.layout.alert_check_contest_section, null);

        RecyclerView rvQA = mView.findViewById(R.id.rvQA);
        ImageView imgCancel = mView.findViewById(R.id.imgCancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setCancelable(false);
        builder.setView(mView);
        dialogCheckQA = builder.create();

        //get and set data information
        ArrayList<ModelCheckQA> modelCheckQA = new ArrayList<>();

        for (int i = 0; i < fragmentList.size(); i++) {
            try {
                // The section's first global index is totalSize minus its page count: with 20
                // earlier pages and 15 here, cell 0 reads entry 20 and is numbered 21. It reads
                // questions[0], which only holds while the entries are unmerged.
                modelCheckQA.add(new ModelCheckQA((totalSize - fragmentList.size()) + i + 1,
                        jsonArray.getJSONObject((totalSize - fragmentList.size()) + i).getJSONArray("questions").getJSONObject(0).getInt("answer")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ItemCheckElementQA itemCheckElementQA = new ItemCheckElementQA(getApplicationContext(), modelCheckQA, onItemClickCallBack);

        // The 5 columns match the GridLayoutManager span on the next line; spacing is 25 with no
        // edge spacing.
        rvQA.addItemDecoration(new GridSpacingItemDecoration(5, 25, false));
        rvQA.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        rvQA.setAdapter(itemCheckElementQA);

        itemCheckElementQA.notifyDataSetChanged();


        dialogCheckQA.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
        dialogCheckQA.getWindow().setGravity(Gravity.CENTER);
        dialogCheckQA.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogCheckQA.show();

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCheckQA.dismiss();
            }
        });

    }

    private RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack = new RecycleViewIdItemClickListener.OnItemClickCallBack() {
        @Override
        public void onItemClicked(View view, int position) throws IOException {
            // position is the cell's index in the current section, which is also the page index,
            // since the grid and fragmentList are built in the same order.
            if (view.getId() == R.id.lln) {
                dialogCheckQA.dismiss();
                viewPager.setCurrentItem(position);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called, so back only shows the exit confirm instead of closing the screen.
        DialogCustom dialogCustom = new DialogCustom(this, this);
        dialogCustom.setupDialog(getString(R.string.title_dialog_noti), getString(R.string.title_exit_exam), "OK", getString(R.string.cancel), false);
    }

    @Override
    public void clickPositiveButton() {
        // Confirming exit closes the activity without submitting.
        finish();
    }

    @Override
    public void clickNagativeButton() {

    }

    @Override
    public void countDownStart(String hour, String minute, String second) {
        // Each tick of the section timer shows its hour, minute and second strings as h:m:s.
        tblTime.setText(hour + ":" + minute + ":" + second);
    }

    /**
     * Time up ends the section as OK on its confirm does: the break and the next section, or on
     * the last section the submit.
     */
    @Override
    public void countDownFinish() {
        // A section's confirm left open closes, so its OK can't end the section a second time.
        if (dialogNextSection != null) dialogNextSection.dismiss();
        if (dialogSubmit != null) dialogSubmit.dismiss();
        // Any section before the last goes to the break; the last one is submitted.
        if (currentSection < arrayList.size() - 1) {
            relaxBetweenExam();
        } else {
            // onClick builds and shows a new submit confirm, and clicking its BUTTON_NEGATIVE, the
            // OK button, then runs the submit path without waiting for the user.
            onClick(btnSubmit);
            dialogSubmit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the section timer so it can't call back into a destroyed activity.
        countDownTimer.cancelTimer();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void submitSuccess(ModelGetResultExam modelGetResultExam) {
        // The section timer is cancelled so it can't call countDownFinish and submit again behind
        // the result dialog.
        pd.dismiss();
        countDownTimer.cancelTimer();
        llnTop.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        View mView = inflater.inflate(R.layout.alert_result_exam, null);

        CircleImageView imgProfile = mView.findViewById(R.id.profile_image);
        TextView tblName = mView.findViewById(R.id.tblName);
        TextView tblSection1 = mView.findViewById(R.id.tblSection1);
        TextView tblSection2 = mView.findViewById(R.id.tblSection2);
        TextView tblSection3 = mView.findViewById(R.id.tblSection3);
        TextView tblPoint1 = mView.findViewById(R.id.tblPoint1);
        TextView tblPoint2 = mView.findViewById(R.id.tblPoint2);
        TextView tblPoint3 = mView.findViewById(R.id.tblPoint3);
        TextView tblTotalPoint = mView.findViewById(R.id.tblTotalPoint);
        TextView tblCourse = mView.findViewById(R.id.tblCourse);
        ImageView imgHome = mView.findViewById(R.id.imgHome);
        ImageView imgExams = mView.findViewById(R.id.imgExams);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        // The result dialog cannot be cancelled; the home and exams icons below are the ways out,
        // and both close the activity.
        builder.setCancelable(false);
        builder.setView(mView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Shows the title's third space-separated word: "a b c d" gives "c". A title with fewer
        // than three words throws here.
        tblCourse.setText(title.split(" ")[2]);
        tblSection1.setText(modelGetResultExam.getResults().get(0).getSection());
        tblSection2.setText(modelGetResultExam.getResults().get(1).getSection());
        // A third result row is filled only when the exam has more than two sections. The loop
        // below needs one result per section, in section order.
        if (arrayList.size() > 2) {
            tblSection3.setText(modelGetResultExam.getResults().get(2).getSection());
            tblPoint3.setText(String.valueOf(modelGetResultExam.getResults().get(2).getRights()));
        }
        tblPoint1.setText(modelGetResultExam.getResults().get(0).getRights() + "");
        tblPoint2.setText(modelGetResultExam.getResults().get(1).getRights() + "");
        int pointTotal = 0;
        int sizeTotal = 0;
        // Adds up the rights and totals of every section: rights 20, 15, 10 out of 30, 25, 20 show
        // as "45/75".
        for (int i = 0; i < arrayList.size(); i++) {
            pointTotal += modelGetResultExam.getResults().get(i).getRights();
            sizeTotal += modelGetResultExam.getResults().get(i).getTotal();
        }

        tblTotalPoint.setText(pointTotal + "/" + sizeTotal);

        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        // The stored account info has the form "<image>::<name>". Index 0 is loaded as the avatar,
        // index 1 is shown as the name. An account without an avatar keeps the default image.
        if (!utilsReference.getInfoAccount().startsWith("::")) Picasso.with(getApplicationContext())
                .load(utilsReference.getInfoAccount().split("::")[0]).into(imgProfile);

        // The part after the separator is shown as the user's name.
        tblName.setText(utilsReference.getInfoAccount().split("::")[1]);

        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The exams icon also just closes the activity.
        imgExams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void submitError(String mess, int errCode) {
        // Any failure ends the same way: the progress dialog goes, the message is shown as a
        // toast, and the code is passed to the maintenance check. The per-page entries were
        // already restored, so submit can be tried again.
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), mess);
        CustomView.isServerMaintenance(errCode, getApplicationContext());
    }
}
