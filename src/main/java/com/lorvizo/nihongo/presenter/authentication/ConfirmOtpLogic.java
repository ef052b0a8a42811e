/*
 * Sends the phone and the entered OTP without a token, and reads the raw JSON reply by hand
 * instead of through a model class. On 200 the view gets the body's msg field. Otherwise it gets
 * the error.message field with the status, or the throwable's message with status 0 if no response
 * came.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewConfirmOtp;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the OTP the server texted to the phone.
 */
public class ConfirmOtpLogic implements ConfirmOtpProcess {
    private ViewConfirmOtp mViewConfirmOtp;

    public ConfirmOtpLogic(ViewConfirmOtp viewConfirmOtp) {
        this.mViewConfirmOtp = viewConfirmOtp;
    }

    @Override
    public void confirmOtp(String phone, String otp) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        // The raw ResponseBody lets both the success and the error replies be parsed by hand
        // below.
        Call<ResponseBody> call = authAPIService.confirmOtp(phone, otp);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String mMessage = "";

                // Only 200 is success.
                if (response.code() == 200) {
                    try {
                        // If the body lacks msg or is not JSON, confirmOtpSuccess is still called,
                        // with an empty message.
                        JSONObject mObject = new JSONObject(response.body().string());
                        mMessage = mObject.getString("msg");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewConfirmOtp.confirmOtpSuccess(mMessage);
                } else {
                    try {
                        // Error bodies are read as {"error":{"message":...}}; for a 400 without
                        // that shape the view gets ("", 400).
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        mMessage = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewConfirmOtp.confirmOtpError(mMessage, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mViewConfirmOtp.confirmOtpError(t.getMessage(), 0);
            }
        });
    }

}
