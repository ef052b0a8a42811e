package com.lorvizo.nihongo.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.utils.UtilsReference;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import stubs.server.BackendServer;

/** Accounts on the stand-in, and the screen changes the home tests wait for. */
final class HomeTesting {
    private HomeTesting() {
    }

    /** An account as sign-up makes it (phone "84" + 9 digits), not signed in. */
    static JsonObject account(BackendServer server, String password) {
        JsonObject data = server.data("auth");
        String phone = "849" + ThreadLocalRandom.current().nextInt(10000000, 100000000);
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("email", "an@example.vn");
        user.addProperty("password", password);
        user.addProperty("displayName", "An " + phone);
        user.addProperty("avatarUrl", "");
        user.addProperty("createAt", "2024-01-01T00:00:00Z");
        user.addProperty("coins", 120);
        user.addProperty("exp", 35);
        user.add("trophies", data.get("welcomeTrophies").deepCopy());
        JsonObject learned = new JsonObject();
        learned.addProperty("N5", 300);
        user.add("learningTime", learned);
        user.add("activeCourses", data.get("activeCourses").deepCopy());
        server.users.put(phone, user);
        return user;
    }

    /** A signed-in account: its token is stored where the app reads it. */
    static JsonObject signedIn(BackendServer server) {
        JsonObject user = account(server, "abc123");
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, user.get("phone").getAsString());
        UtilsReference.getInstance(RuntimeEnvironment.getApplication()).putTOKEN(token);
        return user;
    }

    /** Lets the main thread's clock run on (delayed posts), then waits for the stand-in's answers. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        TestBackend.waitFor(() -> true);
    }

    /** Waits until the activity starts another one, and returns that intent. */
    static Intent next(Activity activity) {
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Every text shown under the view, one per line. */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
