/*
 * Fetches every exercise of one lesson from the course API and builds a list of ModelGroupQA
 * objects for the ViewGetExerciseAdvance passed in. getExerciseLesson sends an asynchronous call
 * with a bearer token. The callback either parses a 200 reply group by group and question by
 * question, or reads the server's error object for any other status. Each path through the
 * callback ends in one view call, so the view hears either success or error, never both.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import android.util.Log;

import com.google.gson.Gson;
import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelAnswerMatchingQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelAnswerOthersQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMatching;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMutilChoice;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAOthers;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelRightAnswerMatchingQA;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetExerciseAdvance;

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

public class GetExerciseLessonLogic implements GetExerciseLessonProcess {
    /**
     * Every callback path ends in exactly one call on this view.
     */
    private ViewGetExerciseAdvance mViewGetExerciseAdvance;
    private CourseAPIService mCourseAPIService;

    public GetExerciseLessonLogic(ViewGetExerciseAdvance viewGetExerciseAdvance) {
        this.mViewGetExerciseAdvance = viewGetExerciseAdvance;
    }

    @Override
    public void getExerciseLesson(String token, String lesson) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // The bearer value is built from the bare token; enqueue returns at once and the result
        // arrives later in the callback below.
        mCourseAPIService.getExerciseLesson("Bearer " + token, lesson).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ArrayList<ModelGroupQA> listGroups = new ArrayList<>();
                // Success means exactly 200; other codes, other 2xx included, are treated as
                // errors.
                if (response.code() == 200) {
                    // success
                    try {
                        JSONObject jsonRawObject = new JSONObject(response.body().string());
                        // Logs the whole reply under the GetExerciseLesson tag before any field is
                        // read, so the raw JSON shows even when parsing later fails.
                        Log.d("GetExerciseLesson", jsonRawObject.toString());
                        // exercises and its questionGroups array are required; without them no
                        // group is built and an empty list is still reported as success.
                        JSONObject jsonObject = jsonRawObject.getJSONObject("exercises");
                        JSONArray jsonArrayGroupQuestion = jsonObject.getJSONArray("questionGroups");

                        for (int i = 0; i < jsonArrayGroupQuestion.length(); i++) {
                            ArrayList<ModelQAMutilChoice> modelQAMutilChoices = new ArrayList<>();
                            ArrayList<ModelQAOthers> modelQAOthers = new ArrayList<>();

                            // A group needs _id, questions and, below, contentType; a missing one
                            // throws and stops parsing for this and all later groups.
                            String groupId = jsonArrayGroupQuestion.getJSONObject(i).getString("_id");
                            JSONArray jsonArrayQuestions = jsonArrayGroupQuestion.getJSONObject(i).getJSONArray("questions");

                            // Optional group fields each have their own try and default to an
                            // empty string when absent.
                            String groupContent = "";
                            try {
                                groupContent = jsonArrayGroupQuestion.getJSONObject(i).getString("content");
                            } catch (Exception e) {
                                // optional field, keep default
                            }

                            // the group content type is required; a missing one stops the parsing
                            String groupContentType = jsonArrayGroupQuestion.getJSONObject(i).getString("contentType");

                            String groupImageUrl = "";
                            try {
                                groupImageUrl = jsonArrayGroupQuestion.getJSONObject(i).getString("imageUrl");
                            } catch (Exception e) {
                                // optional field, keep default
                            }
                            String groupAudioUrl = "";
                            try {
                                groupAudioUrl = jsonArrayGroupQuestion.getJSONObject(i).getString("audioUrl");
                            } catch (Exception e) {
                                // optional field, keep default
                            }
                            // Kept outside the question loop so they end holding the last values.
                            // A MatchingQuestion followed by a MultiChoiceQuestion tags the group
                            // MultiChoiceQuestion, while modelQAMatching keeps the matching
                            // question read earlier.
                            ModelQAMatching modelQAMatching = null;
                            String qaType = "";
                            for (int j = 0; j < jsonArrayQuestions.length(); j++) {
                                JSONObject questionObject = jsonArrayQuestions.getJSONObject(j);
                                // type decides the branch below and, through qaType, also the
                                // group's type.
                                qaType = questionObject.getString("type");

                                String contentType = questionObject.getString("contentType");
                                String questionId = questionObject.getString("_id");
                                String questionContent = questionObject.getString("content");
                                String imageUrl = "";
                                try {
                                    imageUrl = questionObject.getString("imageUrl");
                                } catch (Exception e) {
                                    // optional field, keep default
                                }
                                String audioUrl = "";
                                try {
                                    audioUrl = questionObject.getString("audioUrl");
                                } catch (Exception e) {
                                    // optional field, keep default
                                }
                                // answer is required for every question type.
                                JSONObject answerRawObject = questionObject.getJSONObject("answer");

                                if (qaType.equals("MatchingQuestion")) {

                                    List<String> listAAnswer = new ArrayList<>();
                                    JSONArray jaArray = answerRawObject.getJSONArray("aAnswers");
                                    for (int pa = 0; pa < jaArray.length(); pa++) {
                                        listAAnswer.add(jaArray.getString(pa));
                                    }

                                    List<String> listBAnswer = new ArrayList<>();
                                    JSONArray jbAnswer = answerRawObject.getJSONArray("bAnswers");
                                    for (int pb = 0; pb < jbAnswer.length(); pb++) {
                                        listBAnswer.add(jbAnswer.getString(pb));
                                    }

                                    // Each rightAnswer entry is an object that Gson converts into
                                    // ModelRightAnswerMatchingQA; a non-object entry throws and
                                    // stops parsing.
                                    JSONArray jsonRightAnswer = answerRawObject.getJSONArray("rightAnswer");
                                    Gson gsonRightAnswer = new Gson();
                                    ArrayList<ModelRightAnswerMatchingQA> modelRightAnswer = new ArrayList<>();
                                    for (int r = 0; r < jsonRightAnswer.length(); r++) {
                                        modelRightAnswer.add(gsonRightAnswer.fromJson(jsonRightAnswer.getJSONObject(r).toString(), ModelRightAnswerMatchingQA.class));
                                    }

                                    // Stored in the single per-group slot, overwriting any earlier
                                    // matching question of the same group.
                                    modelQAMatching = new ModelQAMatching(questionId, qaType, questionContent, contentType, imageUrl, audioUrl, new ModelAnswerMatchingQA(listAAnswer, listBAnswer), modelRightAnswer);
                                } else {
                                    // For non-matching types, answers is a string array and the
                                    // answer's _id is required.
                                    JSONArray answerArray = answerRawObject.getJSONArray("answers");
                                    String answerId = answerRawObject.getString("_id");
                                    List<String> answerList = new ArrayList<>();
                                    for (int a = 0; a < answerArray.length(); a++) {
                                        answerList.add(answerArray.getString(a));
                                    }
                                    List<Integer> rightAnswerList = new ArrayList<>();

                                    // rightAnswer is either an array of indexes or a single index
                                    try {
                                        JSONArray ja = answerRawObject.getJSONArray("rightAnswer");

                                        for (int fl = 0; fl < ja.length(); fl++) {
                                            rightAnswerList.add(ja.getInt(fl));
                                        }
                                    } catch (Exception e) {
                                        // Fallback for a scalar rightAnswer: "rightAnswer": 3
                                        // yields [3], whereas [1, 3] was already read as [1, 3] in
                                        // the try. A value that is neither makes this getInt throw
                                        // past the inner catch.
                                        rightAnswerList.add(answerRawObject.getInt("rightAnswer"));
                                    }
                                    // The exact type MultiChoiceQuestion selects the multi-choice
                                    // list; all other types reach modelQAOthers.
                                    if (qaType.equals("MultiChoiceQuestion")) {

                                        modelQAMutilChoices.add(new ModelQAMutilChoice(questionId, qaType, contentType, questionContent,
                                                imageUrl, audioUrl,
                                                new ModelAnswerOthersQA(answerList, answerId), rightAnswerList));
                                    } else {
                                        modelQAOthers.add(new ModelQAOthers(questionId, qaType, contentType, questionContent,
                                                imageUrl, audioUrl,
                                                new ModelAnswerOthersQA(answerList, answerId), rightAnswerList));
                                    }
                                }
                            }
                            // A group is kept only if it has at least one question and all of them
                            // parsed.
                            if (jsonArrayQuestions.length() > 0) {
                                listGroups.add(new ModelGroupQA(groupId, groupContentType, groupContent, groupImageUrl, groupAudioUrl, modelQAMatching, modelQAOthers, modelQAMutilChoices, qaType));
                            }
                        }
                    } catch (JSONException e) {
                        // Errors are printed and parsing stops, but the groups already built still
                        // reach the view as a success below.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // This request has no category, so an empty string fills that argument.
                    mViewGetExerciseAdvance.getExerciseSuccess(listGroups, "");
                } else {
                    // error
                    String message = "";
                    String code = "";
                    try {
                        // The error reply is read as {"error": {"message", "code"}}. Any field not
                        // reached keeps its empty default, so a body without an error object
                        // reports an empty message and code.
                        JSONObject jsObject = new JSONObject(response.errorBody().string());
                        JSONObject jsErrorObject = jsObject.getJSONObject("error");
                        message = jsErrorObject.getString("message");
                        code = jsErrorObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetExerciseAdvance.getExerciseError(message, code);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure: the throwable's message, possibly null, goes out with an
                // empty code.
                mViewGetExerciseAdvance.getExerciseError(t.getMessage(), "");
            }
        });
    }
}
