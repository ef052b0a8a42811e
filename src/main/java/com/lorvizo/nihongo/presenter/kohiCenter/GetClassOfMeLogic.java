/*
 * Loads the classes linked to the bearer token and hands either the parsed ModelGetClassOfMe, or
 * an error message and code, to the view. getClassOfMe enqueues the request. The callback routes
 * status 200 to getClassOfMeSuccess and every other outcome, including network failures, to
 * getClassOfMeError, both defined by the nested interface.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import android.util.Log;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.KohiCenterAPIService;
import com.lorvizo.nihongo.model.branchCenter.ModelGetClassOfMe;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetClassOfMeLogic implements GetClassOfMeProcess {

    private ViewGetClassOfMe mViewGetClassOfMe;
    private KohiCenterAPIService mKohiCenterAPIService;

    public GetClassOfMeLogic(ViewGetClassOfMe mViewGetClassOfMe) {
        this.mViewGetClassOfMe = mViewGetClassOfMe;
    }


    @Override
    public void getClassOfMe(String token) {
        mKohiCenterAPIService = ApiUtils.kohiCenterAPIService();
        mKohiCenterAPIService.getClassesOfMe("Bearer " + token).enqueue(new Callback<ModelGetClassOfMe>() {
            @Override
            public void onResponse(Call<ModelGetClassOfMe> call, Response<ModelGetClassOfMe> response) {
                // Any non-200 status, including other 2xx codes, lands in the error branch below.
                if (response.code() == 200) {
                    mViewGetClassOfMe.getClassOfMeSuccess(response.body());
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        // Expects {"error":{"message":...,"code":...}}; for an unreadable or
                        // differently shaped body, the fields keep whatever was read before the
                        // failure, and are empty at worst.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject errorObject = jObjError.getJSONObject("error");
                        errorMessage = errorObject.getString("message");
                        errorCode = errorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetClassOfMe.getClassOfMeError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetClassOfMe> call, Throwable t) {
                 // Appending "" keeps Log.d from receiving a null message when the throwable has
                 // none.
                 Log.d("GetClassOfMe", t.getMessage() + "");
                 // The view gets the raw throwable message, which can be null, and an empty code
                 // meaning no HTTP response arrived.
                 mViewGetClassOfMe.getClassOfMeError(t.getMessage(), "");
            }
        });
    }

    public interface ViewGetClassOfMe {

        void getClassOfMeSuccess(ModelGetClassOfMe mModelGetClassOfMe);

        void getClassOfMeError(String errorMessage, String errorCode);
    }
}
