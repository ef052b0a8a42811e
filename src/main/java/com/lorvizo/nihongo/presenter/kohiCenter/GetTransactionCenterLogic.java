/*
 * Fetches transaction data for the holder of the token and returns it to the view as a
 * ModelGetTransactionCenter. getTransactionCenter takes only the token, sends it with the Bearer
 * scheme and enqueues the call. The callback then invokes one of the two methods of the nested
 * ViewGetTransactionCenter interface.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.KohiCenterAPIService;
import com.lorvizo.nihongo.model.branchCenter.ModelGetTransactionCenter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTransactionCenterLogic implements GetTransactionCenterProcess{

    private ViewGetTransactionCenter mViewGetTransactionCenter;
    private KohiCenterAPIService mKohiCenterAPIService;

    public GetTransactionCenterLogic(ViewGetTransactionCenter mViewGetTransactionCenter) {
        this.mViewGetTransactionCenter = mViewGetTransactionCenter;
    }

    @Override
    public void getTransactionCenter(String token) {
        mKohiCenterAPIService = ApiUtils.kohiCenterAPIService();
        mKohiCenterAPIService.getTransactionCenter("Bearer " + token).enqueue(new Callback<ModelGetTransactionCenter>() {
            @Override
            public void onResponse(Call<ModelGetTransactionCenter> call, Response<ModelGetTransactionCenter> response) {
                // Only status 200 reaches the success method; the body is forwarded as Retrofit
                // parsed it.
                if (response.code() == 200) {
                    mViewGetTransactionCenter.getTransactionCenterSuccess(response.body());
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        // Error bodies are parsed as JSON with an "error" object. A missing field
                        // or an unreadable body leaves the strings at their empty defaults, so the
                        // view may receive two empty strings for a server error.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject errorObject = jObjError.getJSONObject("error");
                        errorMessage = errorObject.getString("message");
                        errorCode = errorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetTransactionCenter.getTransactionCenterError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetTransactionCenter> call, Throwable t) {
                // Transport failures carry no server error code, so the code is passed as an empty
                // string.
                mViewGetTransactionCenter.getTransactionCenterError(t.getMessage(), "");
            }
        });
    }

    /**
     * Implemented by the caller that receives results; one of these runs once per request.
     */
    public interface ViewGetTransactionCenter {

        void getTransactionCenterSuccess(ModelGetTransactionCenter mModelGetTransactionCenter);

        void getTransactionCenterError(String errorMessage, String errorCode);
    }

}
