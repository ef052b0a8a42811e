package com.lorvizo.nihongo.presenter.exam;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ExamAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelAnswerOthersQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMutilChoice;
import com.lorvizo.nihongo.model.exam.ModelDataExam;
import com.lorvizo.nihongo.model.exam.ModelGroupQAExam;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetDataExam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that loads one exam by exam id and contest sid and turns the "sections" JSON
 * into a list of ModelDataExam for the view.
 */
public class GetDataExamLogic implements  GetDataExamProcess {
    private ViewGetDataExam mViewGetDataExam;
    // Gọi ExamAPIService
    private ExamAPIService mExamAPIService;
    public GetDataExamLogic(ViewGetDataExam viewGetDataExam) {
        // Truyền vào view
        this.mViewGetDataExam = viewGetDataExam;
    }
    /**
     * get data exam
     * @param token : token người dùng
     * @param examId : Id exam
     * @param examSid : sid of the contest started on the exam
     */
    @Override
    public void getDataExam(String token, String examId, String examSid) {
        mExamAPIService = ApiUtils.examAPIService();
        // The body is taken as a raw ResponseBody and parsed by hand, since some fields are
        // optional and rightAnswer comes as either an array or a number.
        mExamAPIService.getDataExam("Bearer " + token, examId, examSid).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Khởi tạo mảng arrayList lưu dữ liệu exam
                        ArrayList<ModelDataExam> arrayList = new ArrayList<>();
                        // Gọi điều kiện khi call API thành công trả về code là 200-OK
                        if (response.code() == 200) {
                            // Any JSONException or IOException skips the remaining sections; those
                            // already added stay in arrayList.
                            try {
                                // Khởi tạo JSONObject
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                // Lấy khóa "sections"
                                JSONArray jsonArray = jsonObject.getJSONArray("sections");
                                String _idSection; // id section
                                String title; // title
                                int duration; // time
                                String contentType; // contentType
                                String _idGroup; // id group question
                                String content = ""; // content
                                String imageUrl = ""; // imageUrl
                                String audioUrl = ""; // audioUrl
                                String questionType = ""; // questionType
                                // Tạo mảng gr
                                ArrayList<ModelGroupQAExam> gr;
                                // For duyệt qua các section
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Tạo mảng mới group
                                    gr = new ArrayList<>();
                                    // Lấy giá trị id Section
                                    _idSection = jsonArray.getJSONObject(i).getString("_id");
                                    // Lấy giá trị duration
                                    duration = jsonArray.getJSONObject(i).getInt("duration");
                                    // Lấy giá trị title
                                    title = jsonArray.getJSONObject(i).getString("title");
                                    // questionGroups is required on each section, like _id,
                                    // duration and title; a missing key throws and ends the parse.
                                    JSONArray jsonArrayGroups = jsonArray.getJSONObject(i).getJSONArray("questionGroups");
                                    // For duyệt qua các group câu hỏi của section
                                    for (int j = 0; j < jsonArrayGroups.length(); j++) {
                                        // Đặt lại các giá trị tùy chọn cho mỗi group
                                        content = "";
                                        imageUrl = "";
                                        audioUrl = "";
                                        JSONObject questionGroupJsonObject =  jsonArrayGroups.getJSONObject(j);
                                        // _id, questions and contentType are required on a group.
                                        // content, imageUrl and audioUrl are optional and fall
                                        // back to the "" set just above, so a group never inherits
                                        // the previous group's values.
                                        _idGroup = questionGroupJsonObject.getString("_id");
                                        JSONArray jsonArrayQuestions = questionGroupJsonObject.getJSONArray("questions");
                                        // Lấy giá trị như không có sẽ không thể lấy value
                                        try { content = questionGroupJsonObject.getString("content"); }
                                        catch (Exception e) { }
                                        contentType = questionGroupJsonObject.getString("contentType");
                                        try { imageUrl = questionGroupJsonObject.getString("imageUrl"); }
                                        catch (Exception e) { }
                                        // Lấy giá trị như không có sẽ không thể lấy value
                                        try { audioUrl = questionGroupJsonObject.getString("audioUrl"); }
                                        catch (Exception e) { }
                                        ArrayList<ModelQAMutilChoice> questions = new ArrayList<>();
                                        // For duyệt qua các câu hỏi mỗi group có nhiều câu hỏi
                                        for (int k = 0; k < jsonArrayQuestions.length(); k++) {
                                            // Each question needs type, contentType, _id, content
                                            // and answer; imageUrl and audioUrl default to "".
                                            JSONObject questionJsonObject = jsonArrayQuestions.getJSONObject(k);
                                            questionType = questionJsonObject.getString("type");
                                            String contentTypeAnswers = questionJsonObject.getString("contentType");
                                            String _idQuestion = questionJsonObject.getString("_id");
                                            String contentAnswers = questionJsonObject.getString("content");
                                            // Lấy giá trị như không có sẽ không thể lấy value
                                            String imageUrlAnswers = "";
                                            try { imageUrlAnswers = questionJsonObject.getString("imageUrl"); }
                                            catch (Exception e) { }
                                            // Lấy giá trị như không có sẽ không thể lấy value
                                            String audioUrlAnswers = "";
                                            try { audioUrlAnswers = questionJsonObject.getString("audioUrl"); }
                                            catch (Exception e) { }
                                            JSONObject answer = questionJsonObject.getJSONObject("answer");
                                            // Option strings are copied in the server's order.
                                            JSONArray answers = answer.getJSONArray("answers");
                                            String _idAnswer = answer.getString("_id");
                                            List<String> list = new ArrayList<>();
                                            for (int h = 0; h < answers.length(); h++) {
                                                list.add(answers.getString(h));
                                            }
                                            // rightAnswer always ends up as a list: an array such
                                            // as [0, 2] gives [0, 2], and a single number such as
                                            // 1 gives [1].
                                            List<Integer> listRightAnswer = new ArrayList<>();
                                            // Lấy giá trị rightAnswer không chắc chắn được kiểu dữ liệu
                                            // Nếu có khóa rightAnswer là JSONArray
                                            try {
                                                JSONArray rightAnswerJsonArray = answer.getJSONArray("rightAnswer");
                                                for (int p = 0; p < rightAnswerJsonArray.length(); p++) {
                                                    listRightAnswer.add(rightAnswerJsonArray.getInt(p));
                                                }
                                            }
                                            // Nếu có khóa rightAnswer là số nguyên
                                            catch (Exception e) {
                                                // If rightAnswer is missing or not a number, this
                                                // throws JSONException outside the inner try, and
                                                // the outer catch ends the whole parse.
                                                listRightAnswer.add(answer.getInt("rightAnswer"));
                                            }
                                            ModelAnswerOthersQA answerQuestion = new ModelAnswerOthersQA(list, _idAnswer);
                                            questions.add(new ModelQAMutilChoice(_idQuestion,
                                                    questionType,
                                                    contentTypeAnswers,
                                                    contentAnswers,
                                                    imageUrlAnswers,
                                                    audioUrlAnswers,
                                                    answerQuestion,
                                                    listRightAnswer
                                            ));
                                        }
                                        // Nếu tồn tại question
                                        if (jsonArrayQuestions.length() > 0) {
                                            // Groups with no questions are dropped. questionType
                                            // is only set inside the question loop and is never
                                            // reset, so here it holds the type of this group's
                                            // last question.
                                            gr.add(new ModelGroupQAExam(_idGroup, contentType, content, imageUrl, audioUrl, questions, questionType));
                                        }
                                    }
                                    // The section is added even when all its groups were dropped,
                                    // so its group list may be empty.
                                    arrayList.add(new ModelDataExam(_idSection, duration, title, gr));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Reached for every 200 response, including when parsing stopped
                            // early, so the list can be empty or partial.
                            mViewGetDataExam.getDataExamSuccess(arrayList);
                        }else {
                            String message = "";
                            JSONObject jsonObject;
                            try {
                                // message stays "" when the error body is not JSON or lacks
                                // error.message; the view still gets the status code.
                                jsonObject = new JSONObject(response.errorBody().string());
                                message = jsonObject.getJSONObject("error").getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mViewGetDataExam.getDataExamError(message, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mViewGetDataExam.getDataExamError(t.getMessage(), 0);
                    }
                }
        );
    }
}
