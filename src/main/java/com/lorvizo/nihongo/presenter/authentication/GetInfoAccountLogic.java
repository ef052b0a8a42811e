/*
 * Fetches the account profile for an access token and reports it to the view given in the
 * constructor. On HTTP 200 the converted body is passed on. Otherwise only the code from the error
 * object is extracted and sent with the HTTP status, and a transport failure gives the throwable's
 * message with status 0.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewGetInfoAccount;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetInfoAccountLogic implements GetInfoAccountProcess {
    /**
     * Replaced on every getInfoAccount call; nothing else in the class reads it.
     */
    private AuthAPIService mAuthAPIService;
    private ViewGetInfoAccount mViewGetInfoAccount;

    public GetInfoAccountLogic(ViewGetInfoAccount viewGetInfoAccount) {
        this.mViewGetInfoAccount = viewGetInfoAccount;
    }

    @Override
    public void getInfoAccount(String mAccessToken) {
        mAuthAPIService = ApiUtils.authAPIService();
        Call<ModelGetInfoAccount> call = mAuthAPIService.getInfoAccount("Bearer " + mAccessToken);
        call.enqueue(new Callback<ModelGetInfoAccount>() {
            @Override
            public void onResponse(Call<ModelGetInfoAccount> call, Response<ModelGetInfoAccount> response) {
                // Any status other than 200 takes the error path.
                if (response.code() == 200) {
                    mViewGetInfoAccount.getInfoSuccess(response.body());
                } else {
                    String errorCode = "";
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        // Only error.code is read; any message text in the error body is not
                        // passed on.
                        errorCode = mObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // errorCode is empty if the body is not JSON or lacks error.code, e.g. ("",
                    // 500).
                    mViewGetInfoAccount.getInfoError(errorCode, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetInfoAccount> call, Throwable t) {
                // String.valueOf turns a null throwable message into the text "null"; 0 marks the
                // missing status.
                mViewGetInfoAccount.getInfoError(String.valueOf(t.getMessage()), 0);
            }
        });
    }

}
