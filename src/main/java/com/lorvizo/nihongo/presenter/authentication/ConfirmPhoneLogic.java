/*
 * Sends one phone number with no token and parses the raw JSON reply by hand. HTTP 200 calls
 * confirmSuccess with the body's msg field. Other statuses call confirmError with error.message
 * and the status. A transport failure calls confirmError with the throwable's message and status
 * 0.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewConfirmPhone;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to text an OTP to the phone.
 */
public class ConfirmPhoneLogic implements ConfirmPhoneProcess {
    private ViewConfirmPhone mViewConfirmPhone;

    public ConfirmPhoneLogic(ViewConfirmPhone viewConfirmPhone) {
        this.mViewConfirmPhone = viewConfirmPhone;
    }

    @Override
    public void confirmPhone(String phone) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        // The call is queued, so confirmPhone returns before either callback runs.
        Call<ResponseBody> call = authAPIService.confirmPhone(phone);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String mMessage = "";

                // Only 200 is success.
                if (response.code() == 200) {
                    try {
                        // A 200 reply whose body is not JSON or has no msg still counts as
                        // success, with an empty message.
                        JSONObject mObject = new JSONObject(response.body().string());
                        mMessage = mObject.getString("msg");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewConfirmPhone.confirmSuccess(mMessage);
                } else {
                    try {
                        // The error body must have the shape {"error":{"message":...}}; otherwise
                        // the message stays empty, for example ("", 429).
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        mMessage = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewConfirmPhone.confirmError(mMessage, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Status 0 signals that no HTTP response arrived, for example when the host cannot
                // be reached.
                mViewConfirmPhone.confirmError(t.getMessage(), 0);
            }
        });
    }

}
