/*
 * Fetches the experience ranking for the holder of a token and reports the outcome to the view
 * given at construction. getExpRanking enqueues an asynchronous request, and Retrofit then invokes
 * either onResponse or onFailure. Each request therefore ends in one view callback: success with
 * the parsed body, or error with a message and an integer status.
 */
package com.lorvizo.nihongo.presenter.extended;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ExtendedAPIService;
import com.lorvizo.nihongo.model.extended.ModelGetExpRanking;
import com.lorvizo.nihongo.view.extension.interface_view.ViewGetExpRanking;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetExpRankingLogic implements GetExpRankingProcess{

    private ViewGetExpRanking mViewGetExpRanking;
    private ExtendedAPIService mExtendedAPIService;

    public GetExpRankingLogic(ViewGetExpRanking mViewGetExpRanking) {
        this.mViewGetExpRanking = mViewGetExpRanking;
    }

    @Override
    public void getExpRanking(String token) {
        mExtendedAPIService = ApiUtils.extendedAPIService();
        mExtendedAPIService.getExpRanking("Bearer " + token).enqueue(new Callback<ModelGetExpRanking>() {
            @Override
            public void onResponse(Call<ModelGetExpRanking> call, Response<ModelGetExpRanking> response) {
                // Only status 200 counts as success; any other code, even another 2xx, is treated
                // as an error.
                if(response.code() == 200) {
                    mViewGetExpRanking.getExpRankingSuccess(response.body());
                } else {
                    String message = "";
                    try {
                        // Reads the error body as JSON of the form {"error":{"message":...}}; if
                        // reading or parsing fails, message stays empty and the view is still
                        // told.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        message = jObjError.getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetExpRanking.getExpRankingError(message, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetExpRanking> call, Throwable t) {
                // Code 0 marks a request that got no HTTP response, since no real HTTP status is
                // 0.
                mViewGetExpRanking.getExpRankingError(t.getMessage(), 0);
            }
        });
    }
}
