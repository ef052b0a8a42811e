/*
 * Declares the calls of an exam attempt, from browsing categories and exams through starting,
 * loading and submitting a contest. getDataExam and submitContestExam both address a contest by
 * exam id and sid together. Loading leaves the body raw, and submitting sends a RequestBody that
 * the caller builds.
 */
package com.lorvizo.nihongo.apiService;

import com.lorvizo.nihongo.model.exam.ModelGetCategoryJson;
import com.lorvizo.nihongo.model.exam.ModelGetExams;
import com.lorvizo.nihongo.model.exam.ModelGetResultExam;
import com.lorvizo.nihongo.model.exam.ModelGetSectionInfo;
import com.lorvizo.nihongo.model.exam.ModelStartContest;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Exam endpoints: categories, exams of a category, exam info, a contest (start, questions, submit).
 */
public interface ExamAPIService {
    @GET("exam-categories")
    Call<ModelGetCategoryJson> getCategoriesExam(@Header("Authorization") String auth);

    @GET("exam-categories/{categoryId}/exams")
    Call<ModelGetExams> getExams(@Header("Authorization") String auth, @Path("categoryId") String categoryId);

    /**
     * The reply is a ModelGetSectionInfo, whose sections ItemSectionExamAdapter lists.
     */
    @GET("exams/{examId}")
    Call<ModelGetSectionInfo> getInfoExam(@Header("Authorization") String auth, @Path("examId") String examId);

    /**
     * A POST with no body; the exam id in the path is the only input.
     */
    @POST("exams/{examId}/contests")
    Call<ModelStartContest> startContestExam(@Header("Authorization") String auth, @Path("examId") String examId);

    // Trả về JSON thô, GetDataExamLogic tự parse
    @GET("exams/{examId}/contests/{sid}")
    Call<ResponseBody> getDataExam(@Header("Authorization") String auth, @Path("examId") String examId, @Path("sid") String examSid);

    /**
     * The contest is named by both path values, and the RequestBody is sent with its own content
     * type.
     */
    @POST("exams/{examId}/contests/{sid}/submit")
    Call<ModelGetResultExam> submitContestExam(@Header("Authorization") String auth, @Path("examId") String examId, @Path("sid") String examSid, @Body RequestBody body);
}
