/*
 * Sends a phone and password and parses the raw JSON reply by hand. HTTP 200 passes the body's
 * accessToken field to signInSuccess. Other statuses pass error.message and the status to
 * signInError. A transport failure passes the throwable's message with status 0.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewSignIn;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with phone and password; success gives the access token.
 */
public class SignInLogic implements SignInProcess {
    private ViewSignIn mViewSignIn;

    public SignInLogic(ViewSignIn viewSignIn) {
        this.mViewSignIn = viewSignIn;
    }

    @Override
    public void signIn(String phone, String password) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        // The credentials go straight to the service call, which returns a raw body so that both
        // outcomes can be parsed here.
        Call<ResponseBody> call = authAPIService.signIn(phone, password);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String mAccessToken = "";
                String mMessage = "";

                // Only 200 is success.
                if (response.code() == 200) {
                    try {
                        JSONObject mObject = new JSONObject(response.body().string());
                        // If the field is missing or the body is not JSON, signInSuccess still
                        // runs with an empty token, so success alone does not guarantee a usable
                        // token.
                        mAccessToken = mObject.getString("accessToken");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewSignIn.signInSuccess(mAccessToken);
                } else {
                    try {
                        // For a 401 whose body lacks error.message, the view gets ("", 401).
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        mMessage = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewSignIn.signInError(mMessage, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mViewSignIn.signInError(t.getMessage(), 0);
            }
        });
    }

}
