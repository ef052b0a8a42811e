package com.lorvizo.nihongo.presenter.shop;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.view.shop.interface_view.ViewPostCOD;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that places a cash-on-delivery order for a course (course is its code, e.g. "N5").
 */
public class PostCODProductLogic implements PostCODProductProcess {
    private ViewPostCOD mViewPostCOD;

    public PostCODProductLogic(ViewPostCOD viewPostCOD) {
        this.mViewPostCOD = viewPostCOD;
    }

    @Override
    public void postCODProduct(String token, String course, String phone, String name, String province, String district, String address) {
        ApiUtils.shopAPIService().postCOD("Bearer " + token, course, phone, name, province, district, address).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String message = "";
                try {
                    // Thành công: {"message"}; lỗi: {"error":{"message","code"}}.
                    if (response.code() == 200) {
                        message = new JSONObject(response.body().string()).getString("message");
                    } else {
                        message = new JSONObject(response.errorBody().string()).getJSONObject("error").getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response.code() == 200) {
                    mViewPostCOD.postCODSuccess(message);
                } else {
                    mViewPostCOD.postCODError(message, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mViewPostCOD.postCODError(t.getMessage(), 0);
            }
        });
    }
}
