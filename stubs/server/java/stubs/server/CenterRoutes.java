package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.UUID;

/**
 * The backend stand-in's endpoints of this area (see BackendServer): the Kohi center's branches, their
 * courses and classes, registering for a class and cancelling it, the user's classes with their
 * lessons, lesson ratings and notifications, and the center transactions. Per account it keeps
 * centerClasses [{classId, status, ratings {lessonIndex: {rating, feedback}}}] (status "registered"
 * while the center has not confirmed it, "studying" once it has; the center confirms at its desk,
 * outside the app) and centerTransactions [{_id, classId, content, amount, status, createdAt}].
 * A user has at most one registration waiting. Content: data/center.json.
 */
class CenterRoutes {
    static void register(BackendServer s) {
        JsonObject data = s.data("center");

        s.on("GET", "/center/branches", req -> {
            req.user();
            JsonObject out = new JsonObject();
            out.add("branches", data.get("branches"));
            return out;
        });

        s.on("GET", "/center/branches/{branchId}/courses", req -> {
            req.user();
            String branchId = branch(data, req.param("branchId"));
            JsonArray courses = new JsonArray();
            for (JsonElement el : data.getAsJsonArray("courses")) {
                if (el.getAsJsonObject().get("branchId").getAsString().equals(branchId)) courses.add(el);
            }
            JsonObject out = new JsonObject();
            out.add("courses", courses);
            return out;
        });

        s.on("GET", "/center/branches/{branchId}/classes", req -> {
            req.user();
            String branchId = branch(data, req.param("branchId"));
            JsonArray classes = new JsonArray();
            for (JsonElement el : data.getAsJsonArray("classes")) {
                JsonObject c = el.getAsJsonObject();
                if (!c.get("branchId").getAsString().equals(branchId)) continue;
                JsonObject out = new JsonObject();
                for (String key : new String[]{"_id", "name", "courseId", "schedule", "startDate"}) out.add(key, c.get(key));
                classes.add(out);
            }
            JsonObject out = new JsonObject();
            out.add("classes", classes);
            return out;
        });

        s.on("POST", "/center/classes/{classId}/register", req -> {
            JsonObject user = req.user();
            JsonObject c = find(data.getAsJsonArray("classes"), req.param("classId"), "E_CLASS_NOT_FOUND", "Không tìm thấy lớp học");
            if (!c.get("courseId").getAsString().equals(req.required("courseId"))) {
                throw new BackendServer.ApiError(400, "E_CLASS_NOT_IN_COURSE", "Lớp học không thuộc khóa học này");
            }
            JsonArray mine = list(user, "centerClasses");
            for (JsonElement el : mine) {
                JsonObject m = el.getAsJsonObject();
                if (m.get("classId").getAsString().equals(c.get("_id").getAsString())) {
                    throw new BackendServer.ApiError(400, "E_ALREADY_REGISTERED", "Bạn đã đăng ký lớp này");
                }
                if (m.get("status").getAsString().equals("registered")) {
                    throw new BackendServer.ApiError(400, "E_REGISTER_PENDING",
                            "Bạn đang có một đăng ký chờ xác nhận, hãy hủy đăng ký đó trước");
                }
            }
            JsonObject m = new JsonObject();
            m.add("classId", c.get("_id"));
            m.addProperty("status", "registered");
            mine.add(m);
            JsonObject course = find(data.getAsJsonArray("courses"), c.get("courseId").getAsString(), "", "");
            JsonObject t = new JsonObject();
            t.addProperty("_id", UUID.randomUUID().toString());
            t.add("classId", c.get("_id"));
            t.addProperty("content", "Học phí " + course.get("name").getAsString() + " - lớp " + c.get("name").getAsString());
            t.add("amount", course.get("fee"));
            t.addProperty("status", "pending");
            t.addProperty("createdAt", Instant.now().toString());
            list(user, "centerTransactions").add(t);
            return msg("Đăng ký thành công, trung tâm sẽ liên hệ với bạn để xác nhận");
        });

        s.on("DELETE", "/center/registration", req -> {
            JsonObject user = req.user();
            JsonArray mine = list(user, "centerClasses");
            for (int i = 0; i < mine.size(); i++) {
                JsonObject m = mine.get(i).getAsJsonObject();
                if (!m.get("status").getAsString().equals("registered")) continue;
                mine.remove(i);
                for (JsonElement el : list(user, "centerTransactions")) {
                    JsonObject t = el.getAsJsonObject();
                    if (t.get("classId").equals(m.get("classId")) && t.get("status").getAsString().equals("pending")) {
                        t.addProperty("status", "cancelled");
                    }
                }
                return msg("Đã hủy đăng ký");
            }
            throw new BackendServer.ApiError(400, "E_NO_PENDING_REGISTER", "Bạn không có đăng ký nào đang chờ");
        });

        s.on("GET", "/center/classes/me", req -> {
            JsonArray classes = new JsonArray();
            for (JsonElement el : list(req.user(), "centerClasses")) {
                JsonObject m = el.getAsJsonObject();
                JsonObject out = summary(data, m);
                out.add("status", m.get("status"));
                classes.add(out);
            }
            JsonObject out = new JsonObject();
            out.add("classes", classes);
            return out;
        });

        s.on("GET", "/center/classes/me/{classId}", req -> {
            JsonObject m = membership(req.user(), req.param("classId"));
            JsonObject c = find(data.getAsJsonArray("classes"), req.param("classId"), "", "");
            JsonObject info = summary(data, m);
            info.add("teacher", c.get("teacher"));
            info.add("status", m.get("status"));
            JsonArray lessons = new JsonArray();
            for (JsonElement el : c.getAsJsonArray("lessons")) {
                JsonObject lesson = el.getAsJsonObject().deepCopy();
                JsonElement rated = ratings(m).get(lesson.get("index").getAsString());
                if (rated != null) {
                    lesson.add("rating", rated.getAsJsonObject().get("rating"));
                    lesson.add("feedback", rated.getAsJsonObject().get("feedback"));
                }
                lessons.add(lesson);
            }
            info.add("lessons", lessons);
            JsonObject out = new JsonObject();
            out.add("class", info);
            return out;
        });

        s.on("GET", "/center/classes/{classId}/notifications", req -> {
            membership(req.user(), req.param("classId"));
            JsonObject out = new JsonObject();
            out.add("notifications", find(data.getAsJsonArray("classes"), req.param("classId"), "", "").get("notifications"));
            return out;
        });

        s.on("POST", "/center/classes/{classId}/lessons/{lessonId}/rating", req -> {
            JsonObject m = membership(req.user(), req.param("classId"));
            if (!m.get("status").getAsString().equals("studying")) {
                throw new BackendServer.ApiError(403, "E_NOT_STUDYING", "Bạn chưa vào học lớp này");
            }
            String index = req.param("lessonId");
            boolean found = false;
            for (JsonElement el : find(data.getAsJsonArray("classes"), req.param("classId"), "", "").getAsJsonArray("lessons")) {
                found |= el.getAsJsonObject().get("index").getAsString().equals(index);
            }
            if (!found) throw new BackendServer.ApiError(404, "E_LESSON_NOT_FOUND", "Không tìm thấy buổi học");
            int rating = Integer.parseInt(req.required("rating"));
            if (rating < 1 || rating > 5) {
                throw new BackendServer.ApiError(400, "E_INVALID_RATING", "Hãy chọn từ 1 đến 5 sao");
            }
            JsonObject out = new JsonObject();
            out.addProperty("lessonId", Integer.parseInt(index));
            out.addProperty("rating", rating);
            out.addProperty("feedback", req.param("feedback") == null ? "" : req.param("feedback"));
            ratings(m).add(index, out);
            return out;
        });

        s.on("GET", "/center/transactions", req -> {
            JsonArray all = list(req.user(), "centerTransactions");
            JsonArray newestFirst = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) newestFirst.add(all.get(i));
            JsonObject out = new JsonObject();
            out.add("transactions", newestFirst);
            return out;
        });
    }

    /** The account's list under key, made empty on first use. */
    static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    /** A registration's ratings by lesson index, made empty on first use. */
    static JsonObject ratings(JsonObject m) {
        if (!m.has("ratings")) m.add("ratings", new JsonObject());
        return m.getAsJsonObject("ratings");
    }

    static JsonObject find(JsonArray items, String id, String code, String message) {
        for (JsonElement el : items) {
            if (el.getAsJsonObject().get("_id").getAsString().equals(id)) return el.getAsJsonObject();
        }
        throw new BackendServer.ApiError(404, code, message);
    }

    static String branch(JsonObject data, String id) {
        return find(data.getAsJsonArray("branches"), id, "E_BRANCH_NOT_FOUND", "Không tìm thấy cơ sở").get("_id").getAsString();
    }

    /** The caller's registration for the class, or 403 when there is none. */
    static JsonObject membership(JsonObject user, String classId) {
        for (JsonElement el : list(user, "centerClasses")) {
            if (el.getAsJsonObject().get("classId").getAsString().equals(classId)) return el.getAsJsonObject();
        }
        throw new BackendServer.ApiError(403, "E_NOT_IN_CLASS", "Bạn không thuộc lớp học này");
    }

    /** _id, name, branchName and schedule of a registration's class. */
    static JsonObject summary(JsonObject data, JsonObject m) {
        JsonObject c = find(data.getAsJsonArray("classes"), m.get("classId").getAsString(), "", "");
        JsonObject out = new JsonObject();
        out.add("_id", c.get("_id"));
        out.add("name", c.get("name"));
        out.add("branchName", find(data.getAsJsonArray("branches"), c.get("branchId").getAsString(), "", "").get("name"));
        out.add("schedule", c.get("schedule"));
        return out;
    }

    static JsonObject msg(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("msg", text);
        return out;
    }
}
