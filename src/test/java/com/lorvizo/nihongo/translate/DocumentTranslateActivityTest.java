/*
 * Drives DocumentTranslateActivity under Robolectric against the backend that TestBackend.start
 * brings up before each test. Each test types, picks, photographs or dictates text, presses
 * translate, then waits until the result view is filled. The ReadImages shadow makes MediaStore
 * bitmap loading decode the real stream, so the cropper and OCR path see the image's pixels. The
 * translate and result helpers share the activity field, and translate empties the result first so
 * that result's wait cannot return an earlier answer. Further checks cover the language swap, the
 * speech recognizer and text-to-speech lifetimes, and the toast on a failed request.
 */
package com.lorvizo.nihongo.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.view.extension.activity.DocumentTranslateActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

/** The translation screen against the OCR and translation stand-ins (word by word, course.json's words). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DocumentTranslateActivityTest.ReadImages.class)
public class DocumentTranslateActivityTest {

    /** Robolectric's MediaStore getBitmap gives a blank 100x100 bitmap: read the image instead. */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadImages {
        /**
         * Decodes whatever stream the resolver opens for the Uri. A file Uri and a stream
         * registered on the shadow resolver both yield the real picture, and BitmapFactory gives
         * null if the bytes are not an image.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            // try-with-resources closes the stream once decoding ends, including when it throws.
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Kept so that tests can drive the lifecycle later: pause, stop, restart and destroy.
     */
    private ActivityController<DocumentTranslateActivity> controller;
    private DocumentTranslateActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so the backend already answers any request the
        // screen makes.
        TestBackend.start();
        // setup() runs create, start and resume, so the views are laid out and take clicks.
        controller = Robolectric.buildActivity(DocumentTranslateActivity.class).setup();
        activity = controller.get();
    }

    /**
     * findViewById is generic, so these helpers only fix the type the caller gets back.
     */
    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Emptying tblResult first matters because result() waits for a non-empty view, and a previous
     * translation left there would end that wait at once with stale text.
     */
    private String translate(String text) {
        text(R.id.tblResult).setText("");
        ((EditText) text(R.id.txtInput)).setText(text);
        // The click only sends the request; the answer is written to tblResult asynchronously.
        view(R.id.imgTranslate).performClick();
        return result();
    }

    private String result() {
        // An empty answer never ends this wait, which is why the failure test waits on its toast
        // instead.
        TestBackend.waitFor(() -> text(R.id.tblResult).length() > 0);
        return text(R.id.tblResult).getText().toString();
    }

    @Test
    public void typedJapaneseToVietnameseThenSwappedVietnameseToJapanese() {
        // Words of the stand-in's vocabulary are translated, the others stay as they are.
        assertEquals("tôi は học sinh です", translate("私は学生です"));
        // Kana spellings are looked up as well: にほんご and ほん come back as the same words 日本語 and 本
        // get in the other tests, while の is kept.
        assertEquals("tiếng Nhật の sách", translate("にほんごのほん"));

        // Tapping the output label swaps the two language labels, so input becomes Vietnamese.
        text(R.id.tblOutput).performClick();
        assertEquals(activity.getString(R.string.title_vietnam), text(R.id.tblInput).getText().toString());
        assertEquals(activity.getString(R.string.title_japan_translate), text(R.id.tblOutput).getText().toString());
        // The prompt is only a hint: what is typed after the swap is all that is translated.
        ((EditText) text(R.id.txtInput)).append("Tôi là học sinh");
        view(R.id.imgTranslate).performClick();
        // Multi-word entries match as one unit: Tôi becomes 私, học sinh becomes 学生, and là is not
        // in the vocabulary so it stays.
        assertEquals("私 là 学生", result());
        // Here giáo viên becomes 先生 and tiếng Nhật becomes 日本語, while dạy stays.
        assertEquals("先生 dạy 日本語", translate("giáo viên dạy tiếng Nhật"));
    }

    @Test
    public void aPickedOrTakenImageIsCroppedReadByOcrAndTranslated() throws Exception {
        // Both permissions are granted up front, so neither the gallery branch nor the camera
        // branch stops at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The bundled image is copied to a real file, because the gallery branch needs a file Uri
        // and the camera branch a FileInputStream.
        File image = File.createTempFile("ja_text", ".png");
        try (InputStream in = getClass().getResourceAsStream("/translate/ja_text.png")) {
            Files.copy(in, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The same flow runs once per source. Each pass ends with the OCR text in txtInput and its
        // translation in tblResult.
        for (int row : new int[]{R.id.llnGallery, R.id.llnTakePhoto}) {
            view(R.id.imgCamera).performClick();
            // The camera icon opens a chooser dialog with one row per source; tapping a row starts
            // that source for a result.
            ShadowDialog.getLatestDialog().findViewById(row).performClick();
            ShadowActivity shadow = shadowOf(activity);
            // getNextStartedActivityForResult consumes the recorded start, so the later call sees
            // only the crop launch.
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            if (row == R.id.llnGallery) {
                assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
                // A gallery returns the chosen image as the data of the result Intent.
                shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            } else {
                // A camera writes the photo to the Uri it is given (here the photo is put there:
                // Robolectric can't close a provider's file on Java 17) and returns no data.
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
                // The activity chose this output Uri itself, and registering the image's stream
                // under it makes the activity's own read of the Uri return the picture.
                Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                shadowOf(activity.getContentResolver()).registerInputStream(output, new FileInputStream(image));
                // With EXTRA_OUTPUT set, the result carries no data, so the activity must read the
                // image from its own Uri.
                shadow.receiveResult(pick.intent, Activity.RESULT_OK, null);
            }

            ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
            // Either source goes through the cropper before OCR, and the request code shows the
            // crop library's activity was started.
            assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
            // The crop library's activity runs for real with the intent the screen built.
            CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
            ViewGroup content = cropper.findViewById(android.R.id.content);
            ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
            // Hands the cropper's result back as the system would, and the screen then runs OCR
            // and translation on the cropped image.
            shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

            assertEquals("tôi は học sinh です", result());
            assertEquals("私は学生です", text(R.id.txtInput).getText().toString());
        }
    }

    @Test
    public void recognisedPhraseIsUsedAndTranslated() {
        // With RECORD_AUDIO granted, the mic's dialog goes straight to recognition.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        view(R.id.imgRecord).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_please_talk_jp),
                ((TextView) dialog.findViewById(R.id.tblTitleRecord)).getText().toString());
        // Starts recognition. The recognizer's language is ja_JP because the input side is still
        // Japanese.
        dialog.findViewById(R.id.imgRecordAlert).performClick();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("ja_JP", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        // Two candidates are given, and the dialog shows only the first.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("先生の本", "せんせい")));
        recognizer.triggerOnResults(results);
        assertEquals("先生の本", ((TextView) dialog.findViewById(R.id.txtResultAlert)).getText().toString());

        // Using the result copies it into txtInput, translates it and closes the dialog.
        dialog.findViewById(R.id.tblUseResult).performClick();
        assertEquals("giáo viên の sách", result());
        assertEquals("先生の本", text(R.id.txtInput).getText().toString());
        assertFalse(dialog.isShowing());

        // Another recording takes a new recognizer in place of the first; leaving the screen ends it.
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // A second recording destroys the first recognizer before creating its own.
        view(R.id.imgRecord).performClick();
        assertTrue(shadowOf(first).isDestroyed());
        SpeechRecognizer second = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertFalse(shadowOf(second).isDestroyed());
        // Destroying the screen must also release the live recognizer.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(second).isDestroyed());
    }

    @Test
    public void withoutRecordPermissionTheMicAsksForItFirst() {
        // No permission is granted here, so tapping the record button explains first instead of
        // recognising.
        view(R.id.imgRecord).performClick();
        Dialog record = ShadowDialog.getLatestDialog();
        record.findViewById(R.id.imgRecordAlert).performClick();
        // The record button stays visible because recognition never started; the latest dialog is
        // now the explanation, and its positive button asks for the permission.
        assertEquals(View.VISIBLE, record.findViewById(R.id.imgRecordAlert).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositiveDialog).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void readingAloudSpeaksTheJapaneseSideAlsoAfterAnotherScreen() {
        ((EditText) text(R.id.txtInput)).setText("日本語");
        // With Japanese input, the typed text itself is spoken.
        view(R.id.imgListening).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("日本語", shadowOf(tts).getLastSpokenText());

        // Vietnamese input: the Japanese side is the result. The screen was left meanwhile.
        text(R.id.tblInput).performClick();
        translate("sách");
        // A full leave-and-return cycle; speaking afterwards checks that the speaker still works
        // and was not shut down.
        controller.pause().stop().restart().start().resume();
        view(R.id.imgListening).performClick();
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The result 本 is spoken, not the typed sách.
        assertEquals("本", shadowOf(tts).getLastSpokenText());
        assertFalse(shadowOf(tts).isShutdown());
    }

    @Test
    public void aFailedTranslationShowsItsToast() {
        // An empty result, then no service at all.
        for (String baseUrl : new String[]{ApiUtils.getBaseUrl(), "http://127.0.0.1:1/"}) {
            // Reset so that the second pass cannot pick up the first pass's toast.
            ShadowToast.reset();
            // Each pass points the API client at its URL before clicking.
            ApiUtils.setBaseUrl(baseUrl);
            ((EditText) text(R.id.txtInput)).setText(baseUrl.endsWith(":1/") ? "本" : "");
            view(R.id.imgTranslate).performClick();
            // Waits on the toast, since neither case fills tblResult and result() would never
            // return.
            TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
            // Both failures show the same message and leave the result empty.
            assertEquals("Định dạng văn bản lỗi !!!", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(R.id.tblResult).getText().toString());
        }
    }
}
