/*
 * Fetches the user's inventory with one asynchronous Retrofit call and reports to the
 * ViewGetInventoryAccount given at construction. getInventoryAccount returns at once, and the
 * outcome arrives later through getInventorySuccess or getInventoryError.
 */
package com.lorvizo.nihongo.presenter.account;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.model.account.ModelGetInventoryAccount;
import com.lorvizo.nihongo.view.account.interface_view.ViewGetInventoryAccount;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's coins, exp and trophies; errors give the server's code (callers check E_SESSION_EXPIRED),
 * a failed request its message.
 */
public class GetInventoryAccountLogic implements GetInventoryAccountProcess {
    /**
     * Kept for the life of the call, because the callback uses it after getInventoryAccount has
     * returned.
     */
    private ViewGetInventoryAccount mViewGetInventoryAccount;

    public GetInventoryAccountLogic(ViewGetInventoryAccount view) {
        this.mViewGetInventoryAccount = view;
    }

    @Override
    public void getInventoryAccount(String token) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        authAPIService.getInventory("Bearer " + token).enqueue(new Callback<ModelGetInventoryAccount>() {
            @Override
            public void onResponse(Call<ModelGetInventoryAccount> call, Response<ModelGetInventoryAccount> response) {
                // Only 200 is success.
                if (response.code() == 200) {
                    mViewGetInventoryAccount.getInventorySuccess(response.body());
                } else {
                    String error = "";
                    try {
                        // errorBody().string() can read the body only once. A body that isn't
                        // shaped {"error":{"code":...}} leaves error as "", and getInventoryError
                        // still receives the status, for example ("", 500) for a plain-text server
                        // error.
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        error = mObject.getString("code");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetInventoryAccount.getInventoryError(error, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetInventoryAccount> call, Throwable t) {
                // The status is 0 because no response came back, and a null message becomes the
                // text "null".
                mViewGetInventoryAccount.getInventoryError(String.valueOf(t.getMessage()), 0);
            }
        });
    }
}
