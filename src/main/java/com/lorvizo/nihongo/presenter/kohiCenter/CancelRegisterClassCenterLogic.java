/*
 * Sends a delete request for a class registration, identified only by the bearer token, and tells
 * the caller whether it worked. cancelRegisterClass enqueues the call, and each request ends in
 * either cancelSuccess or cancelError. The caller receives these by implementing the nested
 * ViewCancelRegisterClass interface.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.KohiCenterAPIService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelRegisterClassCenterLogic implements CancelRegisterClassProcess{

    private ViewCancelRegisterClass mViewCancelRegisterClass;
    private KohiCenterAPIService mKohiCenterAPIService;

    public CancelRegisterClassCenterLogic(ViewCancelRegisterClass mViewCancelRegisterClass) {
        this.mViewCancelRegisterClass = mViewCancelRegisterClass;
    }

    @Override
    public void cancelRegisterClass(String token) {
        mKohiCenterAPIService = ApiUtils.kohiCenterAPIService();
        mKohiCenterAPIService.deleteClassRegister("Bearer " + token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful cancel returns nothing the view needs, so the body is not read; any
                // status other than 200 goes to error parsing.
                if(response.code() == 200) {
                    mViewCancelRegisterClass.cancelSuccess();
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // Message is read before code, so a body whose error object has a message
                        // but no code leaves errorMessage set and errorCode empty.
                        JSONObject errorObject = jObjError.getJSONObject("error");
                        errorMessage = errorObject.getString("message");
                        errorCode = errorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewCancelRegisterClass.cancelError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The code is empty here because a transport failure has no server error object to
                // take one from.
                mViewCancelRegisterClass.cancelError(t.getMessage(), "");
            }
        });
    }

    public interface ViewCancelRegisterClass {

        void cancelSuccess();
        void cancelError(String errorMessage, String errorCode);

    }

}
