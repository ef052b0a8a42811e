package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The backend stand-in's endpoints of this area (see BackendServer): countries, phone OTPs (printed
 * to the log as the SMS gateway would text them), accounts, tokens, the push id, inventory, learning
 * time, course progress and the EXP ranking. An account is a JsonObject in s.users (phone ->
 * account) holding phone, email, password, displayName, avatarUrl, createAt, oneSignalId, coins, exp,
 * trophies[], learningTime {course: minutes} and activeCourses[] (N5, N4, N3: currentLessonIndex,
 * activeLessonIndex, activeStatus, records[{best}]); other areas may read and change these keys.
 * Content: data/auth.json.
 */
class AuthRoutes {
    static void register(BackendServer s) {
        JsonObject data = s.data("auth");

        s.on("GET", "/locales", req -> {
            JsonObject out = new JsonObject();
            out.add("locales", data.get("locales"));
            return out;
        });

        s.on("POST", "/auth/confirm-phone", req -> {
            String phone = validPhone(req.required("phone"));
            if (s.users.containsKey(phone)) {
                throw new BackendServer.ApiError(400, "E_PHONE_EXISTS", "Số điện thoại đã được đăng ký");
            }
            sendOtp(s, phone);
            return msg("Mã xác nhận đã được gửi tới số " + phone);
        });

        s.on("POST", "/auth/confirm-otp", req -> {
            String phone = phone(req.required("phone"));
            checkOtp(s, phone, req.required("otp"));
            return msg("Xác nhận số điện thoại thành công");
        });

        s.on("POST", "/auth/register", req -> {
            String phone = validPhone(req.required("phone"));
            checkOtp(s, phone, req.required("otp"));
            if (s.users.containsKey(phone)) {
                throw new BackendServer.ApiError(400, "E_PHONE_EXISTS", "Số điện thoại đã được đăng ký");
            }
            JsonObject user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("email", req.required("email"));
            user.addProperty("password", req.required("password"));
            user.addProperty("displayName", phone);
            user.addProperty("avatarUrl", "");
            user.addProperty("createAt", Instant.now().toString());
            user.addProperty("coins", data.get("startCoins").getAsInt());
            user.addProperty("exp", 0);
            user.add("trophies", data.get("welcomeTrophies").deepCopy());
            user.add("learningTime", new JsonObject());
            user.add("activeCourses", data.get("activeCourses").deepCopy());
            s.users.put(phone, user);
            s.otps.remove(phone);
            return token(s, phone);
        });

        s.on("POST", "/auth/sign-in", req -> {
            JsonObject user = s.users.get(phone(req.required("phone")));
            if (user == null) {
                throw new BackendServer.ApiError(400, "E_USER_NOT_FOUND", "Tài khoản không tồn tại");
            }
            if (!user.get("password").getAsString().equals(req.required("password"))) {
                throw new BackendServer.ApiError(400, "E_WRONG_PASSWORD", "Mật khẩu không đúng");
            }
            return token(s, user.get("phone").getAsString());
        });

        s.on("POST", "/auth/token", req -> info(req.user()));

        s.on("GET", "/me", req -> info(req.user()));

        s.on("PUT", "/me/password", req -> {
            JsonObject user = req.user();
            if (!user.get("password").getAsString().equals(req.required("oldPassword"))) {
                throw new BackendServer.ApiError(400, "E_WRONG_PASSWORD", "Mật khẩu cũ không đúng");
            }
            user.addProperty("password", req.required("newPassword"));
            return msg("Đổi mật khẩu thành công");
        });

        s.on("POST", "/auth/forget-password", req -> {
            String phone = validPhone(req.required("phone"));
            if (!s.users.containsKey(phone)) {
                throw new BackendServer.ApiError(400, "E_USER_NOT_FOUND", "Tài khoản không tồn tại");
            }
            sendOtp(s, phone);
            JsonObject out = msg("Mã xác nhận đã được gửi tới số " + phone);
            out.addProperty("phone", phone);
            return out;
        });

        s.on("POST", "/auth/reset-password", req -> {
            String phone = phone(req.required("phone"));
            checkOtp(s, phone, req.required("code"));
            String password = req.required("password");
            s.users.get(phone).addProperty("password", password);
            s.otps.remove(phone);
            return msg("Đặt lại mật khẩu thành công");
        });

        s.on("PUT", "/me/onesignal", req -> {
            req.user().addProperty("oneSignalId", req.required("oneSignalId"));
            return msg("OK");
        });

        s.on("GET", "/me/inventory", req -> {
            JsonObject user = req.user();
            JsonObject out = new JsonObject();
            out.add("coins", user.get("coins"));
            out.add("exp", user.get("exp"));
            out.add("trophies", user.get("trophies"));
            return out;
        });

        s.on("GET", "/learning-routes", req -> {
            req.user();
            JsonObject out = new JsonObject();
            out.add("routes", data.get("learningRoutes"));
            return out;
        });

        // The user's minutes per route, in the order of the routes.
        s.on("GET", "/me/learning-time", req -> {
            JsonObject learned = req.user().getAsJsonObject("learningTime");
            JsonArray routes = new JsonArray();
            for (JsonElement route : data.getAsJsonArray("learningRoutes")) {
                String course = route.getAsJsonObject().get("course").getAsString();
                JsonObject mine = new JsonObject();
                mine.addProperty("course", course);
                mine.addProperty("time", learned.has(course) ? learned.get(course).getAsInt() : 0);
                routes.add(mine);
            }
            JsonObject out = new JsonObject();
            out.add("routes", routes);
            return out;
        });

        // One more minute of learning in a course (the session is what was studied).
        s.on("POST", "/me/learning-time", req -> {
            JsonObject learned = req.user().getAsJsonObject("learningTime");
            String course = req.required("course");
            boolean known = false;
            for (JsonElement route : data.getAsJsonArray("learningRoutes")) {
                known |= route.getAsJsonObject().get("course").getAsString().equals(course);
            }
            if (!known) {
                throw new BackendServer.ApiError(400, "E_COURSE_NOT_FOUND", "Không có khóa học " + course);
            }
            learned.addProperty(course, (learned.has(course) ? learned.get(course).getAsInt() : 0) + 1);
            return msg("OK");
        });

        // The ten accounts with the most EXP, highest first.
        s.on("GET", "/rankings/exp", req -> {
            req.user();
            List<JsonObject> users = new ArrayList<>(s.users.values());
            users.sort(Comparator.comparingInt(AuthRoutes::exp).reversed());
            JsonArray rankings = new JsonArray();
            for (JsonObject user : users.subList(0, Math.min(10, users.size()))) {
                JsonObject row = new JsonObject();
                row.add("displayName", user.has("displayName") ? user.get("displayName") : user.get("phone"));
                row.addProperty("exp", exp(user));
                rankings.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("rankings", rankings);
            return out;
        });

        s.on("GET", "/me/active-courses", req -> {
            JsonObject out = new JsonObject();
            out.add("activeCourses", req.user().get("activeCourses"));
            return out;
        });
    }

    /** The phone as accounts are kept: country code and digits ("+84 912.." and "0912.." give "84912.."). */
    static String phone(String raw) {
        String phone = raw.trim();
        if (phone.startsWith("+")) return phone.substring(1);
        if (phone.startsWith("0")) return "84" + phone.substring(1);
        return phone;
    }

    /** phone() of a number an OTP can go to: 9 to 15 digits (an empty field on sign-up arrives as "84"). */
    private static String validPhone(String raw) {
        String phone = phone(raw);
        if (!phone.matches("\\d{9,15}")) {
            throw new BackendServer.ApiError(400, "E_PHONE_INVALID", "Số điện thoại không hợp lệ");
        }
        return phone;
    }

    private static void sendOtp(BackendServer s, String phone) {
        String otp = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        s.otps.put(phone, otp);
        System.out.println("[SMS] to " + phone + ": ma xac nhan cua ban la " + otp);
    }

    private static void checkOtp(BackendServer s, String phone, String otp) {
        if (!otp.equals(s.otps.get(phone))) {
            throw new BackendServer.ApiError(400, "E_OTP_INVALID", "Mã xác nhận không đúng");
        }
    }

    private static JsonObject token(BackendServer s, String phone) {
        String token = UUID.randomUUID().toString();
        s.tokens.put(token, phone);
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", token);
        return out;
    }

    private static JsonObject info(JsonObject user) {
        JsonObject account = new JsonObject();
        account.addProperty("_id", user.get("phone").getAsString());
        for (String key : new String[]{"phone", "email", "displayName", "avatarUrl", "createAt"}) {
            account.add(key, user.get(key));
        }
        JsonObject out = new JsonObject();
        out.add("user", account);
        return out;
    }

    private static int exp(JsonObject user) {
        return user.has("exp") ? user.get("exp").getAsInt() : 0;
    }

    private static JsonObject msg(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("msg", text);
        return out;
    }
}
