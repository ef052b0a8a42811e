/*
 * Submits a rating and written feedback for one lesson of a class and reports the server's result
 * to the view. ratingLesson builds a JSON body from the rating and message, wraps it as a UTF-8
 * JSON request body, and enqueues it with the token, class id and lesson id. The callback then
 * calls one of the two methods of the nested ViewRatingLesson interface.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.KohiCenterAPIService;
import com.lorvizo.nihongo.model.branchCenter.ModelGetResultRatingLesson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingLessonLogic implements RatingLessonProcess{

    private RatingLessonLogic.ViewRatingLesson mViewRatingLesson;
    private KohiCenterAPIService mKohiCenterAPIService;

    public RatingLessonLogic(RatingLessonLogic.ViewRatingLesson mViewRatingLesson) {
        this.mViewRatingLesson = mViewRatingLesson;
    }

    @Override
    public void ratingLesson(String token, String classId, int lessonId, int rating, String message) {
        mKohiCenterAPIService = ApiUtils.kohiCenterAPIService();

        // For rating 4 and message "Great", the body holds rating 4 and feedback "Great". A null
        // message leaves the feedback key out, because JSONObject.put with null removes the key.
        JSONObject json = new JSONObject();
        try {
            json.put("rating", rating);
            json.put("feedback", message);
        } catch (JSONException e) {
        }

        // The media type sets the Content-Type and makes the string be encoded as UTF-8, so
        // non-ASCII feedback text is sent intact.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        // classId and lessonId go to the service separately from the JSON body. The token gets a
        // "Bearer " prefix.
        mKohiCenterAPIService.ratingLesson("Bearer " + token, classId, lessonId, body).enqueue(new Callback<ModelGetResultRatingLesson>() {
            @Override
            public void onResponse(Call<ModelGetResultRatingLesson> call, Response<ModelGetResultRatingLesson> response) {
                // Success needs exactly status 200; the parsed ModelGetResultRatingLesson goes to
                // the view unchanged.
                if (response.code() == 200) {
                    mViewRatingLesson.ratingLessonSuccess(response.body());
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        // The server error is read from {"error":{"message":...,"code":...}};
                        // parsing stops at the first missing piece, leaving later fields empty.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject errorObject = jObjError.getJSONObject("error");
                        errorMessage = errorObject.getString("message");
                        errorCode = errorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewRatingLesson.ratingLessonError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetResultRatingLesson> call, Throwable t) {
                // No HTTP response was received, so there is no server code to pass.
                mViewRatingLesson.ratingLessonError(t.getMessage(), "");
            }
        });

    }

    public interface ViewRatingLesson {

        void ratingLessonSuccess(ModelGetResultRatingLesson mModelGetResultRatingLesson);
        void ratingLessonError(String errorMessage, String errorCode);

    }

}
