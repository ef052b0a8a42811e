/*
 * Retrieves the available payment methods with a bearer token and passes the parsed
 * ModelGetPaymentMethod or an error to a ViewGetPaymentMethod callback. The call is asynchronous,
 * and the service field is fetched again from ApiUtils each time. Errors report the numeric HTTP
 * status alongside the message.
 */
package com.lorvizo.nihongo.presenter.shop;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ShopAPIService;
import com.lorvizo.nihongo.model.shop.ModelGetPaymentMethod;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetPaymentMethod;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetListPaymentMethodLogic implements GetListPaymentMethodProcess {

    private ViewGetPaymentMethod mViewGetPaymentMethod;
    private ShopAPIService mShopAPIService;

    public GetListPaymentMethodLogic(ViewGetPaymentMethod viewGetPaymentMethod) {
        this.mViewGetPaymentMethod = viewGetPaymentMethod;
    }

    @Override
    public void getListPaymentMethod(final String token) {
        mShopAPIService = ApiUtils.shopAPIService();
        mShopAPIService.getListPaymentMethod("Bearer " + token).enqueue(new Callback<ModelGetPaymentMethod>() {
            @Override
            public void onResponse(Call<ModelGetPaymentMethod> call, Response<ModelGetPaymentMethod> response) {
                if (response.code() == 200) {
                    mViewGetPaymentMethod.getListPaymentMethodSuccess(response.body());
                } else {
                    String message = "";
                    try {
                        // Any status other than 200, including other 2xx codes, reaches this
                        // branch. Only error.message is read. A read or parse failure leaves the
                        // message empty while response.code() is still reported, for example ("",
                        // 500).
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        message = jsonObject.getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetPaymentMethod.getListPaymentMethodError(message, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetPaymentMethod> call, Throwable t) {
                // A transport failure reports status 0, and the raw getMessage() is passed, which
                // can be null.
                mViewGetPaymentMethod.getListPaymentMethodError(t.getMessage(), 0);
            }
        });
    }
}
