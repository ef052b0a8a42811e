/*
 * Declares the Retrofit calls for sign-up, sign-in and the signed-in account. The locale, phone
 * and OTP confirmation, register, sign-in and password recovery calls send no Authorization
 * header; the others take the whole header value from the caller. Calls that return a raw
 * ResponseBody leave parsing to the caller.
 */
package com.lorvizo.nihongo.apiService;

import com.lorvizo.nihongo.model.account.ModelGetActiveCourse;
import com.lorvizo.nihongo.model.account.ModelGetInventoryAccount;
import com.lorvizo.nihongo.model.account.ModelGetLearningOfUser;
import com.lorvizo.nihongo.model.account.ModelGetLearningTime;
import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;
import com.lorvizo.nihongo.model.authentication.ResponeLocate;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Authentication and account calls of the app's backend.
 */
public interface AuthAPIService {

    @GET("locales")
    Call<ResponeLocate> getLocate();

    @FormUrlEncoded
    @POST("auth/confirm-phone")
    Call<ResponseBody> confirmPhone(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("auth/confirm-otp")
    Call<ResponseBody> confirmOtp(@Field("phone") String phone, @Field("otp") String otp);

    /**
     * The verification value goes in the otp field even though the parameter is named code.
     */
    @FormUrlEncoded
    @POST("auth/register")
    Call<ResponseBody> registerAccount(@Field("otp") String code, @Field("phone") String phone,
                                       @Field("password") String password, @Field("email") String email);

    @FormUrlEncoded
    @POST("auth/sign-in")
    Call<ResponseBody> signIn(@Field("phone") String phone, @Field("password") String password);

    /**
     * Returns account info for an Authorization value; keyRemember is sent as "true" or "false",
     * and the platform field carries whatever id the caller passes as androidId.
     */
    @FormUrlEncoded
    @POST("auth/token")
    Call<ModelGetInfoAccount> authToken(@Header("Authorization") String auth,
                                        @Field("keyRemember") boolean keyRemember,
                                        @Field("platform") String androidId);

    @GET("me")
    Call<ModelGetInfoAccount> getInfoAccount(@Header("Authorization") String auth);

    /**
     * A PUT with a form body; the old and new passwords both travel as form fields.
     */
    @FormUrlEncoded
    @PUT("me/password")
    Call<ResponseBody> changePassword(@Header("Authorization") String auth,
                                      @Field("oldPassword") String oldPassword,
                                      @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("auth/forget-password")
    Call<ResponseBody> forgetPassword(@Field("phone") String phone);

    /**
     * Unlike register, this call sends the verification value in a field named code.
     */
    @FormUrlEncoded
    @POST("auth/reset-password")
    Call<ResponseBody> resetPassword(@Field("code") String code, @Field("phone") String phone,
                                     @Field("password") String password);

    /**
     * Stores the push-notification subscription id for the account identified by the header.
     */
    @FormUrlEncoded
    @PUT("me/onesignal")
    Call<ResponseBody> updateIdOneSignal(@Header("Authorization") String auth,
                                         @Field("oneSignalId") String oneSignalId);

    @GET("me/inventory")
    Call<ModelGetInventoryAccount> getInventory(@Header("Authorization") String auth);

    @GET("learning-routes")
    Call<ModelGetLearningTime> getLearningTime(@Header("Authorization") String auth);

    @GET("me/learning-time")
    Call<ModelGetLearningOfUser> getLearningTimeOfUser(@Header("Authorization") String auth);

    /**
     * Reports time spent on one session of one course, both sent as form strings.
     */
    @FormUrlEncoded
    @POST("me/learning-time")
    Call<ResponseBody> updateTimeLearning(@Header("Authorization") String auth,
                                          @Field("course") String course, @Field("session") String session);

    @GET("me/active-courses")
    Call<ModelGetActiveCourse> getActiveCourse(@Header("Authorization") String auth);
}
