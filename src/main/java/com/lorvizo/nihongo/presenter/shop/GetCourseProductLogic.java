/*
 * Loads a single course product by id with a bearer token and passes the result to a
 * ViewGetCourseProducts callback. Unlike the callbacks with string codes, errors here carry the
 * numeric HTTP status. Only status 200 is treated as success, and in that case response.body() is
 * handed to the view unchanged.
 */
package com.lorvizo.nihongo.presenter.shop;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ShopAPIService;
import com.lorvizo.nihongo.model.shop.ModelGetCourseProduct;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetCourseProducts;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCourseProductLogic implements GetCourseProductProcess {

    private ViewGetCourseProducts mViewGetCourseProducts;
    private ShopAPIService mShopAPIService;

    public GetCourseProductLogic(ViewGetCourseProducts viewGetCourseProducts) {
        this.mViewGetCourseProducts = viewGetCourseProducts;
    }

    @Override
    public void getCourseProducts(final String token, final String courseProductId) {
        mShopAPIService = ApiUtils.shopAPIService();
        mShopAPIService.getCourseProduct("Bearer " + token, courseProductId).enqueue(new Callback<ModelGetCourseProduct>() {
            @Override
            public void onResponse(Call<ModelGetCourseProduct> call, Response<ModelGetCourseProduct> response) {
                if (response.code() == 200) {
                    mViewGetCourseProducts.getCourseProductSuccess(response.body());
                } else {
                    String message = "";

                    try {
                        // Only error.message is read from the body. If reading or parsing fails,
                        // the message stays empty but the status is still reported. For example, a
                        // 404 with a body that isn't JSON yields ("", 404).
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        message = jsonObject.getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetCourseProducts.getCourseProductError(message, response.code());
                }

            }

            @Override
            public void onFailure(Call<ModelGetCourseProduct> call, Throwable t) {
                // The status is passed as 0 because no HTTP response exists. String.valueOf turns
                // a null exception message into the text "null" rather than passing null.
                mViewGetCourseProducts.getCourseProductError(String.valueOf(t.getMessage()), 0);
            }
        });
    }
}
