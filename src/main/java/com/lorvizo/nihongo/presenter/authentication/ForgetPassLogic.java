/*
 * Sends a phone number with no token and parses the raw JSON reply by hand. A 200 reply gives its
 * msg and phone fields to forgetPassSuccess. Any other status gives error.message with the status,
 * and a transport failure gives the throwable's message with status 0.
 */
package com.lorvizo.nihongo.presenter.authentication;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewForgetPass;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to text a reset code; the phone (as the server keeps it) is given back in the
 * success callback.
 */
public class ForgetPassLogic implements ForgetPassProcess {
    private ViewForgetPass mViewForgetPass;

    public ForgetPassLogic(ViewForgetPass viewForgetPass) {
        this.mViewForgetPass = viewForgetPass;
    }

    @Override
    public void forgetPass(String phone) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        Call<ResponseBody> call = authAPIService.forgetPassword(phone);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String mMessage = "";
                // Both values start empty and keep that value for any field the parsing below does
                // not reach.
                String mPhone = "";

                // Only 200 is success.
                if (response.code() == 200) {
                    try {
                        JSONObject mObject = new JSONObject(response.body().string());
                        // msg is read before phone, so a body without msg leaves both empty. A
                        // body of {"msg":"sent"} without phone gives ("sent", ""), and success is
                        // reported either way.
                        mMessage = mObject.getString("msg");
                        mPhone = mObject.getString("phone");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewForgetPass.forgetPassSuccess(mMessage, mPhone);
                } else {
                    try {
                        // Error bodies follow {"error":{"message":...}}; an unparsable one still
                        // reports the status, with an empty message.
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        mMessage = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewForgetPass.forgetPassError(mMessage, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Status 0 stands for no HTTP response at all.
                mViewForgetPass.forgetPassError(t.getMessage(), 0);
            }
        });
    }

}
