/*
 * Loads the course list for an access token and hands the result to the view set in the
 * constructor. getListCourse enqueues one asynchronous call. Its callback reports the converted
 * body on HTTP 200, and otherwise the server's error code together with the HTTP status.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelListCourse;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewListCourse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetListCourseLogic implements GetListCourseProcess {
    private CourseAPIService mCourseAPIService;
    private ViewListCourse mViewListCourse;

    public GetListCourseLogic(ViewListCourse viewListCourse) {
        this.mViewListCourse = viewListCourse;
    }

    /**
     * GetListCourse for info
     * and it can call for success or error respon from API
     * @param accessToken
     */
    @Override
    public void getListCourse(String accessToken) {
        mCourseAPIService = ApiUtils.courseAPIService();
        Call<ModelListCourse> call = mCourseAPIService.getListCourse("Bearer " + accessToken);
        call.enqueue(new Callback<ModelListCourse>() {
            @Override
            public void onResponse(Call<ModelListCourse> call, Response<ModelListCourse> response) {
                String errorCode = "";
                // On error only the code string is taken from the body, paired with the numeric
                // status; e.g. a 401 with body {"error":{"code":"X"}} becomes ("X", 401).
                if (response.code() == 200) {
                    mViewListCourse.getListCourseSuccess(response.body());
                } else {
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        // If the error body is not JSON or lacks error.code, errorCode stays empty
                        // but the error callback still fires below.
                        errorCode = mObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mViewListCourse.getListCourseError(errorCode, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelListCourse> call, Throwable t) {
                // Status 0 marks a failure with no HTTP response; String.valueOf turns a null
                // throwable message into the text "null" rather than passing null.
                mViewListCourse.getListCourseError(String.valueOf(t.getMessage()), 0);
            }
        });
    }
}
