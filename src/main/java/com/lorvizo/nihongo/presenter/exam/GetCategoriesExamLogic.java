/*
 * Loads the exam categories for a user token through the exam API service and reports the outcome
 * to the view given at construction. getCategoriesExam fetches a fresh service, sends an
 * asynchronous request, and the callback routes each outcome. An HTTP 200 passes the parsed body
 * to the view's success method, and any other status passes the error body's "error.message" text
 * with the status code. A transport failure passes the throwable's message with code 0.
 */
package com.lorvizo.nihongo.presenter.exam;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ExamAPIService;
import com.lorvizo.nihongo.model.exam.ModelGetCategoryJson;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetCategoryExam;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCategoriesExamLogic implements GetCategoriesExamProcess {
    // Gọi ExamAPIService
    private ExamAPIService mExamAPIService;
    /**
     * Receives every outcome of the request; set once in the constructor and never replaced.
     */
    private ViewGetCategoryExam mViewGetCategoryExam;
    public GetCategoriesExamLogic(ViewGetCategoryExam viewGetCategoryExam) {
        // Truyền vào view getCategoryExam
        this.mViewGetCategoryExam = viewGetCategoryExam;
    }
    /**
     * get Categories Exam
     * @param token : token người dùng
     */
    @Override
    public void getCategoriesExam(final String token) {
        // Gọi ExamAPIService
        mExamAPIService = ApiUtils.examAPIService();
        // The token is sent with the "Bearer " prefix, and enqueue returns at once, so results
        // arrive later through the callback rather than from this method.
        mExamAPIService.getCategoriesExam("Bearer " + token).enqueue(
                new Callback<ModelGetCategoryJson>() {
                    @Override
                    public void onResponse(Call<ModelGetCategoryJson> call, Response<ModelGetCategoryJson> response) {

                        // Only exactly 200 counts as success, so another 2xx code such as 201
                        // falls into the error branch.
                        if (response.code() == 200) {
                            // Get thành công view categories exam
                            mViewGetCategoryExam.getCategoryExamSuccess(response.body());
                        }else {
                            // Stays empty when the error body is not JSON or lacks error.message;
                            // for example, a 401 with {"error":{"message":"Unauthorized"}} yields
                            // ("Unauthorized", 401), while a plain-text 500 yields ("", 500).
                            String message = "";
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                                message = jsonObject.getJSONObject("error").getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mViewGetCategoryExam.getCategoryExamError(message, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelGetCategoryJson> call, Throwable t) {
                        // Code 0 marks a failure with no HTTP status, such as a network error,
                        // since real responses always carry a status code.
                        mViewGetCategoryExam.getCategoryExamError(t.getMessage(), 0);
                    }
                }
        );
    }
}
