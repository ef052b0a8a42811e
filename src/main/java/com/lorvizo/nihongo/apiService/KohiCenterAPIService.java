/*
 * Declares the Retrofit calls for a learning center: branches with their courses and classes,
 * registering for and cancelling a class, and the signed-in user's classes, notifications, lesson
 * ratings and transactions. Every call sends the caller's Authorization value. Registration is the
 * only form-encoded call, and a rating goes as a JSON RequestBody.
 */
package com.lorvizo.nihongo.apiService;

import com.lorvizo.nihongo.model.branchCenter.ModelGetBranch;
import com.lorvizo.nihongo.model.branchCenter.ModelGetClassOfBranch;
import com.lorvizo.nihongo.model.branchCenter.ModelGetClassOfMe;
import com.lorvizo.nihongo.model.branchCenter.ModelGetCourseOfBranch;
import com.lorvizo.nihongo.model.branchCenter.ModelGetInfoClass;
import com.lorvizo.nihongo.model.branchCenter.ModelGetNotiClassOfMe;
import com.lorvizo.nihongo.model.branchCenter.ModelGetResultRatingLesson;
import com.lorvizo.nihongo.model.branchCenter.ModelGetTransactionCenter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The center: branches, their courses and classes, registration, my classes.
 */
public interface KohiCenterAPIService {
    @GET("center/branches")
    Call<ModelGetBranch> getFacilityCenter(@Header("Authorization") String auth);

    @GET("center/branches/{branchId}/courses")
    Call<ModelGetCourseOfBranch> getCourseOfBranch(@Header("Authorization") String auth, @Path("branchId") String branchId);

    @GET("center/branches/{branchId}/classes")
    Call<ModelGetClassOfBranch> getClassesOfBranch(@Header("Authorization") String auth, @Path("branchId") String branchId);

    /**
     * The class goes in the path and the course in a form field, so a single request names both.
     */
    @FormUrlEncoded
    @POST("center/classes/{classId}/register")
    Call<ResponseBody> registerClass(@Header("Authorization") String auth, @Path("classId") String classId,
                                     @Field("courseId") String courseId);

    /**
     * The request names no class or registration; only the token identifies what is removed.
     */
    @DELETE("center/registration")
    Call<ResponseBody> deleteClassRegister(@Header("Authorization") String auth);

    @GET("center/classes/me")
    Call<ModelGetClassOfMe> getClassesOfMe(@Header("Authorization") String auth);

    /**
     * Detail of one of the user's own classes, under the me path rather than the branch class
     * listing.
     */
    @GET("center/classes/me/{classId}")
    Call<ModelGetInfoClass> getInfoClassOfMe(@Header("Authorization") String auth, @Path("classId") String classId);

    /**
     * Notifications are fetched per class, so each class needs its own call.
     */
    @GET("center/classes/{classId}/notifications")
    Call<ModelGetNotiClassOfMe> getNotifications(@Header("Authorization") String auth, @Path("classId") String classId);

    // body: {"rating":int,"feedback":string}
    @POST("center/classes/{classId}/lessons/{lessonId}/rating")
    Call<ModelGetResultRatingLesson> ratingLesson(@Header("Authorization") String auth, @Path("classId") String classId,
                                                  @Path("lessonId") int lessonId, @Body RequestBody body);

    /**
     * Transactions at the center, a separate endpoint from the shop transactions in
     * ShopAPIService.
     */
    @GET("center/transactions")
    Call<ModelGetTransactionCenter> getTransactionCenter(@Header("Authorization") String auth);
}
