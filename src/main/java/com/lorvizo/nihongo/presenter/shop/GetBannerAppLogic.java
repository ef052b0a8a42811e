package com.lorvizo.nihongo.presenter.shop;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.model.shop.ModelBannerJson;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetBanner;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that loads the home banners; the call needs no token.
 */
public class GetBannerAppLogic implements GetBannerAppProcess {
    private ViewGetBanner mViewGetBanner;

    public GetBannerAppLogic(ViewGetBanner viewGetBanner) {
        this.mViewGetBanner = viewGetBanner;
    }

    @Override
    public void getBannerApp() {
        ApiUtils.shopAPIService().getBanners().enqueue(new Callback<List<ModelBannerJson>>() {
            @Override
            public void onResponse(Call<List<ModelBannerJson>> call, Response<List<ModelBannerJson>> response) {
                if (response.code() == 200) {
                    mViewGetBanner.getBannerSuccess(response.body());
                } else {
                    String message = "";
                    try {
                        message = new JSONObject(response.errorBody().string()).getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetBanner.getBannerError(message, response.code());
                }
            }

            @Override
            public void onFailure(Call<List<ModelBannerJson>> call, Throwable t) {
                mViewGetBanner.getBannerError(t.getMessage(), 0);
            }
        });
    }
}
