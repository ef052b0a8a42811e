/*
 * Fetches the shop's category list with a bearer token and hands either the parsed
 * ModelGetCategory or an error message and code to a ViewGetCategories callback. The request runs
 * asynchronously, and the ShopAPIService field is fetched again from ApiUtils on every call. Only
 * status 200 counts as success, so a 201 or 204 takes the error path too.
 */
package com.lorvizo.nihongo.presenter.shop;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ShopAPIService;
import com.lorvizo.nihongo.model.shop.ModelGetCategory;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCategoryLogic implements GetCategoryProcess {
    private ViewGetCategories mViewGetCategories;
    private ShopAPIService mShopAPIService;

    public GetCategoryLogic(ViewGetCategories viewGetCategories) {
        this.mViewGetCategories = viewGetCategories;
    }

    @Override
    public void getCategories(final String token) {
        mShopAPIService = ApiUtils.shopAPIService();
        mShopAPIService.getCategory("Bearer " + token).enqueue(new Callback<ModelGetCategory>() {
            @Override
            public void onResponse(Call<ModelGetCategory> call, Response<ModelGetCategory> response) {
                if (response.code() == 200) {

                    mViewGetCategories.getCategoriesSuccess(response.body());
                } else {
                    String message = "";
                    String code = "";
                    try {
                        // Reads message and code from the body's "error" object. If parsing fails
                        // partway, whatever was already read is kept and the rest stays empty. For
                        // example, a missing "code" key still passes the message along with "".
                        JSONObject jsonError = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        message = jsonError.getString("message");
                        code = jsonError.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetCategories.getCategoriesError(message, code);

                }
            }

            @Override
            public void onFailure(Call<ModelGetCategory> call, Throwable t) {
                // Network or conversion failures have no server error object, so the code is
                // always "" here.
                mViewGetCategories.getCategoriesError(t.getMessage(), "");
            }
        });
    }

    public interface ViewGetCategories {
        void getCategoriesSuccess(ModelGetCategory modelGetCategories);

        void getCategoriesError(String message, String code);
    }
}
