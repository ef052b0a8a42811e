/*
 * Loads the details of one class, chosen by class id, for the holder of the token and reports them
 * to the view. getInfoClassOfMe enqueues the request. Its callback logs the outcome, then passes
 * either a ModelGetInfoClass on status 200, or an error message and code, to the nested
 * ViewGetInfoClassOfMe interface.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import android.util.Log;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.KohiCenterAPIService;
import com.lorvizo.nihongo.model.branchCenter.ModelGetInfoClass;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetInfoClassOfMeLogic implements GetInfoClassOfMeProcess {

    private ViewGetInfoClassOfMe mViewGetInfoClassOfMe;
    private KohiCenterAPIService mKohiCenterAPIService;

    public GetInfoClassOfMeLogic(ViewGetInfoClassOfMe mViewGetInfoClassOfMe) {
        this.mViewGetInfoClassOfMe = mViewGetInfoClassOfMe;
    }

    @Override
    public void getInfoClassOfMe(String token, String classId) {
        mKohiCenterAPIService = ApiUtils.kohiCenterAPIService();
        mKohiCenterAPIService.getInfoClassOfMe("Bearer " + token, classId).enqueue(new Callback<ModelGetInfoClass>() {
            @Override
            public void onResponse(Call<ModelGetInfoClass> call, Response<ModelGetInfoClass> response) {
                // Logs every status before branching, so successful and failed responses both show
                // up under the GetInfoClassOfMe tag.
                Log.d("GetInfoClassOfMe", response.code()+"");
                if (response.code() == 200) {
                    mViewGetInfoClassOfMe.getInfoClassSuccess(response.body());
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        // For a body like {"error":{"message":"m","code":"c"}}, the view receives
                        // "m" and "c"; if code is absent, only the message is kept.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject errorObject = jObjError.getJSONObject("error");
                        errorMessage = errorObject.getString("message");
                        errorCode = errorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetInfoClassOfMe.getInfoClassError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetInfoClass> call, Throwable t) {
                // Appending "" lets a throwable with no message be logged as "null" instead of
                // passing null to Log.d.
                Log.d("GetInfoClassOfMe", t.getMessage() + "");
                // The view gets an empty code to mark that no HTTP response came back.
                mViewGetInfoClassOfMe.getInfoClassError(t.getMessage(), "");
            }
        });
    }

    public interface ViewGetInfoClassOfMe {

        void getInfoClassSuccess(ModelGetInfoClass mModelGetInfoClass);
        void getInfoClassError(String errorMessage, String errorCode);

    }
}
