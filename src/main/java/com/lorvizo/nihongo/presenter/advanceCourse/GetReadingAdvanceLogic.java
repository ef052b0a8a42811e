/*
 * Requests the reading content for one category and lesson and passes it to the view given in the
 * constructor. The callback reports the body on HTTP 200. Otherwise it reports only the message
 * from the error body along with the HTTP status, and a transport failure is reported with status
 * 0.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetReadingJson;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetReadingAdvance;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handle api call
 */
public class GetReadingAdvanceLogic implements GetReadingAdvanceProcess {
    private CourseAPIService mCourseAPIService;
    private ViewGetReadingAdvance mViewGetReadingAdvance;

    public GetReadingAdvanceLogic(ViewGetReadingAdvance viewGetReadingAdvance) {
        this.mViewGetReadingAdvance = viewGetReadingAdvance;
    }

    /**
     * Get data from API
     * @param accessToken
     * @param categoryId
     * @param lessonId
     */
    @Override
    public void getReadingAdvance(String accessToken, String categoryId, String lessonId) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // Both ids go to the service unchanged; only the token gets the bearer prefix.
        Call<ModelGetReadingJson> call = mCourseAPIService.getReadingAdvance("Bearer " + accessToken, categoryId, lessonId);
        call.enqueue(new Callback<ModelGetReadingJson>() {
            @Override
            public void onResponse(Call<ModelGetReadingJson> call, Response<ModelGetReadingJson> response) {
                // Any status other than 200 takes the error path.
                if (response.code() == 200) {
                    mViewGetReadingAdvance.getReadingAdvanceSuccess(response.body());
                } else {
                    // Declared inside the error branch because only that path uses it; it stays
                    // empty if the body can't be read or has no error.message.
                    String mMessage = "";
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        mMessage = mObject.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The HTTP status is forwarded as is; e.g. a 500 whose body is not JSON
                    // arrives as ("", 500).
                    mViewGetReadingAdvance.getReadingAdvanceError(mMessage, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetReadingJson> call, Throwable t) {
                // 0 stands in for the status because no HTTP response exists here.
                mViewGetReadingAdvance.getReadingAdvanceError(t.getMessage(), 0);
            }
        });
    }
}
