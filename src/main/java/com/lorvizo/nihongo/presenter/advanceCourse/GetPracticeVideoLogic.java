/*
 * Each getPracticeVideo call sends one asynchronous request. The callback routes a 200 body to
 * getVideoSuccess and anything else to getVideoError, passing the message and code parsed from the
 * error body. The view contract is the nested interface at the end of the class, and the
 * constructor stores the one view that every callback reports to.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVideoPractice;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the practice videos of one course and reports them through ViewGetPracticeVideo.
 */
public class GetPracticeVideoLogic implements GetPracticeVideoProcess {
    /**
     * Replaced from ApiUtils on each request; nothing else in the class reads it.
     */
    private CourseAPIService mCourseAPIService;
    private ViewGetPracticeVideo mViewGetPracticeVideo;

    public GetPracticeVideoLogic(ViewGetPracticeVideo viewGetPracticeVideo) {
        this.mViewGetPracticeVideo = viewGetPracticeVideo;
    }

    @Override
    public void getPracticeVideo(String accessToken, String courseId) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // courseId goes to the service unchanged; only the token gets the bearer prefix.
        Call<ModelGetVideoPractice> call = mCourseAPIService.getVideoPratice("Bearer " + accessToken, courseId);
        call.enqueue(new Callback<ModelGetVideoPractice>() {
            @Override
            public void onResponse(Call<ModelGetVideoPractice> call, Response<ModelGetVideoPractice> response) {
                String errorCode = "";
                String errorMessage = "";

                // Status 200 alone is success; any other status is handled as an error even if it
                // is in the 2xx range.
                if (response.code() == 200) {
                    mViewGetPracticeVideo.getVideoSuccess(response.body());
                } else {
                    try {
                        // message is read before code, so a missing "message" key throws and both
                        // stay empty; the same empty values result when the body is not JSON.
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        errorMessage = mObject.getString("message");
                        errorCode = mObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetPracticeVideo.getVideoError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetVideoPractice> call, Throwable t) {
                // With no response there is no server code, so an empty code is sent along with
                // the throwable's possibly null message.
                mViewGetPracticeVideo.getVideoError(t.getMessage(), "");
            }
        });
    }

    /**
     * getVideoError gets either the parsed message and code, or the throwable's message and an
     * empty code when no response came back.
     */
    public interface ViewGetPracticeVideo {
        void getVideoSuccess (ModelGetVideoPractice modelGetVideoPractice);

        void getVideoError(String errorMessage, String errorCode);
    }
}
