/*
 * Sends this device's push subscription id to the server in one asynchronous call and ignores the
 * outcome.
 */
package com.lorvizo.nihongo.presenter.account;

import com.lorvizo.nihongo.apiService.ApiUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the push (OneSignal) subscription id of this device. Fire and forget: no view.
 */
public class UpdateIdOneSignalLogic implements UpdateIdOneSignalProcess {

    @Override
    public void updateIdOneSignal(String token, String oneSignalId) {
        ApiUtils.authAPIService().updateIdOneSignal("Bearer " + token, oneSignalId).enqueue(new Callback<ResponseBody>() {
            // Both callbacks are empty, so an error status or a network failure is neither retried
            // nor reported, and a caller can't learn the result from here.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
