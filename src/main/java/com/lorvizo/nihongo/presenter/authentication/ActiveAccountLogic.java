/*
 * Sends an activation code with phone, password and email to the authentication service and
 * reports the outcome to the view from the constructor. The reply is read as a raw ResponseBody
 * and parsed by hand. On HTTP 200 the accessToken field is pulled out; otherwise the error message
 * is passed along with the HTTP status.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewActiveAccount;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handle Call Api Active account response data
 */
public class ActiveAccountLogic implements ActiveAccountProcess {
    private ViewActiveAccount mViewActiveAccount;

    public ActiveAccountLogic(ViewActiveAccount viewActiveAccount) {
        this.mViewActiveAccount = viewActiveAccount;
    }

    @Override
    public void activeAccount(final String code, String phone, String password, String email) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        Call<ResponseBody> call = authAPIService.registerAccount(code, phone, password, email);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String mAccessToken = "";
                String mMessage = "";

                // Any status other than 200 takes the error path.
                if (response.code() == 200) {
                    try {
                        // The raw body is read once through string(); if it is not JSON or lacks
                        // accessToken, success is still reported, but with an empty token.
                        JSONObject mObject = new JSONObject(response.body().string());
                        mAccessToken = mObject.getString("accessToken");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewActiveAccount.activeAccountSuccess(mAccessToken);
                } else {
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        mMessage = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    // The HTTP status accompanies the message; it stays "" if the error body can't
                    // be parsed.
                    mViewActiveAccount.activeAccountError(mMessage, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // 0 in place of a status marks a request that got no HTTP response.
                mViewActiveAccount.activeAccountError(t.getMessage(), 0);
            }
        });
    }

}
