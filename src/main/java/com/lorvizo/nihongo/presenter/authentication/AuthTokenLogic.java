/*
 * Sends an access token to the authentication service and returns the account info to the view
 * given in the constructor. authToken sends the token as a bearer header together with the
 * remember flag and the device id. The callback delivers the converted ModelGetInfoAccount on HTTP
 * 200, the error message plus HTTP status on any other status, or the throwable's message with
 * status 0.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewAuthToken;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handle Call Api Auth token response data
 */
public class AuthTokenLogic implements AuthTokenProcess {
    private ViewAuthToken mViewAuthToken;

    public AuthTokenLogic(ViewAuthToken viewAuthToken) {
        this.mViewAuthToken = viewAuthToken;
    }

    @Override
    public void authToken(String mAccessToken, boolean keyRemember, String androidId) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        // keyRemember and androidId go to the service unchanged; only the token is prefixed.
        Call<ModelGetInfoAccount> call = authAPIService.authToken("Bearer " + mAccessToken, keyRemember, androidId);
        call.enqueue(new Callback<ModelGetInfoAccount>() {
            @Override
            public void onResponse(Call<ModelGetInfoAccount> call, Response<ModelGetInfoAccount> response) {
                String mMessage = "";

                // Only 200 is success; the body is passed on as Retrofit converted it, with no
                // checks here.
                if (response.code() == 200) {
                    mViewAuthToken.authTokenSuccess(response.body());
                } else {
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        // mMessage stays empty when the error body can't be read or lacks
                        // error.message; the error callback fires regardless.
                        mMessage = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewAuthToken.authTokenError(mMessage, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetInfoAccount> call, Throwable t) {
                // Status 0 marks a failure where no HTTP response came back.
                mViewAuthToken.authTokenError(t.getMessage(), 0);
            }
        });
    }

}
