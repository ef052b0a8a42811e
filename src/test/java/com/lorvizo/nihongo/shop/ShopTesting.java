package com.lorvizo.nihongo.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.utils.UtilsReference;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import stubs.server.BackendServer;

/** A signed-in account on the stand-in, and the screen changes the shop tests wait for. */
final class ShopTesting {
    private ShopTesting() {
    }

    /** Makes an account with 150 coins, stores its token where the app reads it; returns the account. */
    static JsonObject signIn(BackendServer server) {
        String phone = "849" + ThreadLocalRandom.current().nextInt(10000000, 100000000);
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("coins", 150);
        user.addProperty("exp", 20);
        user.add("trophies", new JsonArray());
        server.users.put(phone, user);
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, phone);
        UtilsReference.getInstance(RuntimeEnvironment.getApplication()).putTOKEN(token);
        return user;
    }

    /** Waits until the activity starts another one, and returns that intent. */
    static Intent next(Activity activity) {
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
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
