/*
 * Requests the classes of one branch and passes either the parsed ModelGetClassOfBranch, or an
 * error message and code, to the view given at construction. getClassesOfBranch enqueues the call
 * with the token and branch id. The anonymous callback then picks one of the two methods of the
 * nested ViewGetClassesOfBranch interface.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.KohiCenterAPIService;
import com.lorvizo.nihongo.model.branchCenter.ModelGetClassOfBranch;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetClassesOfBranchLogic implements GetClassesBranchProcess {

    private ViewGetClassesOfBranch mViewGetClassesOfBranch;
    private KohiCenterAPIService mKohiCenterAPIService;

    public GetClassesOfBranchLogic(ViewGetClassesOfBranch mViewGetClassesOfBranch) {
        this.mViewGetClassesOfBranch = mViewGetClassesOfBranch;
    }

    @Override
    public void getClassesOfBranch(String token, String branchId) {
        mKohiCenterAPIService = ApiUtils.kohiCenterAPIService();
        // The branch id goes to the service as its own argument, next to the Bearer-prefixed
        // token; KohiCenterAPIService decides where it is placed in the request.
        mKohiCenterAPIService.getClassesOfBranch("Bearer " + token, branchId).enqueue(new Callback<ModelGetClassOfBranch>() {
            @Override
            public void onResponse(Call<ModelGetClassOfBranch> call, Response<ModelGetClassOfBranch> response) {
                // Success means exactly status 200; the body is passed on as parsed, without
                // checks.
                if (response.code() == 200) {
                    mViewGetClassesOfBranch.getClassesSuccess(response.body());
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        // An error body missing the error object or either field leaves the unread
                        // values as empty strings.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject errorObject = jObjError.getJSONObject("error");
                        errorMessage = errorObject.getString("message");
                        errorCode = errorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetClassesOfBranch.getClassesError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetClassOfBranch> call, Throwable t) {
                // Network or conversion failures arrive here with no HTTP status, so the code is
                // left empty.
                mViewGetClassesOfBranch.getClassesError(t.getMessage(), "");
            }
        });
    }

    public interface ViewGetClassesOfBranch {
        void getClassesSuccess(ModelGetClassOfBranch mModelGetClassOfBranch);
        void getClassesError(String errorMessage, String errorCode);
    }
}
