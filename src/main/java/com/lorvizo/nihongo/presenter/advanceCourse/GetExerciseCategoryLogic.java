/*
 * Requests the exercises of one category in a lesson from the course API and turns the JSON reply
 * into a list of ModelGroupQA objects for the view. getExerciseCategory sends the call with a
 * bearer token and returns at once. The Retrofit callback then either parses the body of a 200
 * reply or reads the server's error object, and reports to the ViewGetExerciseAdvance given to the
 * constructor. Each question is sorted by its type into a single per-group matching slot or one of
 * two lists.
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

public class GetExerciseCategoryLogic implements GetExerciseCategoryProcess {
    /**
     * Receives every outcome: getExerciseSuccess after a 200 reply, getExerciseError after any
     * other status or a transport failure.
     */
    private ViewGetExerciseAdvance mViewGetExerciseAdvance;
    private CourseAPIService mCourseAPIService;

    public GetExerciseCategoryLogic(ViewGetExerciseAdvance viewGetExerciseAdvance) {
        this.mViewGetExerciseAdvance = viewGetExerciseAdvance;
    }

    @Override
    public void getExerciseCategory(String token, String category, String lessonId) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // The caller passes the bare token and the "Bearer " prefix is added here. enqueue runs
        // the call asynchronously, so this method returns before either view callback fires.
        mCourseAPIService.getExerciseCategory("Bearer " + token, category, lessonId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Created before the status check so the success path always hands the view a
                // list, empty when nothing could be parsed.
                ArrayList<ModelGroupQA> listGroups = new ArrayList<>();
                // Only status 200 counts as success; any other status, other 2xx codes included,
                // takes the error branch.
                if (response.code() == 200) {
                    // success
                    try {
                        // The reply must look like {"exercises": {"questionGroups": [...]}}. A
                        // missing key throws JSONException before any group is built.
                        JSONObject jsonRawObject = new JSONObject(response.body().string());
                        JSONObject jsonObject = jsonRawObject.getJSONObject("exercises");
                        JSONArray jsonArrayGroupQuestion = jsonObject.getJSONArray("questionGroups");

                        for (int i = 0; i < jsonArrayGroupQuestion.length(); i++) {
                            ArrayList<ModelQAMutilChoice> modelQAMutilChoices = new ArrayList<>();
                            ArrayList<ModelQAOthers> modelQAOthers = new ArrayList<>();

                            // _id and questions are required: if either is missing, the
                            // JSONException ends parsing of this group and every later one.
                            String groupId = jsonArrayGroupQuestion.getJSONObject(i).getString("_id");
                            JSONArray jsonArrayQuestions = jsonArrayGroupQuestion.getJSONObject(i).getJSONArray("questions");

                            // Each optional group field has its own try, so one absent field
                            // becomes an empty string without stopping the others from being read.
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

                            // Declared outside the question loop, so afterwards both hold the last
                            // values seen. qaType becomes the type of the group's final question,
                            // so MultiChoiceQuestion then MatchingQuestion tags the group
                            // MatchingQuestion. modelQAMatching stays null if no question is a
                            // match.
                            ModelQAMatching modelQAMatching = null;
                            String qaType = "";
                            for (int j = 0; j < jsonArrayQuestions.length(); j++) {
                                JSONObject questionObject = jsonArrayQuestions.getJSONObject(j);

                                qaType = questionObject.getString("type");

                                // contentType, _id and content are required for every question;
                                // imageUrl and audioUrl below fall back to an empty string.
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

                                    // Each rightAnswer entry must be a JSON object; it is turned
                                    // back into text and mapped by Gson onto
                                    // ModelRightAnswerMatchingQA, so its keys must match that
                                    // class.
                                    JSONArray jsonRightAnswer = answerRawObject.getJSONArray("rightAnswer");
                                    Gson gsonRightAnswer = new Gson();
                                    ArrayList<ModelRightAnswerMatchingQA> modelRightAnswer = new ArrayList<>();
                                    for (int r = 0; r < jsonRightAnswer.length(); r++) {
                                        modelRightAnswer.add(gsonRightAnswer.fromJson(jsonRightAnswer.getJSONObject(r).toString(), ModelRightAnswerMatchingQA.class));
                                    }

                                    // A group holds one matching question: a later
                                    // MatchingQuestion in the same group replaces this one, and
                                    // matching questions never enter the two lists.
                                    modelQAMatching = new ModelQAMatching(questionId, qaType, questionContent, contentType, imageUrl, audioUrl, new ModelAnswerMatchingQA(listAAnswer, listBAnswer), modelRightAnswer);
                                } else {
                                    // Other types carry a string array of choices plus the
                                    // answer's own _id, both required.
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
                                        // Reached when rightAnswer is not an array of integers.
                                        // "rightAnswer": [0, 2] gives [0, 2] above, while
                                        // "rightAnswer": 1 gives [1] here. If this getInt also
                                        // fails, its exception escapes the inner try and ends
                                        // parsing.
                                        rightAnswerList.add(answerRawObject.getInt("rightAnswer"));
                                    }

                                    // Only the exact type MultiChoiceQuestion goes to the
                                    // multi-choice list; every other non-matching type, unknown
                                    // ones included, goes to modelQAOthers.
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
                            // Groups with an empty questions array are dropped. A group is added
                            // only after all its questions parse, so one failing question loses
                            // its whole group.
                            if (jsonArrayQuestions.length() > 0) {
                                listGroups.add(new ModelGroupQA(groupId, groupContentType, groupContent, groupImageUrl, groupAudioUrl, modelQAMatching, modelQAOthers, modelQAMutilChoices, qaType));
                            }

                        }

                    } catch (JSONException e) {
                        // Parse errors are only printed. Groups finished before the failure are
                        // still sent below as a success, so a malformed group shortens the list
                        // instead of producing an error callback.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("GetExerciseCategory", "" + listGroups.size());
                    // The requested category is handed back with the groups.
                    mViewGetExerciseAdvance.getExerciseSuccess(listGroups, category);
                } else {
                    // error
                    String message = "";
                    // The error body is read as {"error": {"message": ..., "code": ...}}. A body
                    // with a message but no code reports that message with an empty code; an
                    // unreadable body reports both empty.
                    String code = "";
                    try {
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
                // With no HTTP reply, the throwable's message, which may be null, goes out with an
                // empty code.
                mViewGetExerciseAdvance.getExerciseError(t.getMessage(), "");
            }
        });
    }
}
