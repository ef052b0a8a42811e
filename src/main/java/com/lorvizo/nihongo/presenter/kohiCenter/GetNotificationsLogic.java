/*
 * Fetches the notifications for a class, named by class id, and hands them to the view given at
 * construction. getNotifications enqueues a call with the Bearer-prefixed token. On status 200 the
 * parsed ModelGetNotiClassOfMe goes to getNotificationsSuccess. Every other outcome goes to
 * getNotificationsError with a message and code, as the nested ViewGetNotifications interface
 * defines.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.KohiCenterAPIService;
import com.lorvizo.nihongo.model.branchCenter.ModelGetNotiClassOfMe;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetNotificationsLogic implements GetNotificationsProcess {

    private ViewGetNotifications mViewGetNotifications;
    private KohiCenterAPIService mKohiCenterAPIService;

    public GetNotificationsLogic(ViewGetNotifications mViewGetNotifications) {
        this.mViewGetNotifications = mViewGetNotifications;
    }


    @Override
    public void getNotifications(String token, String classId) {
        mKohiCenterAPIService = ApiUtils.kohiCenterAPIService();
        // The class id travels as a separate service argument alongside the token.
        mKohiCenterAPIService.getNotifications("Bearer " + token, classId).enqueue(new Callback<ModelGetNotiClassOfMe>() {
            @Override
            public void onResponse(Call<ModelGetNotiClassOfMe> call, Response<ModelGetNotiClassOfMe> response) {
                // Only 200 counts as success.
                if (response.code() == 200) {
                    mViewGetNotifications.getNotificationsSuccess(response.body());
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        // Reading the error body with string() consumes it; the parsed JSON then
                        // supplies message and then code, and whichever is not reached stays
                        // empty.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject errorObject = jObjError.getJSONObject("error");
                        errorMessage = errorObject.getString("message");
                        errorCode = errorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetNotifications.getNotificationsError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetNotiClassOfMe> call, Throwable t) {
                // A failed call has no status and no server error object, so the code is empty and
                // the message is the throwable's.
                mViewGetNotifications.getNotificationsError(t.getMessage(), "");
            }
        });
    }

    public interface ViewGetNotifications {

        void getNotificationsSuccess(ModelGetNotiClassOfMe mModelGetNotiClassOfMe);
        void getNotificationsError(String errorMessage, String errorCode);

    }
}
