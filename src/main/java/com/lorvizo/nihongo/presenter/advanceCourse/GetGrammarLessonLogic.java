/*
 * Fetches a grammar lesson by id from the course API and hands its grammar content to a
 * ViewGetGrammar. Retrofit converts the reply into ModelGetGrammarJson. A 200 reply passes
 * getGrammar() to the view, while other statuses and transport failures report a message and a
 * code.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetGrammarJson;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewGetGrammar;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetGrammarLessonLogic implements GetCategoryLessonProcess {
    private ViewGetGrammar mViewGetGrammar;

    private CourseAPIService mCourseAPIService;

    public GetGrammarLessonLogic(ViewGetGrammar viewGetGrammar) {
        this.mViewGetGrammar = viewGetGrammar;
    }

    @Override
    public void getCategoryLesson(String token, String lessonId, boolean isExercise) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // The bearer value is built from the bare token, and the call runs asynchronously.
        mCourseAPIService.getGrammarLesson("Bearer " + token, lessonId).enqueue(new Callback<ModelGetGrammarJson>() {
            @Override
            public void onResponse(Call<ModelGetGrammarJson> call, Response<ModelGetGrammarJson> response) {
                // Only exactly 200 is success; other 2xx codes take the error path.
                if (response.code() == 200) {
                    //success
                    mViewGetGrammar.getGrammarLessonSuccess(response.body().getGrammar());
                } else {           //error
                    String message = "";
                    String code = "";
                    try {
                        // Error bodies are read as {"error": {"message", "code"}}; fields not
                        // found stay empty.
                        JSONObject jsObject = new JSONObject(response.errorBody().string());
                        JSONObject jsErrorObject = jsObject.getJSONObject("error");
                        message = jsErrorObject.getString("message");
                        code = jsErrorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetGrammar.getGrammarLessonError(message, code);
                }
            }

            @Override
            public void onFailure(Call<ModelGetGrammarJson> call, Throwable t) {
                // No HTTP reply exists here, so the code is empty and the message may be null.
                mViewGetGrammar.getGrammarLessonError(t.getMessage(), "");
            }
        });
    }
}
