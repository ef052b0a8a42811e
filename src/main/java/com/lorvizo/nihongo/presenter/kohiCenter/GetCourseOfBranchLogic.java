/*
 * Retrieves the courses offered by a branch and reports them to the view given at construction.
 * getCourseOfBranch sends the branch id with the Bearer-prefixed token and enqueues the call. On
 * status 200 the response goes to getCourseSuccess; otherwise getCourseError receives the server's
 * message and code. Both methods are declared by the nested ViewGetCourseOfBranch interface.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.KohiCenterAPIService;
import com.lorvizo.nihongo.model.branchCenter.ModelGetCourseOfBranch;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCourseOfBranchLogic implements GetCourseOfBranchProcess {

    private ViewGetCourseOfBranch mViewGetCourseOfBranch;
    private KohiCenterAPIService mKohiCenterAPIService;

    public GetCourseOfBranchLogic(ViewGetCourseOfBranch mViewGetCourseOfBranch) {
        this.mViewGetCourseOfBranch = mViewGetCourseOfBranch;
    }

    @Override
    public void getCourseOfBranch(String token, String branchId) {
        mKohiCenterAPIService = ApiUtils.kohiCenterAPIService();
        mKohiCenterAPIService.getCourseOfBranch("Bearer " + token, branchId).enqueue(new Callback<ModelGetCourseOfBranch>() {
            @Override
            public void onResponse(Call<ModelGetCourseOfBranch> call, Response<ModelGetCourseOfBranch> response) {
                // Status 200 alone means success; a 201 or 204 would be reported as an error.
                if (response.code() == 200) {
                    mViewGetCourseOfBranch.getCourseSuccess(response.body());
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        // Parsing reads message first, then code; a failure at either step stops
                        // there, keeping any value already read and leaving the rest empty.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject errorObject = jObjError.getJSONObject("error");
                        errorMessage = errorObject.getString("message");
                        errorCode = errorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetCourseOfBranch.getCourseError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetCourseOfBranch> call, Throwable t) {
                // No server response exists on this path, so only the throwable's message is
                // forwarded, with an empty code.
                mViewGetCourseOfBranch.getCourseError(t.getMessage(), "");
            }
        });
    }

    public interface ViewGetCourseOfBranch {

        void getCourseSuccess(ModelGetCourseOfBranch mModelGetCourseOfBranch);

        void getCourseError(String errorMessage, String errorCode);
    }
}
