/*
 * Shows a lesson's vocabulary as swipeable pages, with each word's HTML examples in a bottom
 * sheet, audio playback, and Japanese speech practice that scores what the user said against the
 * word. onCreate must bind views first, then load the intent data and saved page, then set up the
 * sheet and recognizer, because later steps read fields the earlier ones fill. The page in view
 * (nowPosition) drives the example sheet, the speech scoring and the per-lesson page saved on
 * exit. A timer reports learning time every minute while the screen is resumed. The exercise
 * buttons request exercises and open ExerciseAdvanceActivity on success.
 */
package com.lorvizo.nihongo.view.advanceCourses.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.airbnb.lottie.LottieAnimationView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.advanceCourse.ItemVocabularyAdapter;
import com.lorvizo.nihongo.customView.DialogCustom;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.customView.RecycleViewIdItemClickListener;
import com.lorvizo.nihongo.customView.ViewClickDialog;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVocabularyJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelVocabularyJson;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelRouteLevel;
import com.lorvizo.nihongo.presenter.account.UpdateTimeLearningLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.GetExerciseCategoryLogic;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.GetVoteResultRecord;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetExerciseAdvance;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class AdvanceVocabularyActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
  View.OnClickListener, ViewClickDialog, ViewGetExerciseAdvance, ViewCountDownTimer {

  /**
   * Request code passed with the RECORD_AUDIO permission request in clickPositiveButton.
   */
  private static final int REQUEST_CODE = 100;
  //Reference
  private ViewPager viewPager;
  private Toolbar tbVocabylary;
  private ImageView imgExercise;
  private TextView tblJPSheet;
  private LinearLayout bottom_sheet;
  private WebView wvExample;
  private LinearLayout llnExercise;

  /**
   * Views inside the record dialog; they are assigned each time that dialog is opened, so the
   * recognition listener always writes into the most recently opened dialog.
   */
  private TextView tblResult, tblDes, tblVote, tblStop;
  private SimpleRatingBar rbVote;
  private ImageView imgRecord, imgListening;
  private LottieAnimationView animationView;
  //properties
  private SpeechRecognizer mSpeechRecognizer;
  private Intent mSpeechRecognizerIntent;
  private ArrayList<ModelVocabularyJson> arrayList;
  /**
   * Saved page index per lesson for the current course level, indexed by positionLesson and parsed
   * from a comma-separated preference string.
   */
  private ArrayList<Integer> arrPosition;
  /**
   * nowPosition is the page in view; challenge holds the option picked in the exercise dialog (0,
   * 5, 10 or 15) and is forwarded to the exercise screen.
   */
  private int nowPosition = 0, positionLesson = 0,positionCourse = 0,challenge = 0;
  private String lessonId = "", course = "";
  private ModelGetVocabularyJson modelGetVocabularyJson;
  private ItemVocabularyAdapter adapter;
  private BottomSheetBehavior sheetBehavior;
  /**
   * Replaced by Player before each playback and set to null by stopAudio, so it can be null
   * between uses.
   */
  private MediaPlayer mediaPlayer = new MediaPlayer();
  private UtilsReference utilsReference;
  private DialogCustom dialogCustom;
  private ProgressDialog pd;
  private ModelRouteLevel modelRouteLevel;
  /**
   * Created anew on each onResume and cancelled in onPause.
   */
  private CountDownTimer countDownTimer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initView must run before getData because getData uses utilsReference and arrPosition, which
    // initView creates.
    setContentView(R.layout.activity_demo_vocabulary);
    ButterKnife.bind(this);
    initView();
    actionBar();
    initProgressBar();
    getData();
    // setupSheet runs after getData since its callback reads arrayList at nowPosition when the
    // sheet expands.
    setupSheet();
    // collapse the sheet shortly after it was hidden
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      }
    }, 1000);
    // Last step, so the speech recognizer and custom dialog exist before any click can reach them.
    actionClick();
  }

  @Override
  protected void onResume() {
    super.onResume();
    updateTimeLearning();
  }

  private void updateTimeLearning(){
    // Started with 60000 ms; countDownFinish restarts it, so one learning-time update is sent per
    // full minute the screen stays resumed.
    countDownTimer = new CountDownTimer(this);
    countDownTimer.countDown(60000 );
  }

  @Override
  public void countDownFinish() {
    // Re-arms the next minute before reporting, keeping the cycle going until onPause cancels it.
    countDownTimer.countDown(60000);
    UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
    new UpdateTimeLearningLogic().updateTimeLearning(utilsReference.getTOKEN(),course,"vocabulary");
  }

  // show progress bar khi đang lấy dữ liệu
  private void initProgressBar() {
    // Made non-cancelable so the user cannot dismiss it while an exercise request is pending; it
    // is dismissed in getExerciseSuccess or getExerciseError.
    pd = new ProgressDialogCustom(this);
    pd.setCancelable(false);
    Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  private void actionClick() {
    llnExercise.setOnClickListener(this);
    imgExercise.setOnClickListener(this);
    tblJPSheet.setOnClickListener(this);
    speedToTextInput();
    dialogCustom = new DialogCustom(this, this);
  }

  /**
   * The sheet starts hidden, then the delayed task in onCreate collapses it after 1000 ms; the
   * header text shows the current word when expanded and the example title when collapsed.
   */
  private void setupSheet() {
    sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {
        switch (newState) {
          case BottomSheetBehavior.STATE_HIDDEN:
            break;
          case BottomSheetBehavior.STATE_EXPANDED:
            // Reads the word of the page in view, so it follows nowPosition as onPageSelected
            // updates it.
            tblJPSheet.setText(arrayList.get(nowPosition).getWord());
            tblJPSheet.setTextSize(13f);

            break;

          case BottomSheetBehavior.STATE_DRAGGING:

            break;
          case BottomSheetBehavior.STATE_COLLAPSED:
            tblJPSheet.setText(getString(R.string.title_example_vocabulary));
            tblJPSheet.setTextSize(13f);
            break;
          case BottomSheetBehavior.STATE_SETTLING:
            break;
        }
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {
      }
    });

  }

  //Action Bar
  private void actionBar() {
    setSupportActionBar(tbVocabylary);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    tbVocabylary.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));

    tbVocabylary.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Stores the current page under this lesson's slot before saving, so reopening the lesson
        // returns to the same word.
        arrPosition.set(positionLesson, nowPosition);
        putPositionVocabulary(arrPosition);
        finish();
      }
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Saving still runs after super.onBackPressed, which starts finishing the activity.
    arrPosition.set(positionLesson, nowPosition);
    putPositionVocabulary(arrPosition);
  }

  //Get Data lưu vào View Page
  private void getData() {
    Intent intent = getIntent();
    // All of these values come from the launching intent; lessonId, course and route are later
    // forwarded to the exercise request and screen.
    lessonId = intent.getStringExtra("lessonId");
    modelGetVocabularyJson = (ModelGetVocabularyJson) intent.getSerializableExtra("data");
    positionLesson = intent.getIntExtra("positionLesson", 0);
    positionCourse = intent.getIntExtra("positionCourse", 0);
    course = intent.getStringExtra("course");
    modelRouteLevel = (ModelRouteLevel) intent.getSerializableExtra("route");
    String strPosition = "";
    // positionCourse 5, 4 or 3 picks the N5, N4 or N3 saved string; any other value leaves
    // strPosition empty.
    if (positionCourse == 5)
      strPosition = utilsReference.getPositionVocabularyN5();

    if (positionCourse == 4)
      strPosition = utilsReference.getPositionVocabularyN4();

    if (positionCourse == 3)
      strPosition = utilsReference.getPositionVocabularyN3();

    // For a saved string such as "3,0,7," split drops the trailing empty piece and yields [3, 0,
    // 7].
    final String arr[] = strPosition.split(",");
    for (int i = 0; i < arr.length; i++) {
      arrPosition.add(Integer.parseInt(arr[i]));
    }

    arrayList = new ArrayList<>();
    // Copied into arrayList, which the adapter, sheet header, example view and speech scoring all
    // index by page position.
    arrayList.addAll(modelGetVocabularyJson.getVocabularies());
    adapter = new ItemVocabularyAdapter(AdvanceVocabularyActivity.this, arrayList, "", onItemClickCallBack);
    viewPager.setAdapter(adapter);

    viewPager.setPageTransformer(true, new ScaleInOutTransformer());
    viewPager.addOnPageChangeListener(this);

    // Restores the saved page only when it fits the list; with 10 words and a saved index of 12
    // the pager opens at page 0 instead.
    if (modelGetVocabularyJson.getVocabularies().size() > arrPosition.get(positionLesson)) {
      displayOnchange(arrPosition.get(positionLesson));
      viewPager.setCurrentItem(arrPosition.get(positionLesson));
    } else {
      displayOnchange(0);
      viewPager.setCurrentItem(0);
    }
  }

  //put arrPositon vocabulary
  private void putPositionVocabulary(ArrayList<Integer> arrPosition) {
    // Builds the string incrementally and writes it to the level's preference on every iteration;
    // the final write holds every entry, e.g. [3, 0, 7] becomes "3,0,7,", which getData parses
    // back.
    final StringBuilder stringBuilder = new StringBuilder();
    for (Integer position : arrPosition) {
      stringBuilder.append(position.intValue()).append(",");
      if (positionCourse == 5)
        utilsReference.putPositionVocabularyN5(stringBuilder.toString());
      if (positionCourse == 4)
        utilsReference.putPositionVocabularyN4(stringBuilder.toString());

      if (positionCourse == 3)
        utilsReference.putPositionVocabularyN3(stringBuilder.toString());
    }
  }

  //On Stop Audio
  @Override
  public void onStop() {
    super.onStop();
    // Releases the player whenever the activity leaves the screen; Player creates a fresh one for
    // the next playback.
    stopAudio();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The recognizer is created in speedToTextInput via actionClick, so it exists for the whole
    // activity lifetime.
    mSpeechRecognizer.destroy();
  }

  private void stopAudio() {
    // The null check lets this be called repeatedly, e.g. from onPageSelected, onStop and the
    // completion listener, after the player was already released.
    if (mediaPlayer != null){
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  //preparing speech to text
  private void speedToTextInput() {
    mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(AdvanceVocabularyActivity.this);
    mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
      RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    // Asks for Japanese free-form recognition with partial results and up to 20 candidates, though
    // onResults only reads the first candidate.
    mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja");
    mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
    mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
    mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 20);
    mSpeechRecognizer.setRecognitionListener(listener);
  }


  //change TextView result
  private void viewChanger(boolean check, String s) {
    // Writes the status or recognized text into tblResult; onResults later reads this text back as
    // the input for scoring.
    if (check) {
      tblResult.setText(s);

    } else {
      tblResult.setText(s);


    }
  }

  //các sự kiện của record
  RecognitionListener listener = new RecognitionListener() {

    // Switches the dialog to its recording look: stop hint and animation shown, record button
    // hidden.
    @Override
    public void onBeginningOfSpeech() {
      viewChanger(false, "Bắt đầu thu âm...");
      tblStop.setVisibility(View.VISIBLE);
      animationView.setVisibility(View.VISIBLE);
      imgRecord.setVisibility(View.GONE);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
      // Restores the record button once speech ends while the result is still pending.
      viewChanger(true, "Đang phân tích ...");
      animationView.setVisibility(View.GONE);
      imgRecord.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int error) {
      // An error shows the error string and returns the dialog to its idle look without scoring.
      viewChanger(true, getString(R.string.title_record_error));
      animationView.setVisibility(View.GONE);
      imgRecord.setVisibility(View.VISIBLE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onResults(Bundle results) {
      ArrayList<String> matches = results
        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
      if (matches != null)
      viewChanger(true, matches.get(0));
      else viewChanger(true, getString(R.string.title_record_error));
      imgListening.setVisibility(View.VISIBLE);
      // Splits the word into pieces with deviderString and keeps the highest voteResultRecord
      // score of any piece against the shown text.
      ArrayList<String> arrWord = GetVoteResultRecord.deviderString(arrayList.get(nowPosition).getWord());
      float point = 0f;
      for (int i = 0; i < arrWord.size(); i++) {

        float k = GetVoteResultRecord.voteResultRecord(arrWord.get(i), tblResult.getText().toString());
        if (point <= k)
          point = k;
      }
      float kCompare = 0f;
      // Scores the kanji form the same way; any exception here leaves kCompare at 0 so the word
      // score is used.
      try {
        ArrayList<String> arrKanji = GetVoteResultRecord.deviderString(arrayList.get(nowPosition).getKanji());
        for (int i = 0; i < arrKanji.size(); i++) {
          float p = GetVoteResultRecord.voteResultRecord(arrKanji.get(i), tblResult.getText().toString());
          if (kCompare <= p)
            kCompare = p;
        }
      } catch (Exception e) {

      }

      // The higher of the two scores sets the stars and verdict text; on a tie (for example 3.0
      // and 3.0) the kanji branch runs with the same value.
      if (point > kCompare) {
        rbVote.setRating(point);
        tblVote.setText(GetVoteResultRecord.getResultText(getApplicationContext(), point));

      } else {
        rbVote.setRating(kCompare);
        tblVote.setText(GetVoteResultRecord.getResultText(getApplicationContext(), kCompare));
      }

      // Hides the stop hint and reveals the rating; imgListening was made visible above so the
      // user can replay the reference audio.
      tblStop.setVisibility(View.GONE);
      rbVote.setVisibility(View.VISIBLE);
      tblDes.setText(getString(R.string.title_result_record));

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }
  };

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with updateTimeLearning in onResume so no time is reported while the screen is paused.
    countDownTimer.cancelTimer();
  }

  //init View
  private void initView() {
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    tbVocabylary = (Toolbar) findViewById(R.id.tbVocabulary);
    imgExercise = (ImageView) findViewById(R.id.imgExercise);
    bottom_sheet = (LinearLayout) findViewById(R.id.bottom_sheet);
    tblJPSheet = (TextView) findViewById(R.id.tblJPSheet);
    wvExample = (WebView) findViewById(R.id.wvExample);
    llnExercise = findViewById(R.id.llnExercise);
    utilsReference = UtilsReference.getInstance(getApplicationContext());
    // Starts empty and is filled from preferences in getData; its indices follow the saved lesson
    // slots.
    arrPosition = new ArrayList<>();
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  //ShowExample when view slider change
  private void displayOnchange(int position) {
    // Loads the page's example HTML into the bottom sheet web view as UTF-8.
    wvExample.loadData(arrayList.get(position).getExamples(), "text/html; charset=utf-8", "UTF-8");
  }

  // something when move page
  @Override
  public void onPageSelected(int i) {
    // Keeps nowPosition in sync so the sheet header, speech scoring and saved page use the page in
    // view.
    nowPosition = i;
    displayOnchange(nowPosition);
    // Stops and releases any playback from the previous page.
    stopAudio();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.imgExercise:
      case R.id.llnExercise:

        // Opens a chooser for normal mode or a 5, 10 or 15 challenge; each option closes the
        // dialog, requests exercises and records its challenge value.
        final View dialogView = getLayoutInflater().inflate(R.layout.alert_choice_challenges_exercise, null);
        final TextView tblDefault = dialogView.findViewById(R.id.tblDefault);
        final TextView tblChallenge5 = dialogView.findViewById(R.id.tblChallenge5);
        final TextView tblChallenge10 = dialogView.findViewById(R.id.tblChallenge10);
        final TextView tblChallenge15 = dialogView.findViewById(R.id.tblChallenge15);
        AlertDialog.Builder builder = new AlertDialog.Builder(AdvanceVocabularyActivity.this);
        builder.setCancelable(true);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightIn;
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        tblDefault.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            getDataExercise();
            // challenge is assigned just after the request starts; getExerciseSuccess forwards
            // whatever value it holds when it runs.
            challenge = 0;
          }
        });
        tblChallenge5.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            getDataExercise();
            challenge = 5;
          }
        });
        tblChallenge10.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            getDataExercise();
            challenge = 10;
          }
        });
        tblChallenge15.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            getDataExercise();
            challenge = 15;
          }
        });

        break;

      case R.id.tblJPSheet:
        // Toggles between expanded and collapsed; the sheet callback then updates the header text.
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
          sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
          sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        break;
    }

  }

  private void getDataExercise() {
    // Shows the blocking progress dialog; the presenter reports back through getExerciseSuccess or
    // getExerciseError, which dismiss it.
    pd.show();
    new GetExerciseCategoryLogic(this).getExerciseCategory(utilsReference.getTOKEN(), "vocabulary", lessonId);
  }

  //Everything about Dialog
  private void setTextDefault() {
    // Clears the previous attempt's text, rating and verdict before a new recording starts.
    tblResult.setText("");
    tblVote.setText("");
    rbVote.setRating(0f);
    tblDes.setText(getString(R.string.title_des_record));
  }

  @Override
  public void clickNagativeButton() {

  }

  @Override
  public void clickPositiveButton() {
    // Reached from the accept button of dialogCustom; requests RECORD_AUDIO only if it is not
    // already granted.
    if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
    }
  }

  @Override
  public void countDownStart(String hour, String min, String sec) {

  }

  // Phát Audio
  class Player extends AsyncTask<String, Void, Boolean> {
    /**
     * Stops any current playback, then builds and synchronously prepares a new player for the URL
     * off the main thread; onPostExecute starts it on the main thread.
     */
    @Override
    protected Boolean doInBackground(String... strings) {
      try {
        // The player may already be released or null, so failures here are caught and the new
        // player is built anyway.
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
      } catch (Exception e) {

      }
      try {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(strings[0]);
        // Once playback ends the player is released through stopAudio.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mediaPlayer) {
            stopAudio();
          }
        });
        mediaPlayer.prepare();

      } catch (Exception e) {

      }
      return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
      super.onPostExecute(aBoolean);
      try {
        // A failed prepare or a player released in the meantime raises here and is caught, so
        // playback silently does not start.
        mediaPlayer.start();
      } catch (Exception e) {

      }

    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }
  }

  //Bắt sự kiện nghe và thu âm
  private RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack = new RecycleViewIdItemClickListener.OnItemClickCallBack() {

    @Override
    public void onItemClicked(View view, int position) throws IOException {
      switch (view.getId()) {
        case R.id.imgRecord:
          // Each open inflates a fresh record dialog and points the shared view fields at its
          // views.
          final View dialogView = getLayoutInflater().inflate(R.layout.alert_record_nihongo, null);
          AlertDialog.Builder builder = new AlertDialog.Builder(AdvanceVocabularyActivity.this);
          builder.setView(dialogView);
          tblResult = dialogView.findViewById(R.id.tblResult);
          tblVote = (TextView) dialogView.findViewById(R.id.tblVote);
          rbVote = dialogView.findViewById(R.id.rbVote);
          imgRecord = (ImageView) dialogView.findViewById(R.id.imgRecordAlert);
          imgListening = dialogView.findViewById(R.id.imgListening);
          animationView = (LottieAnimationView) dialogView.findViewById(R.id.animation_view);
          tblDes = (TextView) dialogView.findViewById(R.id.tblDes);
          tblStop = (TextView) dialogView.findViewById(R.id.tblStop);
          ImageView imgCancel = (ImageView) dialogView.findViewById(R.id.imgCancel);
          final AlertDialog dialog = builder.create();
          dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottomTop;
          dialog.getWindow().setGravity(Gravity.BOTTOM);
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          dialog.show();

          imgRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // When CustomView.checkPermission returns true, an explanation dialog is shown whose
              // accept button leads to clickPositiveButton; otherwise recording starts directly.
              if (CustomView.checkPermission(AdvanceVocabularyActivity.this)) {
                dialogCustom.setupDialog(getString(R.string.title_dialog_record)
                  , getString(R.string.msg_dialog_record)
                  , getString(R.string.title_btn_accept)
                  , getString(R.string.cancel)
                  , false);
              } else {
                setTextDefault();
                imgRecord.setVisibility(View.GONE);
                imgListening.setVisibility(View.INVISIBLE);
                animationView.setVisibility(View.VISIBLE);
                // Results arrive through listener, which updates the views bound just above.
                mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
              }
            }
          });

          imgListening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Player player = new Player();
              // position comes from the adapter and indexes the same vocabulary list that
              // arrayList was copied from.
              player.execute(modelGetVocabularyJson.getVocabularies().get(position).getPronunciationVoiceUrl());
            }
          });

          imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
          });

          animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Tapping the animation ends listening early; the recognizer then continues with its
              // result or error callbacks.
              imgRecord.setVisibility(View.VISIBLE);
              animationView.setVisibility(View.GONE);
              mSpeechRecognizer.stopListening();
            }
          });

          break;

        case R.id.imgVolume:
          // Plays the tapped page's pronunciation audio, indexed by the adapter position into the
          // same list arrayList was copied from.
          Player player = new Player();
          player.execute(modelGetVocabularyJson.getVocabularies().get(position).getPronunciationVoiceUrl());
          break;
      }
    }
  };

  @Override
  public void getExerciseSuccess(ArrayList<ModelGroupQA> arrExercise, String session) {
    pd.dismiss();
    // Forwards the exercises and the lesson context, including the chosen challenge and route, to
    // the exercise screen.
    Intent i = new Intent(AdvanceVocabularyActivity.this, ExerciseAdvanceActivity.class);
    i.putExtra("data", arrExercise);
    i.putExtra("lessonId", lessonId);
    i.putExtra("type", "vocabulary");
    i.putExtra("session", session);
    i.putExtra("course", course);
    i.putExtra("challenge",challenge);
    i.putExtra("route",modelRouteLevel);
    startActivity(i);
    overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
  }

  private void checkMessage(String code) {
    // Only the session-expired code leads to sign-in, with a cleared task so back navigation
    // cannot return here; other codes only get the toast.
    if (code.equals("E_SESSION_EXPIRED")) {
      Intent i = new Intent(this, SignInActivity.class);
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(i);
      finish();
    }
  }

  @Override
  public void getExerciseError(String msg, String code) {
    // The toast is still shown after a session-expired redirect has been started.
    pd.dismiss();
    checkMessage(code);
    CustomView.setToastError(getApplicationContext(), msg);
  }
}
