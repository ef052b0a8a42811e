/*
 * Each call starts a background thread that builds a Translate client, sends the one text and
 * reads the first translation back, then posts the outcome to the main looper. The only state is
 * the view given at construction. The posted task calls the view with one of its two callbacks, so
 * the view is touched on the main thread whatever thread called translateDocument. Calls are
 * independent: nothing here queues, cancels or reuses a thread or client between them.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.translate.Translate;
import com.google.api.services.translate.TranslateRequest;
import com.google.api.services.translate.TranslateRequestInitializer;
import com.google.api.services.translate.model.TranslateTextRequest;
import com.google.api.services.translate.model.TranslationsListResponse;
import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.PackageManagerUtils;

import java.io.IOException;
import java.util.Collections;

/**
 * Translates a text through the Cloud Translation API v2 (its Google API client, keyed like the
 * Vision call, with the app's package and certificate headers) off the main thread, and reports
 * back on the main thread. The service's root URL is the app's base URL.
 */
public class DocumentTranslateLogic implements DocumentTranslateProcess {
    /**
     * Receives the outcome, and is only called from tasks posted to the main looper.
     */
    private ViewDocumentTranslate mViewDocumentTranslate;

    public DocumentTranslateLogic(ViewDocumentTranslate viewDocumentTranslate) {
        this.mViewDocumentTranslate = viewDocumentTranslate;
    }

    @Override
    public void translateDocument(final String text, final String target, final String source, final String apiKey, final Context context) {
        // The handler is bound to the main looper, not the caller's, so the post below reaches the
        // UI thread even when translateDocument is called from a worker thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    // The client is rebuilt on every call, and the null third argument leaves it
                    // with no HTTP request initializer of its own.
                    Translate translate = new Translate.Builder(AndroidHttp.newCompatibleTransport(), GsonFactory.getDefaultInstance(), null)
                            .setRootUrl(ApiUtils.getBaseUrl())
                            .setTranslateRequestInitializer(new TranslateRequestInitializer(apiKey) {
                                @Override
                                protected void initializeTranslateRequest(TranslateRequest<?> request) throws IOException {
                                    // The superclass applies the API key to the request first, and
                                    // the two headers are then added alongside it.
                                    super.initializeTranslateRequest(request);
                                    String packageName = context.getPackageName();
                                    request.getRequestHeaders().set("X-Android-Package", packageName);
                                    request.getRequestHeaders().set("X-Android-Cert",
                                            PackageManagerUtils.getSignature(context.getPackageManager(), packageName));
                                }
                            })
                            .build();
                    // The one text is wrapped in a one-item list, so the response carries one
                    // translation. Format "text" keeps the service from reading the input as HTML.
                    Translate.Translations.TranslateOperation request = translate.translations().translate(new TranslateTextRequest()
                            .setQ(Collections.singletonList(text))
                            .setTarget(target)
                            .setSource(source)
                            .setFormat("text"));
                    request.setDisableGZipContent(true);
                    TranslationsListResponse response = request.execute();
                    // get(0) relies on one translation per input. An empty or missing list throws
                    // here and, like any other exception, leaves result null.
                    result = response.getTranslations().get(0).getTranslatedText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy is needed so the posted anonymous Runnable can read the value.
                final String translated = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any HTTP, parse or empty-result failure is a translation error.
                        if (translated == null || translated.isEmpty()) {
                            mViewDocumentTranslate.documentTranslateError();
                        } else {
                            mViewDocumentTranslate.documentTranslateSuccess(translated);
                        }
                    }
                });
            }
        }).start();
    }
}
