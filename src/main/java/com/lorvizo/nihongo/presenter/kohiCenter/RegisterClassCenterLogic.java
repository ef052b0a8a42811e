/*
 * Sends a request to register for a class within a course through the kohi center API service and
 * reports the outcome to a ViewRegisterClassCenter callback. The caller passes a raw token, which
 * goes out with a "Bearer " prefix. The call is queued with Retrofit's enqueue, so the method
 * returns at once and the view hears back later, once. A success carries no payload, while HTTP
 * error statuses and network failures both go to registerClassError with a message and a code.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import com.lorvizo.nihongo.apiService.ApiUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterClassCenterLogic implements RegisterClassCenterProcess {
    private ViewRegisterClassCenter mViewRegisterClassCenter;

    public RegisterClassCenterLogic(ViewRegisterClassCenter viewRegisterClassCenter) {
        mViewRegisterClassCenter = viewRegisterClassCenter;
    }

    @Override
    public void registerClassCenter(String token, String classId, String courseId) {
        ApiUtils.kohiCenterAPIService().registerClass("Bearer " + token, classId, courseId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any 2xx status counts as success (a 201 or 204 has no error body to read); every
                // other status takes the error path.
                if (response.isSuccessful()) {
                    mViewRegisterClassCenter.registerClassSuccess();
                } else {
                    String message = "";
                    String code = "";
                    try {
                        // Expects an error body shaped like {"error": {"message": ..., "code":
                        // ...}}. If the body can't be read or parsed, message and code keep their
                        // empty defaults, so the view is still told once, possibly with two empty
                        // strings.
                        JSONObject json = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        message = json.getString("message");
                        code = json.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewRegisterClassCenter.registerClassError(message, code);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No HTTP response arrived here, so there is no server code and an empty string is
                // passed; t.getMessage() may be null.
                mViewRegisterClassCenter.registerClassError(t.getMessage(), "");
            }
        });
    }


    public interface ViewRegisterClassCenter {
        void registerClassSuccess();

        void registerClassError(String message, String code);
    }
}
