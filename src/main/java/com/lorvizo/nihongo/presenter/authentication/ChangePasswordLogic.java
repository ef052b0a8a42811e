/*
 * Asks the service to replace the account's old password with a new one and reports the server's
 * text to the view. The response is parsed from a raw ResponseBody, so the two outcomes read
 * different JSON shapes. A success body carries a top-level "msg", while an error body nests
 * "message" inside an "error" object. Both paths reuse the one mMessage variable.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewChangePassword;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handle Call Api Change password response data
 */
public class ChangePasswordLogic implements ChangePasswordProcess {
    private ViewChangePassword mViewChangePassword;

    public ChangePasswordLogic(ViewChangePassword viewChangePassword) {
        mViewChangePassword = viewChangePassword;
    }

    /**
     * Change Password
     * @param accessToken
     * @param oldPassword
     * @param newPassword
     */
    @Override
    public void changePassword(String accessToken, String oldPassword, String newPassword) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        // Only the token is prefixed; both passwords go to the service as given.
        Call<ResponseBody> call = authAPIService.changePassword("Bearer " + accessToken, oldPassword, newPassword);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Starts empty, so a body that fails to parse still yields a defined, empty
                // message.
                String mMessage = "";

                if (response.code() == 200) {
                    try {
                        JSONObject mObject = new JSONObject(response.body().string());
                        // Success uses the key "msg"; e.g. {"msg":"ok"} gives "ok", while
                        // {"message":"ok"} throws and leaves the text empty, yet success is still
                        // reported.
                        mMessage = mObject.getString("msg");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewChangePassword.changePasswordSuccess(mMessage);
                } else {
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        mMessage = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    // The HTTP status travels with the message so the view gets both.
                    mViewChangePassword.changePasswordError(mMessage, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // 0 marks that no HTTP response arrived; the throwable's message may be null.
                mViewChangePassword.changePasswordError(t.getMessage(), 0);
            }
        });
    }

}
