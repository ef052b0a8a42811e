/*
 * Fetches the products of one category, identified by idCategory, with a bearer token and reports
 * them to a ViewGetProductsOfCategory callback. The request is queued asynchronously, and the
 * ShopAPIService field is fetched again from ApiUtils on each call. A 200 response delivers the
 * parsed ModelGetProductOfCategory. Other statuses deliver the server's message and string code,
 * and network failures deliver the exception message with an empty code.
 */
package com.lorvizo.nihongo.presenter.shop;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ShopAPIService;
import com.lorvizo.nihongo.model.shop.ModelGetProductOfCategory;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetProductsOfCategoryLogic implements GetProductsOfCategoryProcess {
    private ViewGetProductsOfCategory mViewGetProductsOfCategory;
    private ShopAPIService mShopAPIService;

    public GetProductsOfCategoryLogic(ViewGetProductsOfCategory viewGetProductsOfCategory) {
        this.mViewGetProductsOfCategory = viewGetProductsOfCategory;
    }

    @Override
    public void getProductsOfCategory(final String token, final String idCategory) {
        mShopAPIService = ApiUtils.shopAPIService();
        mShopAPIService.getProducts("Bearer " + token, idCategory).enqueue(new Callback<ModelGetProductOfCategory>() {
            @Override
            public void onResponse(Call<ModelGetProductOfCategory> call, Response<ModelGetProductOfCategory> response) {
                if (response.code() == 200) {
                    mViewGetProductsOfCategory.getProductsSuccess(response.body());
                } else {
                    String message = "";
                    String code = "";
                    try {
                        // Parses {"error": {"message", "code"}} from the error body. A failure at
                        // any step leaves the fields not yet read as "", and the view is always
                        // notified exactly once.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        message = jsonObject.getString("message");
                        code = jsonObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetProductsOfCategory.getProductsError(message, code);
                }
            }

            @Override
            public void onFailure(Call<ModelGetProductOfCategory> call, Throwable t) {
                // Network or conversion failure: there is no server code, so "" is sent and the
                // message may be null.
                mViewGetProductsOfCategory.getProductsError(t.getMessage(), "");
            }
        });
    }

    /**
     * Callback that the view implements. Exactly one of its two methods is called per request.
     */
    public interface ViewGetProductsOfCategory {
        void getProductsSuccess(ModelGetProductOfCategory modelGetProducts);

        void getProductsError(String message, String code);
    }
}
