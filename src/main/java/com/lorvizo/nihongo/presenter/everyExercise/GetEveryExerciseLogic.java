/*
 * Fetches the daily exercise as raw JSON and converts it by hand into a list of question groups
 * for the view. Each group's questions are sorted by their "type": matching questions become one
 * matching model, multiple-choice questions go to one list, and every other type goes to a second
 * list. Groups are built in response order, and a group with no questions is left out. On a 200
 * response the view gets the list and the "endTimes" text. Otherwise it gets the server's error
 * message and status, or 0 when no response arrived.
 */
package com.lorvizo.nihongo.presenter.everyExercise;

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
import com.lorvizo.nihongo.view.everyExercise.interface_view.ViewGetEveryExercise;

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
 * Presenter that holds the view and reports each request's outcome to it through one of two
 * callbacks.
 */
public class GetEveryExerciseLogic implements GetEveryExerciseProcess {

    private ViewGetEveryExercise mViewGetEveryExercise;
    private CourseAPIService mCourseAPIService;

    public GetEveryExerciseLogic(ViewGetEveryExercise viewGetEveryExercise) {
        this.mViewGetEveryExercise = viewGetEveryExercise;
    }

    @Override
    public void getEveryExercise(String access_token) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // The response is typed as a raw ResponseBody, so the JSON is walked manually below
        // instead of being mapped to a model.
        mCourseAPIService.getExerciseEvery("Bearer " + access_token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Created for every response, so groups from earlier calls never carry over.
                ArrayList<ModelGroupQA> listGroups = new ArrayList<>();
                if (response.code() == 200) {
                    // Stays "" if parsing fails before "endTimes" is read, for example when
                    // "dailyExercise" is missing.
                    String endTimes = "";
                    try {
                        // OkHttp's string() consumes the body, so the body can be read only once.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONObject dailyExercise = jsonObject.getJSONObject("dailyExercise");
                        endTimes = jsonObject.getString("endTimes");
                        JSONArray jsonArrayGroupQAs = dailyExercise.getJSONArray("questionGroups");
                        JSONObject jsonObjectQA;
                        JSONArray jsonArrayQAs;

                        // Any required key that is missing, such as a group's "_id", "questions"
                        // or "contentType", throws JSONException and ends the whole loop. The
                        // groups finished before that point are still reported.
                        for (int i = 0; i < jsonArrayGroupQAs.length(); i++) {
                            ArrayList<ModelQAMutilChoice> qaMutilCs = new ArrayList<>();
                            ArrayList<ModelQAOthers> qaOtherses = new ArrayList<>();
                            // Each group gets fresh question lists, so questions never leak into
                            // the next group.
                            String _id = jsonArrayGroupQAs.getJSONObject(i).getString("_id");
                            jsonArrayQAs = jsonArrayGroupQAs.getJSONObject(i).getJSONArray("questions");
                            String typeGQ = "";
                            String contentGQ = "";
                            String imageUrl_GQ = "";
                            String audioUrl_GQ = "";
                            String urlImage = "";
                            String urlAudio = "";

                            // Group content, image and audio URLs are optional: a missing key
                            // leaves "" because the exception is swallowed.
                            try {
                                contentGQ = jsonArrayGroupQAs.getJSONObject(i).getString("content");
                            } catch (Exception e) {

                            }
                            typeGQ = jsonArrayGroupQAs.getJSONObject(i).getString("contentType");

                            try {
                                imageUrl_GQ = jsonArrayGroupQAs.getJSONObject(i).getString("imageUrl");
                            } catch (Exception e) {

                            }
                            try {
                                audioUrl_GQ = jsonArrayGroupQAs.getJSONObject(i).getString("audioUrl");
                            } catch (Exception e) {

                            }

                            // Stays null unless the group contains a "MatchingQuestion". When
                            // there are several, each one replaces the one before.
                            ModelQAMatching modelQAMatching = null;
                            // After the inner loop this holds the type of the group's last
                            // question, which is the type passed to the group model.
                            String typeQAms = "";

                            for (int j = 0; j < jsonArrayQAs.length(); j++) {
                                // Unlike the optional media URLs, a question's "type",
                                // "contentType", "_id", "content" and "answer" are required.
                                typeQAms = jsonArrayQAs.getJSONObject(j).getString("type");
                                jsonObjectQA = jsonArrayQAs.getJSONObject(j);
                                String qa_contentType = jsonObjectQA.getString("contentType");
                                String qa_id = jsonObjectQA.getString("_id");
                                String qa_content = jsonObjectQA.getString("content");
                                // The URLs are reset for each question so that one question's
                                // media never carries over to the next when the key is absent.
                                urlImage = "";
                                urlAudio = "";
                                try {
                                    urlImage = jsonObjectQA.getString("imageUrl");
                                } catch (Exception e) {

                                }
                                try {
                                    urlAudio = jsonObjectQA.getString("audioUrl");
                                } catch (Exception e) {

                                }

                                JSONObject jsonObjectAnswer = jsonObjectQA.getJSONObject("answer");

                                // Matching answers use two parallel string lists, "aAnswers" and
                                // "bAnswers", plus a list of right-answer objects. Every other
                                // type uses one "answers" list with integer right answers.
                                if (typeQAms.equals("MatchingQuestion")) {
                                    List<String> aAnswers = new ArrayList<>();
                                    JSONArray jsonA = jsonObjectAnswer.getJSONArray("aAnswers");
                                    for (int x = 0; x < jsonA.length(); x++) {
                                        aAnswers.add(jsonA.getString(x));
                                    }
                                    List<String> bAnswers = new ArrayList<>();
                                    JSONArray jsonB = jsonObjectAnswer.getJSONArray("bAnswers");
                                    for (int x = 0; x < jsonB.length(); x++) {
                                        bAnswers.add(jsonB.getString(x));
                                    }

                                    JSONArray jsRightAswer = jsonObjectAnswer.getJSONArray("rightAnswer");

                                    // Each right-answer object is turned back into text and mapped
                                    // by Gson onto ModelRightAnswerMatchingQA by field name.
                                    Gson gson = new Gson();
                                    ArrayList<ModelRightAnswerMatchingQA> match =
                                            new ArrayList<ModelRightAnswerMatchingQA>();

                                    for (int e = 0; e < jsRightAswer.length(); e++) {
                                        match.add(
                                                gson.fromJson(
                                                        jsRightAswer.getJSONObject(e).toString()
                                                        , ModelRightAnswerMatchingQA.class
                                                )
                                        );
                                    }

                                    ModelAnswerMatchingQA modelAnswerMatchingQA =
                                            new ModelAnswerMatchingQA(aAnswers, bAnswers);

                                    modelQAMatching =
                                            new ModelQAMatching(
                                                    qa_id, typeQAms
                                                    , qa_content, qa_contentType
                                                    , urlImage, urlAudio, modelAnswerMatchingQA
                                                    , match
                                            );
                                } else {
                                    // Multiple-choice and other question types share the same
                                    // answer shape, with an "answers" array and an answer "_id",
                                    // so they are parsed once and sorted only at the end.
                                    JSONArray jsAnswers = jsonObjectAnswer.getJSONArray("answers");
                                    String answer_id = jsonObjectAnswer.getString("_id");
                                    List<String> answers = new ArrayList<>();
                                    for (int l = 0; l < jsAnswers.length(); l++) {
                                        answers.add(jsAnswers.getString(l));
                                    }
                                    List<Integer> rightAnswer = new ArrayList<>();
                                    // For example, "rightAnswer": [1, 3] yields [1, 3], and
                                    // "rightAnswer": 2 throws on getJSONArray and yields [2].
                                    try {
                                        JSONArray jsarrRightAnswer = jsonObjectAnswer.getJSONArray("rightAnswer");
                                        for (int x = 0; x < jsarrRightAnswer.length(); x++) {
                                            rightAnswer.add(jsarrRightAnswer.getInt(x));
                                        }
                                    } catch (Exception e) {
                                        // "rightAnswer" may be a single value instead of an array
                                        rightAnswer.add(jsonObjectAnswer.getInt("rightAnswer"));
                                    }
                                    // The type match is exact and case-sensitive. Any type other
                                    // than "MultiChoiceQuestion" and "MatchingQuestion" goes to
                                    // the other list.
                                    if (typeQAms.equals("MultiChoiceQuestion"))
                                        qaMutilCs.add(new ModelQAMutilChoice(
                                                qa_id, typeQAms, qa_contentType, qa_content, urlImage,
                                                urlAudio, new ModelAnswerOthersQA(answers, answer_id), rightAnswer));
                                    else
                                        qaOtherses.add(new ModelQAOthers(
                                                qa_id, typeQAms, qa_contentType, qa_content, urlImage,
                                                urlAudio, new ModelAnswerOthersQA(answers, answer_id), rightAnswer
                                        ));

                                }
                            }
                            // For example, with three groups where one has an empty "questions"
                            // array, the view receives two groups.
                            if (jsonArrayQAs.length() > 0) listGroups.add(new ModelGroupQA(
                                    _id, typeGQ, contentGQ, imageUrl_GQ, audioUrl_GQ, modelQAMatching, qaOtherses, qaMutilCs, typeQAms
                            ));
                        }
                    } catch (JSONException e) {
                        // The exception is logged and parsing stops, but execution falls through
                        // to the success callback with whatever was built.
                        e.printStackTrace();
                        Log.d("GetEveryExercise", e.getLocalizedMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("GetEveryExercise", e.getLocalizedMessage());
                    }
                    Log.d("GetEveryExercise", listGroups.size() + "");
                    // This is reached for every 200 response, even one that parsed into an empty
                    // list or failed partway through.
                    mViewGetEveryExercise.getEveryExerciseSuccess(listGroups, endTimes);
                } else {
                    // Unlike the exercise-info request, this branch reads "error.message" rather
                    // than "error.code". It stays "" if the error body cannot be parsed.
                    String error_message = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                        error_message = jsonObjectError.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetEveryExercise.getEveryExerciseError(error_message, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The throwable's message is passed on as it is, so it may be null. Status 0 marks
                // that no HTTP response was received.
                mViewGetEveryExercise.getEveryExerciseError(t.getMessage(), 0);
            }
        });
    }

}
