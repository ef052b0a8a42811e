/*
 * Asks the server for the country list, sending no token, and hands the parsed body to the view
 * only on HTTP 200.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.model.authentication.ResponeLocate;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewGetLocate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the country list (no token). The view has no error callback, so errors are dropped.
 */
public class GetLocateLogic implements GetLocateProcess {
    private ViewGetLocate mViewGetLocate;

    public GetLocateLogic(ViewGetLocate viewGetLocate) {
        this.mViewGetLocate = viewGetLocate;
    }

    @Override
    public void getLocate() {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        // This request takes no arguments and sends no credentials.
        Call<ResponeLocate> call = authAPIService.getLocate();
        call.enqueue(new Callback<ResponeLocate>() {
            @Override
            public void onResponse(Call<ResponeLocate> call, Response<ResponeLocate> response) {
                // Only 200 is success.
                if (response.code() == 200) {
                    // Nothing is cached here, so each getLocate call sends a new request, and
                    // every successful reply calls the view again.
                    mViewGetLocate.getLocateSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponeLocate> call, Throwable t) {

            }
        });
    }

}
