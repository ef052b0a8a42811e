/*
 * Loads a lesson's vocabulary through the same GetCategoryLessonProcess contract as the kanji
 * loader, so either can sit behind that interface. On HTTP 200 the body goes to the view together
 * with the isExercise flag given to getCategoryLesson. Other statuses and transport failures go to
 * the error method with a message and a code.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVocabularyJson;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetVocabulary;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetVocabularyLogic implements GetCategoryLessonProcess {
    private CourseAPIService mCourseAPIService;
    private ViewGetVocabulary mViewGetVocabulary;

    public GetVocabularyLogic(ViewGetVocabulary viewGetVocabulary) {
        this.mViewGetVocabulary = viewGetVocabulary;
    }

    @Override
    public void getCategoryLesson(String accessToken, String lessonId, boolean isExercise) {
        mCourseAPIService = ApiUtils.courseAPIService();
        Call<ModelGetVocabularyJson> call = mCourseAPIService.getListVocabulary("Bearer " + accessToken, lessonId);
        call.enqueue(new Callback<ModelGetVocabularyJson>() {
            @Override
            public void onResponse(Call<ModelGetVocabularyJson> call, Response<ModelGetVocabularyJson> response) {
                // Only 200 is success; any other status is reported as an error.
                if (response.code() == 200) {
                    mViewGetVocabulary.getVobularySuccess(response.body(), isExercise);
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        // message is read before code, so a missing "message" throws and leaves
                        // both empty; the error callback is still reached afterwards.
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        errorMessage = mObject.getString("message");
                        errorCode = mObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetVocabulary.getVocabularyError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetVocabularyJson> call, Throwable t) {
                // A failed request has no server code, so the code is empty and the message may be
                // null.
                mViewGetVocabulary.getVocabularyError(t.getMessage(), "");
            }
        });
    }
}
