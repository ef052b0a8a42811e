/*
 * Submits a reset code with the phone number and new password and tells the view whether the
 * server accepted it. The callback parses the raw response itself. HTTP 200 yields the top-level
 * "msg" text for resetPasswordSuccess, any other status yields error.message plus the status for
 * resetPasswordError, and a transport failure yields the throwable's message with status 0.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewResetPassword;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handle Call Api Reset password response data
 */
public class ResetPasswordLogic implements ResetPasswordProcess {
    private ViewResetPassword mViewResetPassword;

    public ResetPasswordLogic(ViewResetPassword viewResetPassword) {
        this.mViewResetPassword = viewResetPassword;
    }

    /**
     * Sends the code, the phone and the new password without a token.
     */
    @Override
    public void resetPassword(String code, String phone, String password) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        Call<ResponseBody> call = authAPIService.resetPassword(code, phone, password);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Shared by both branches; it stays empty if the body can't be parsed, and the
                // matching view method is still called.
                String mMessage = "";

                if (response.code() == 200) {
                    try {
                        // string() consumes the body, so it is read once and parsed from that
                        // single text.
                        JSONObject mObject = new JSONObject(response.body().string());
                        mMessage = mObject.getString("msg");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewResetPassword.resetPasswordSuccess(mMessage);
                } else {
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        // e.g. {"error":{"message":"m"}} with status 400 becomes ("m", 400).
                        mMessage = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewResetPassword.resetPasswordError(mMessage, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // With no HTTP response, 0 takes the place of the status.
                mViewResetPassword.resetPasswordError(t.getMessage(), 0);
            }
        });
    }

}
