/*
 * Posts the answers of the daily exercise with the user's token and reports to the same view
 * interface the lesson exercise uses. On HTTP 200 the view gets the parsed grading. On other
 * replies it gets the server's error message with the status. When no reply arrives, timeOutError
 * is called. Unlike the lesson version, the call carries only the token and the body, with no
 * lesson id.
 */
package com.lorvizo.nihongo.presenter.everyExercise;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetResultExercise;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewResultExerciseAdvance;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the answers of today's daily exercise and hands the server's grading (with points) to the
 * view.
 */
public class GetEveryExerciseResultLogic implements GetEveryExerciseResultProcess {
    private ViewResultExerciseAdvance mViewResultExerciseAdvance;
    private CourseAPIService mCourseAPIService;

    public GetEveryExerciseResultLogic(ViewResultExerciseAdvance viewResultExerciseAdvance) {
        this.mViewResultExerciseAdvance = viewResultExerciseAdvance;
    }

    @Override
    public void getResultExercise(String access_token, JSONObject answers) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // {"answers":[...]} goes as the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), answers.toString());
        // answers.toString() is sent unchanged as a UTF-8 JSON body, with the token as a Bearer
        // value.
        mCourseAPIService.postResultEveryExercise("Bearer " + access_token, body).enqueue(new Callback<ModelGetResultExercise>() {
            @Override
            public void onResponse(Call<ModelGetResultExercise> call, Response<ModelGetResultExercise> response) {
                // Only exactly 200 is success; any other status, 2xx included, is treated as an
                // error.
                if (response.code() == 200) {
                    mViewResultExerciseAdvance.getResultExerciseSuccess(response.body());
                } else {
                    String error_message = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // The message is read in one chained step from {"error":{"message":...}}.
                        // If either level is missing it stays empty, for example ("", 403).
                        error_message = jsonObject.getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewResultExerciseAdvance.getResultExerciseError(error_message, response.code());
                }
            }

            // Every transport failure, timeout or not, ends here with no message or status.
            @Override
            public void onFailure(Call<ModelGetResultExercise> call, Throwable t) {
                // The view's progress dialog cannot be cancelled, so it must hear of this.
                mViewResultExerciseAdvance.timeOutError();
            }
        });
    }
}
