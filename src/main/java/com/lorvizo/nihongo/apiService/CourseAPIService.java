/*
 * Declares the Retrofit calls behind the online course screens, with paths nested from course to
 * lesson. Typed calls are parsed by Gson through the client's converter. Exercise and
 * daily-exercise content come back as a raw ResponseBody, and results are posted as a JSON
 * RequestBody that the caller builds.
 */
package com.lorvizo.nihongo.apiService;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetGrammarJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKaiwaJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKanjiJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetReadingJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetResultExercise;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVideoPractice;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVocabularyJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelListCourse;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelListLesson;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetEveryExercise;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetHistoryExercise;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The backend's online courses (N5, N4, N3): lessons, their content and exercises, and the daily
 * exercise. auth is "Bearer " + token.
 */
public interface CourseAPIService {
    /**
     * auth is the whole header value, prefix included; Retrofit omits a header whose value is
     * null, so the request would go without it.
     */
    @GET("online-courses")
    Call<ModelListCourse> getListCourse(@Header("Authorization") String auth);

    /**
     * courseId is inserted into the path and URL-encoded by Retrofit.
     */
    @GET("online-courses/{courseId}/online-lessons")
    Call<ModelListLesson> getListLesson(@Header("Authorization") String auth, @Path("courseId") String courseId);

    /**
     * Videos belong to a course, not a lesson, so this call takes the course id.
     */
    @GET("online-courses/{courseId}/videos")
    Call<ModelGetVideoPractice> getVideoPratice(@Header("Authorization") String auth, @Path("courseId") String courseId);

    /**
     * Each kind of lesson content has its own endpoint and Gson model; adding a kind means adding
     * a method and a model.
     */
    @GET("online-lessons/{lessonId}/vocabularies")
    Call<ModelGetVocabularyJson> getListVocabulary(@Header("Authorization") String auth, @Path("lessonId") String lessonId);

    @GET("online-lessons/{lessonId}/kanjis")
    Call<ModelGetKanjiJson> getKanjisLesson(@Header("Authorization") String auth, @Path("lessonId") String lessonId);

    @GET("online-lessons/{lessonId}/grammar")
    Call<ModelGetGrammarJson> getGrammarLesson(@Header("Authorization") String auth, @Path("lessonId") String lessonId);

    @GET("online-lessons/{lessonId}/kaiwa")
    Call<ModelGetKaiwaJson> getKaiwaLesson(@Header("Authorization") String auth, @Path("lessonId") String lessonId);

    /**
     * Retrofit matches path parameters by name, so categoryId coming first in the signature while
     * the URL starts with lessonId is harmless.
     */
    @GET("online-lessons/{lessonId}/readings/{categoryId}")
    Call<ModelGetReadingJson> getReadingAdvance(@Header("Authorization") String auth, @Path("categoryId") String categoryId,
                                                @Path("lessonId") String lessonId);

    /** {"exercises":{"questionGroups":[...]}}, parsed by hand. */
    @GET("online-lessons/{lessonId}/exercises")
    Call<ResponseBody> getExerciseLesson(@Header("Authorization") String auth, @Path("lessonId") String lessonId);

    /** category: vocabulary, kanji, listening-comprehension or reading-comprehension. */
    @GET("online-lessons/{lessonId}/exercises/{category}")
    Call<ResponseBody> getExerciseCategory(@Header("Authorization") String auth, @Path("category") String category,
                                           @Path("lessonId") String lessonId);

    /** body: {"answers":[...]} as JSON. */
    @POST("online-lessons/{lessonId}/exercise-results")
    Call<ModelGetResultExercise> postResultExercise(@Header("Authorization") String auth, @Path("lessonId") String lessonId,
                                                    @Body RequestBody body);

    /**
     * Summary of the daily exercise, parsed by Gson into ModelGetEveryExercise.
     */
    @GET("daily-exercise/info")
    Call<ModelGetEveryExercise> getEveryExerciseInfo(@Header("Authorization") String auth);

    /** {"dailyExercise":{"questionGroups":[...]},"endTimes":...}, parsed by hand. */
    @GET("daily-exercise")
    Call<ResponseBody> getExerciseEvery(@Header("Authorization") String auth);

    /**
     * Past daily exercise attempts for the account identified by the header.
     */
    @GET("daily-exercise/histories")
    Call<ModelGetHistoryExercise> getExerciseHistory(@Header("Authorization") String auth);

    /** body: {"answers":[...]} as JSON. */
    @POST("daily-exercise/results")
    Call<ModelGetResultExercise> postResultEveryExercise(@Header("Authorization") String auth, @Body RequestBody body);
}
