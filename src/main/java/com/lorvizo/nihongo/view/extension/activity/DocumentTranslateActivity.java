/*
 * Translates text between Japanese and Vietnamese, with the text typed in, spoken into a speech
 * recognizer, or read from a photo by text detection. Typed, spoken and photographed text are all
 * passed to DocumentTranslateLogic.translateDocument, whose success or error callback writes the
 * result and dismisses the progress dialog shown just before the call. Photos go from camera or
 * gallery through a crop screen, then to a Cloud Vision text-detection request run on an
 * AsyncTask; the detected text fills the input and is translated. The isJP flag, flipped by either
 * language label, picks the language codes, the recognizer language and which field text-to-speech
 * reads, and the pd field holds the progress dialog shown most recently.
 */
package com.lorvizo.nihongo.view.extension.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequest;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.EntityAnnotation;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.PackageManagerUtils;
import com.lorvizo.nihongo.customView.DialogCustom;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.customView.ViewClickDialog;
import com.lorvizo.nihongo.presenter.advanceCourse.DocumentTranslateLogic;
import com.lorvizo.nihongo.presenter.advanceCourse.ViewDocumentTranslate;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.PermissionUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as its own click listener, as the view callback that DocumentTranslateLogic reports to, and
 * as the button callback of DialogCustom.
 */
public class DocumentTranslateActivity extends AppCompatActivity implements View.OnClickListener, ViewDocumentTranslate, ViewClickDialog {
    /**
     * Request codes for startActivityForResult. They must stay distinct from each other and from
     * the crop request code, because onActivityResult tells results apart by code alone.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_GALLERY = 2;
    /**
     * API key handed to the VisionRequestInitializer in prepareAnnotationRequest; the translation
     * calls pass their own key string separately.
     */
    private static final String CLOUD_VISION_API_KEY = "YOUR_API_KEY";
    /**
     * Header names put on every Vision request, carrying the app's package name and its signature
     * as read by PackageManagerUtils.
     */
    private static final String ANDROID_PACKAGE_HEADER = "X-Android-Package";
    private static final String ANDROID_CERT_HEADER = "X-Android-Cert";

    private Toolbar tbTranslate;
    private ImageView imgInput, imgOutput, imgCamera, imgRecord, imgTranslate, imgListening, imgRecordAlert;
    private TextView tblInput, tblOutput, tblResult, tblStop;
    /**
     * txtOutpuRecord, like imgRecordAlert, tblStop and animationView, belongs to the record dialog
     * and is reassigned each time that dialog opens; the recognition listener writes to whichever
     * set was assigned last.
     */
    private EditText txtInput, txtOutpuRecord;
    /**
     * True means the input side is Japanese and the output Vietnamese, as the labels set in
     * onClick show. It starts true and either label click flips it.
     */
    private boolean isJP = true;
    /**
     * Image to crop: set to the camera's output file before capture, or to the Uri a camera or
     * gallery result carries, then read by performCrop.
     */
    private Uri picUri;
    /**
     * Each showDialog call replaces this reference, so a shown dialog must be dismissed through it
     * before the next showDialog, or it stays open with nothing left pointing to it.
     */
    private ProgressDialog pd;
    private DocumentTranslateLogic documentTranslateLogic;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    private TextToSpeech tts;
    private DialogCustom dialogCustom;
    private LottieAnimationView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_translate);
        initView();
        actionBar();
        actionClick();
    }

    private void actionClick() {
        tblInput.setOnClickListener(this);
        tblOutput.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        imgRecord.setOnClickListener(this);
        imgTranslate.setOnClickListener(this);
        dialogCustom = new DialogCustom(this, this);
        imgListening.setOnClickListener(this);
    }

    private void actionBar() {
        setSupportActionBar(tbTranslate);
        // Throws NullPointerException instead of going on if no support action bar is present.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        tbTranslate.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbTranslate.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tbTranslate = (Toolbar) findViewById(R.id.tbTranslate);
        imgInput = (ImageView) findViewById(R.id.imgInput);
        imgOutput = (ImageView) findViewById(R.id.imgOutput);
        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        imgRecord = (ImageView) findViewById(R.id.imgRecord);
        imgTranslate = (ImageView) findViewById(R.id.imgTranslate);
        tblInput = (TextView) findViewById(R.id.tblInput);
        tblOutput = (TextView) findViewById(R.id.tblOutput);
        tblResult = (TextView) findViewById(R.id.tblResult);
        txtInput = (EditText) findViewById(R.id.txtInput);
        imgListening = (ImageView) findViewById(R.id.imgListening);
        // The presenter gets this activity as its ViewDocumentTranslate, so translation results
        // come back through documentTranslateSuccess or documentTranslateError.
        documentTranslateLogic = new DocumentTranslateLogic(this);
        // The engine starts asynchronously and the language is set only when init did not fail. It
        // is Japanese whatever isJP says, which is why imgListening reads whichever field holds
        // Japanese.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.JAPANESE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Stops speech still playing when the activity leaves the foreground; the engine itself is
        // kept for when the activity returns.
        if (tts != null) {
            tts.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Shut down only here: tts is made once, in onCreate. The last recognizer goes with it.
        tts.shutdown();
        if (mSpeechRecognizer != null) mSpeechRecognizer.destroy();
        super.onDestroy();
    }

    /**
     * Only builds the recognizer and its intent, in place of the last one, which is destroyed.
     * Listening starts later, when the microphone in the record dialog is tapped. The language is
     * a tag such as "ja_JP" or "vi_VN". Up to 20 alternatives are requested, but onResults uses
     * only the first.
     */
    private void speedToTextInput(final String language) {
        if (mSpeechRecognizer != null) mSpeechRecognizer.destroy();
        // Bound to a fixed recognition service component rather than the device's default
        // recognizer.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                Objects.requireNonNull(getClass().getPackage()).getName());
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 20);
        // Every recognizer built here shares the single listener field below.
        mSpeechRecognizer.setRecognitionListener(listener);
    }

    /**
     * Writes into the record dialog's views. Those fields are always assigned before any callback
     * can fire, because startListening is called only from the dialog's microphone tap, after
     * onClick has set them.
     */
    RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {

        }

        @Override
        public void onBeginningOfSpeech() {
            // The stop label appears once speech is heard; a non-null result list hides it again.
            tblStop.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            // Swaps the animation back to the microphone so the user can start another attempt.
            animationView.setVisibility(View.GONE);
            imgRecordAlert.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(int error) {
            // Puts a fixed retry message in the dialog's text field. The recognizer and intent
            // stay built, so tapping the microphone again listens with the same language.
            viewChanger(true, "Vui lòng thử lại");
            animationView.setVisibility(View.GONE);
            imgRecordAlert.setVisibility(View.VISIBLE);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> arrayList = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only a non-null list hides tblStop; a null list leaves it visible and shows the
            // retry message.
            if (arrayList != null) {
                viewChanger(true, arrayList.get(0));
                tblStop.setVisibility(View.GONE);
            } else {
                viewChanger(true, "Vui lòng thử lại");
            }
            imgRecordAlert.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    };

    /**
     * Sets the record dialog's text field, which the user can still edit before choosing to use
     * the result.
     */
    private void viewChanger(boolean isJP, String text) {
        txtOutpuRecord.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tblInput:
            case R.id.tblOutput:
                // Both labels flip the direction. Starting from true, one click gives false and
                // moves the Vietnamese label and flag to the input side. setDefault clears input
                // and result first so text in the old language is not carried over.
                isJP = !isJP;
                if (isJP) {
                    setDefault();
                    tblInput.setText(getString(R.string.title_japan_translate));
                    tblOutput.setText(getString(R.string.title_vietnam));
                    imgInput.setImageDrawable(getResources().getDrawable(R.drawable.ic_jp_translate));
                    imgOutput.setImageDrawable(getResources().getDrawable(R.drawable.ic_vn_translate));
                } else {
                    setDefault();
                    tblInput.setText(getString(R.string.title_vietnam));
                    tblOutput.setText(getString(R.string.title_japan_translate));
                    imgOutput.setImageDrawable(getResources().getDrawable(R.drawable.ic_jp_translate));
                    imgInput.setImageDrawable(getResources().getDrawable(R.drawable.ic_vn_translate));
                }
                break;
            case R.id.imgCamera:
                // Clears old text, then shows a choice dialog with take photo, gallery and cancel;
                // each choice dismisses the dialog before acting.
                setDefault();
                View view = getLayoutInflater().inflate(R.layout.alert_choice_image, null);
                final LinearLayout llnTakePhoto = (LinearLayout) view.findViewById(R.id.llnTakePhoto);
                final LinearLayout llnGallery = (LinearLayout) view.findViewById(R.id.llnGallery);
                final LinearLayout llnCancel = (LinearLayout) view.findViewById(R.id.llnCancel);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);
                final AlertDialog dialogChoice = builder.create();
                // Slides up from the bottom with a transparent window background, so only the
                // inflated layout's own shape shows.
                Objects.requireNonNull(dialogChoice.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimationBottomTop;
                Objects.requireNonNull(dialogChoice.getWindow()).setGravity(Gravity.BOTTOM);
                dialogChoice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogChoice.show();
                llnGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogChoice.dismiss();
                        getImageFromGallery();
                    }
                });
                llnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogChoice.dismiss();
                    }
                });
                llnTakePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogChoice.dismiss();

                        getImageFromCamera();
                    }
                });
                break;
            case R.id.imgTranslate:
                // The same two codes are passed in one order when isJP and swapped otherwise. The
                // text is sent as it is, even when empty. The progress dialog opened first is
                // closed by documentTranslateSuccess or documentTranslateError.
                showDialog();
                if (isJP) {
                    documentTranslateLogic.translateDocument(txtInput.getText().toString(), "vi", "ja", "YOUR_API_KEY", getApplicationContext());
                } else {
                    documentTranslateLogic.translateDocument(txtInput.getText().toString(), "ja", "vi", "YOUR_API_KEY", getApplicationContext());
                }
                break;
            case R.id.imgListening:
                String text;
                if (isJP) {
                    text = txtInput.getText().toString();
                } else {
                    text = tblResult.getText().toString();
                }
                // QUEUE_FLUSH drops anything still being spoken before reading the new text.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                break;
            case R.id.imgRecord:
                // Builds a recognizer for the input language, then a new record dialog whose views
                // replace the fields the listener writes to. Nothing is heard until the microphone
                // in the dialog is tapped.
                if (isJP) {
                    speedToTextInput("ja_JP");
                } else {
                    speedToTextInput("vi_VN");
                }
                setDefault();
                View viewInput = getLayoutInflater().inflate(R.layout.alert_record_translate, null);
                final TextView tblTitle = (TextView) viewInput.findViewById(R.id.tblTitleRecord);
                txtOutpuRecord = (EditText) viewInput.findViewById(R.id.txtResultAlert);
                imgRecordAlert = (ImageView) viewInput.findViewById(R.id.imgRecordAlert);
                tblStop = (TextView) viewInput.findViewById(R.id.tblStop);
                final TextView tblUseResult = (TextView) viewInput.findViewById(R.id.tblUseResult);
                animationView = (LottieAnimationView) viewInput.findViewById(R.id.animation_view);
                final ImageView imgCancelRecord = (ImageView) viewInput.findViewById(R.id.imgCancel);

                AlertDialog.Builder builderInput = new AlertDialog.Builder(this);
                builderInput.setView(viewInput);
                final AlertDialog alertDialogInput = builderInput.create();
                Objects.requireNonNull(alertDialogInput.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimationBottomTop;
                Objects.requireNonNull(alertDialogInput.getWindow()).setGravity(Gravity.BOTTOM);
                alertDialogInput.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialogInput.show();
                imgCancelRecord.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialogInput.dismiss();
                    }
                });
                if (isJP) {
                    tblTitle.setText(getString(R.string.title_please_talk_jp));
                } else {
                    tblTitle.setText(getString(R.string.title_please_talk_vn));
                }
                imgRecordAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When CustomView.checkPermission returns true, the explanation dialog is
                        // shown instead of listening. Its positive button only requests
                        // RECORD_AUDIO, so the microphone has to be tapped again afterwards.
                        if (CustomView.checkPermission(DocumentTranslateActivity.this)) {
                            dialogCustom.setupDialog(getString(R.string.title_dialog_record),
                                    getString(R.string.msg_dialog_record),
                                    getString(R.string.title_btn_accept),
                                    getString(R.string.cancel), false);
                        } else {
                            imgRecordAlert.setVisibility(View.GONE);
                            animationView.setVisibility(View.VISIBLE);
                            mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                        }
                    }
                });
                tblUseResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the recognized or edited text into the main input and translates
                        // it with the same language order as the translate button, then closes the
                        // record dialog.
                        DocumentTranslateActivity.this.showDialog();
                        txtInput.setText(txtOutpuRecord.getText());
                        if (isJP) {
                            documentTranslateLogic.translateDocument(txtOutpuRecord.getText().toString(), "vi", "ja", "YOUR_API_KEY", getApplicationContext());
                        } else {
                            documentTranslateLogic.translateDocument(txtOutpuRecord.getText().toString(), "ja", "vi", "YOUR_API_KEY", getApplicationContext());
                        }
                        alertDialogInput.dismiss();
                    }
                });
                animationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the animation ends listening early; the recognizer then reports
                        // through onResults or onError.
                        imgRecordAlert.setVisibility(View.VISIBLE);
                        animationView.setVisibility(View.GONE);
                        mSpeechRecognizer.stopListening();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void getImageFromCamera() {
        //TAKE PHOTO FROM CAMERA
        if (PermissionUtils.requestPermission(
                DocumentTranslateActivity.this,
                PICK_FROM_CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the photo to picUri, a file of the cache shared through the FileProvider.
            picUri = FileProvider.getUriForFile(this, "com.lorvizo.nihongo.fileprovider", new File(getCacheDir(), "camera.jpg"));
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    picUri
            );
            startActivityForResult(intent, PICK_FROM_CAMERA);
        }
    }

    private void getImageFromGallery() {
        // GET PHOTO FROM GALLERY
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // These extras ride on a pick intent; onActivityResult reads the chosen image only through
        // data.getData().
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "file" + String.valueOf(System.currentTimeMillis()) + ".jpg")));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PICK_FROM_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three separate checks by request code form a chain: a camera or gallery result opens the
        // crop screen, and the crop result then starts text detection. If the cropped image can't
        // be read, bitmap stays null and no dialog or request follows.
        Bitmap bitmap = null;
        if (requestCode == PICK_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
            // A camera that wrote to EXTRA_OUTPUT returns no data: picUri is then that output.
            if (data != null && data.getData() != null) {
                picUri = data.getData();
            }
            performCrop();
        }
        // Crop results that arrive without data are ignored, as is any result other than
        // RESULT_OK.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && data != null) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    showDialog();
                    callCloudVision(bitmap);
                }
            }
        }
        // Unlike the camera branch, a gallery result needs data, because data.getData() is its
        // only source for the image.
        if (requestCode == PICK_FROM_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            picUri = data.getData();
            performCrop();
        }
    }

    private void performCrop() {
        // Uses picUri: the camera's output or the Uri a result carries, set before calling this.
        Intent intent = CropImage.activity(picUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .getIntent(this);
        startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Building the request, JPEG compression included, runs on the calling thread; only the
     * network call runs on the task. An IOException while building is caught and no request is
     * sent.
     */
    private void callCloudVision(final Bitmap bitmapVisionResize) {
        try {
            AsyncTask<Object, Void, String> labelDetectionTask = new LableDetectionTask(this, prepareAnnotationRequest(bitmapVisionResize));
            labelDetectionTask.execute();
        } catch (IOException e) {

        }
    }

    /**
     * Runs one annotate request off the UI thread and turns the reply into text for the input
     * field. onPostExecute goes on only while the referenced activity still exists and is not
     * finishing.
     */
    @SuppressLint("StaticFieldLeak")
    private class LableDetectionTask extends AsyncTask<Object, Void, String> {

        private final WeakReference<DocumentTranslateActivity> mActivityWeakReference;
        private Vision.Images.Annotate mRequest;

        LableDetectionTask(DocumentTranslateActivity activity, Vision.Images.Annotate annotate) {
            mActivityWeakReference = new WeakReference<>(activity);
            mRequest = annotate;
        }


        @Override
        protected String doInBackground(Object... objects) {
            try {
                // On IOException the fixed failure message is returned instead, and onPostExecute
                // treats it like detected text, putting it in the input and translating it.
                BatchAnnotateImagesResponse response = mRequest.execute();
                return convertResponseToString(response);
            } catch (IOException e) {
            }
            return "Cloud Vision API request failed. Check logs for details.";
        }

        private String convertResponseToString(BatchAnnotateImagesResponse response) {
            // Only one image is sent, so index 0 is its response. A null annotation list, as when
            // no text is found, gives a fixed message in place of text.
            List<EntityAnnotation> textAnnotation = response.getResponses().get(0).getTextAnnotations();
            if (textAnnotation != null) {
                // the first annotation holds the whole detected text
                return textAnnotation.get(0).getDescription();
            } else return "Dữ liệu trống !!!";
        }

        @Override
        protected void onPostExecute(String s) {
            DocumentTranslateActivity activity = mActivityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                // Dismisses the dialog opened before the request before showDialog replaces pd
                // with the translation dialog; in the opposite order the first dialog would stay
                // open with no reference to it.
                pd.dismiss();
                txtInput.setText(s);
                showDialog();
                if (isJP) {
                    documentTranslateLogic.translateDocument(txtInput.getText().toString(), "vi", "ja", "YOUR_API_KEY", getApplicationContext());
                } else {
                    documentTranslateLogic.translateDocument(txtInput.getText().toString(), "ja", "vi", "YOUR_API_KEY", getApplicationContext());
                }
            }
        }
    }

    @Override
    public void documentTranslateSuccess(String result) {
        // Called back by DocumentTranslateLogic; closes the dialog each translate path opens right
        // before calling translateDocument.
        tblResult.setText(result);
        pd.dismiss();
    }

    @Override
    public void documentTranslateError() {
        // Same dismissal, then a fixed error toast; tblResult is left as it was.
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), "Định dạng văn bản lỗi !!!");
    }

    @Override
    public void clickPositiveButton() {
        // Requests the microphone permission, with request code 100, only when it is not yet
        // granted. Listening does not start from here.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DocumentTranslateActivity.this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    100);
        }
    }

    @Override
    public void clickNagativeButton() {

    }

// ---------------------------------------------- CLOUD VISION KEY ------------------------------------------------------------

    private Vision.Images.Annotate prepareAnnotationRequest(final Bitmap bitmapVisionResize) throws IOException {
        // Builds a Vision client and one annotate call for the bitmap. The initializer adds the
        // API key and, on every request, headers with the package name and its signature, read
        // when the request is initialized.
        HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
        VisionRequestInitializer requestInitializer = new VisionRequestInitializer(CLOUD_VISION_API_KEY) {
            @Override
            protected void initializeVisionRequest(VisionRequest<?> visionRequest) throws IOException {
                super.initializeVisionRequest(visionRequest);

                String packageName = getPackageName();
                visionRequest.getRequestHeaders().set(ANDROID_PACKAGE_HEADER, packageName);

                String sig = PackageManagerUtils.getSignature(getPackageManager(), packageName);
                visionRequest.getRequestHeaders().set(ANDROID_CERT_HEADER, sig);
            }
        };

        // No HttpRequestInitializer is given; the root URL comes from ApiUtils instead of the
        // library's default.
        Vision.Builder builder = new Vision.Builder(httpTransport, jsonFactory, null);
        builder.setRootUrl(ApiUtils.getBaseUrl());
        builder.setVisionRequestInitializer(requestInitializer);

        Vision vision = builder.build();

        BatchAnnotateImagesRequest batchAnnotateImagesRequest = new BatchAnnotateImagesRequest();
        // Double-brace initialization: anonymous ArrayList subclasses filled in their instance
        // initializers, giving one AnnotateImageRequest with a single feature.
        batchAnnotateImagesRequest.setRequests(new ArrayList<AnnotateImageRequest>() {{
            AnnotateImageRequest annotateImageRequest = new AnnotateImageRequest();
            Image base64EncodeImage = new Image();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 90; encodeContent stores the bytes base64-encoded for
            // the JSON body.
            bitmapVisionResize.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            byte[] imageByte = byteArrayOutputStream.toByteArray();

            base64EncodeImage.encodeContent(imageByte);
            annotateImageRequest.setImage(base64EncodeImage);

            annotateImageRequest.setFeatures(new ArrayList<Feature>() {{
                Feature labelDetection = new Feature();
                // TEXT_DETECTION asks for text recognition; the response's textAnnotations are
                // what convertResponseToString reads.
                labelDetection.setType("TEXT_DETECTION");
                add(labelDetection);
            }});
            add(annotateImageRequest);
        }});

        Vision.Images.Annotate annotateRequest = vision.images().annotate(batchAnnotateImagesRequest);
        // The request body is sent without gzip compression.
        annotateRequest.setDisableGZipContent(true);

        return annotateRequest;
    }


    private void showDialog() {
        pd = ProgressDialogCustom.setup(DocumentTranslateActivity.this);
        // Cancelable, so the back key can close the dialog before the matching dismiss call runs.
        pd.setCancelable(true);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        pd.show();
    }

    /**
     * Empties the input and the result; the input shows the prompt as its hint.
     */
    private void setDefault() {
        // Called before new input arrives so no result from earlier text stays next to it.
        txtInput.setText("");
        tblResult.setText("");
        txtInput.setHint(getString(R.string.hint_input_translate));
    }

}
