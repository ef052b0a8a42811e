package com.lorvizo.nihongo.lesson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.utils.UtilsReference;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import stubs.server.BackendServer;

/** A signed-in account on the stand-in, the lesson content as the app fetches it, and waits. */
final class LessonTesting {
    static String token;

    private LessonTesting() {
    }

    /**
     * Makes an account with the sign-up progress (each level at lesson 1, the first three lessons
     * open), stores its token where the app reads it; returns the account.
     */
    static JsonObject signIn(BackendServer server) {
        String phone = "847" + UUID.randomUUID().toString().replaceAll("\\D", "").substring(0, 8);
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.add("trophies", new JsonArray());
        user.add("learningTime", new JsonObject());
        user.add("activeCourses", server.data("auth").get("activeCourses").deepCopy());
        server.users.put(phone, user);
        token = UUID.randomUUID().toString();
        server.tokens.put(token, phone);
        UtilsReference.getInstance(RuntimeEnvironment.getApplication()).putTOKEN(token);
        return user;
    }

    /** The account's N5 progress: current lesson (1-based), status, and the best score of lesson 1. */
    static void progressN5(JsonObject user, int current, int status, int... best) {
        JsonObject n5 = user.getAsJsonArray("activeCourses").get(0).getAsJsonObject();
        n5.addProperty("currentLessonIndex", current);
        n5.addProperty("activeStatus", status);
        JsonArray records = new JsonArray();
        for (int b : best) {
            JsonObject record = new JsonObject();
            record.addProperty("best", b);
            records.add(record);
        }
        n5.add("records", records);
    }

    static CourseAPIService api() {
        return ApiUtils.courseAPIService();
    }

    static String auth() {
        return "Bearer " + token;
    }

    /** Waits until the activity starts another one, and returns that intent. */
    static Intent next(Activity activity) {
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
