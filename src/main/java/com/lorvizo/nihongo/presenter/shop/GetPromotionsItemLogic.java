/*
 * Loads the items of one promotion, identified by promotionIdItem, with a bearer token and passes
 * them to a ViewGetPromotionItems callback. The response is parsed into ModelGetProductOfCategory,
 * the same model used for the products of a category. Only status 200 counts as success. Error
 * statuses pass the server's message and string code, and transport failures pass the exception
 * message with an empty code.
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

public class GetPromotionsItemLogic implements GetPromotionsItemProcess {
    private ViewGetPromotionItems mViewGetPromotionItems;
    private ShopAPIService mShopAPIService;

    public GetPromotionsItemLogic(ViewGetPromotionItems viewGetPromotionItems) {
        this.mViewGetPromotionItems = viewGetPromotionItems;
    }

    @Override
    public void getPromotionsItem(final String token, final String promotionIdItem) {
        mShopAPIService = ApiUtils.shopAPIService();
        // The service is fetched again from ApiUtils and kept in the field on every call. The
        // callback runs later, after the request finishes.
        mShopAPIService.getPromotions("Bearer " + token, promotionIdItem).enqueue(new Callback<ModelGetProductOfCategory>() {
            @Override
            public void onResponse(Call<ModelGetProductOfCategory> call, Response<ModelGetProductOfCategory> response) {
                if (response.code() == 200) {
                    mViewGetPromotionItems.getPromotionsItemSuccess(response.body());
                } else {
                    String message = "";
                    String code = "";
                    try {
                        // Reads error.message and then error.code. A missing key or unreadable
                        // body stops parsing there, so the values not yet read stay "".
                        JSONObject jsonObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        message = jsonObject.getString("message");
                        code = jsonObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetPromotionItems.getPromotionsItemError(message, code);
                }
            }

            @Override
            public void onFailure(Call<ModelGetProductOfCategory> call, Throwable t) {
                // A failure without an HTTP response carries no code, so "" is passed alongside
                // the exception message.
                mViewGetPromotionItems.getPromotionsItemError(t.getMessage(), "");
            }
        });
    }

    public interface ViewGetPromotionItems {
        void getPromotionsItemSuccess(ModelGetProductOfCategory modelGetProducts);

        void getPromotionsItemError(String message, String code);
    }
}
