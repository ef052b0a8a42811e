/*
 * Declares the Retrofit calls for the shop: categories and their items, promoted items, course
 * products and payment methods, transaction history, a cash-on-delivery order and the home
 * banners. Banners are fetched without an Authorization header and arrive as a bare JSON array.
 */
package com.lorvizo.nihongo.apiService;

import com.lorvizo.nihongo.model.shop.ModelBannerJson;
import com.lorvizo.nihongo.model.shop.ModelGetCategory;
import com.lorvizo.nihongo.model.shop.ModelGetCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelGetPaymentMethod;
import com.lorvizo.nihongo.model.shop.ModelGetProductOfCategory;
import com.lorvizo.nihongo.model.shop.ModelGetTransactionHistory;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The shop, buying a course and the home banners.
 */
public interface ShopAPIService {
    /**
     * Categories carry the names and image URLs that ItemRelocationAdapter shows.
     */
    @GET("shop/categories")
    Call<ModelGetCategory> getCategory(@Header("Authorization") String auth);

    /**
     * lang is sent as a query parameter; Retrofit leaves a null value out of the URL.
     */
    @GET("shop/course-products")
    Call<ModelGetCourseProduct> getCourseProduct(@Header("Authorization") String auth, @Query("lang") String lang);

    @GET("shop/payment-methods")
    Call<ModelGetPaymentMethod> getListPaymentMethod(@Header("Authorization") String auth);

    /**
     * Category items and promoted items parse into the same model type; the two calls differ only
     * in path and the sort query.
     */
    @GET("shop/categories/{idCategory}/items")
    Call<ModelGetProductOfCategory> getProducts(@Header("Authorization") String auth, @Path("idCategory") String idCategory);

    @GET("shop/items")
    Call<ModelGetProductOfCategory> getPromotions(@Header("Authorization") String auth, @Query("sort") String sort);

    @GET("shop/transactions")
    Call<ModelGetTransactionHistory> getTransactions(@Header("Authorization") String auth);

    // Đặt mua khóa học, trả tiền khi nhận (COD); trả về {"message"}.
    @FormUrlEncoded
    @POST("shop/orders/cod")
    Call<ResponseBody> postCOD(@Header("Authorization") String auth, @Field("course") String course,
                               @Field("phone") String phone, @Field("name") String name,
                               @Field("province") String province, @Field("district") String district,
                               @Field("address") String address);

    /**
     * The only call without an Authorization header; Gson parses the top-level array directly into
     * a list.
     */
    @GET("banners")
    Call<List<ModelBannerJson>> getBanners();
}
