/*
 * Fetches facility data with the bearer token and returns it to the view as a ModelGetBranch.
 * getFacilities enqueues a call to getFacilityCenter. The callback then forwards either the parsed
 * body on status 200, or an error message and code, to the nested ViewGetFacilities interface.
 */
package com.lorvizo.nihongo.presenter.kohiCenter;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.KohiCenterAPIService;
import com.lorvizo.nihongo.model.branchCenter.ModelGetBranch;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFacilitiesLogic implements GetFacilitiesProcess {

    private ViewGetFacilities mViewGetFacilities;
    private KohiCenterAPIService mKohiCenterAPIService;


    public GetFacilitiesLogic(ViewGetFacilities mViewGetFacilities) {
        this.mViewGetFacilities = mViewGetFacilities;
    }


    @Override
    public void getFacilities(String token) {
        mKohiCenterAPIService = ApiUtils.kohiCenterAPIService();
        mKohiCenterAPIService.getFacilityCenter("Bearer " + token).enqueue(new Callback<ModelGetBranch>() {
            @Override
            public void onResponse(Call<ModelGetBranch> call, Response<ModelGetBranch> response) {
                // Any status but 200 is treated as failure, whatever its range.
                if (response.code() == 200) {
                    mViewGetFacilities.getFacilitiesSuccess(response.body());
                } else {
                    String errorCode = "";
                    String errorMessage = "";
                    try {
                        // The server error is expected as an object under "error" holding string
                        // fields "message" and "code". On any read or parse failure the view is
                        // still called, with empty strings for whatever could not be read.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject errorObject = jObjError.getJSONObject("error");
                        errorMessage = errorObject.getString("message");
                        errorCode = errorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetFacilities.getFacilitiesError(errorMessage, errorCode);
                }
            }

            @Override
            public void onFailure(Call<ModelGetBranch> call, Throwable t) {
                // An empty code marks a request that never got an HTTP response.
                mViewGetFacilities.getFacilitiesError(t.getMessage(), "");
            }
        });
    }

    public interface ViewGetFacilities {
        void getFacilitiesSuccess(ModelGetBranch mModelGetBranch);
        void getFacilitiesError(String errorMessage, String errorCode);
    }
}
