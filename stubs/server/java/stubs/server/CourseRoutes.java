package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * The backend stand-in's endpoints of this area (see BackendServer): the online courses (N5, N4, N3)
 * and their lessons, each lesson keyed by the caller's progress in that course (the account's
 * activeCourses entry of the same level, see AuthRoutes), the lessons' content (vocabulary, kanji,
 * grammar, kaiwa) for lessons not locked to the caller, a course's practice videos and the everyday
 * readings. Content: data/course.json.
 */
class CourseRoutes {
    static void register(BackendServer s) {
        JsonObject data = s.data("course");

        s.on("GET", "/online-courses", req -> {
            req.user();
            JsonArray courses = new JsonArray();
            for (JsonElement el : data.getAsJsonArray("onlineCourses")) {
                JsonObject course = new JsonObject();
                course.add("_id", el.getAsJsonObject().get("_id"));
                course.add("name", el.getAsJsonObject().get("name"));
                courses.add(course);
            }
            JsonObject out = new JsonObject();
            out.add("onlineCourses", courses);
            return out;
        });

        // key: 3 done, 2 current, 1 open, 0 locked; voteLesson: stars from the best score (best / 2).
        // The whole course is open when bought (activeStatus 2), up to activeLessonIndex when
        // status is 1, otherwise only the first three lessons.
        s.on("GET", "/online-courses/{courseId}/online-lessons", req -> {
            JsonObject user = req.user();
            JsonObject course = course(data, req.param("courseId"));
            JsonObject progress = progress(user, course.get("level").getAsString());
            JsonArray records = progress.getAsJsonArray("records");
            JsonArray lessons = new JsonArray();
            JsonArray all = course.getAsJsonArray("lessons");
            for (int i = 0; i < all.size(); i++) {
                JsonObject lesson = all.get(i).getAsJsonObject().deepCopy();
                lesson.addProperty("index", i + 1);
                lesson.addProperty("key", key(progress, i));
                lesson.addProperty("voteLesson", i < records.size()
                        ? records.get(i).getAsJsonObject().get("best").getAsFloat() / 2 : 0f);
                lessons.add(lesson);
            }
            JsonObject out = new JsonObject();
            out.add("onlineLessons", lessons);
            return out;
        });

        // A lesson's content (data lessonContents), to a caller for whom the lesson is not locked.
        s.on("GET", "/online-lessons/{lessonId}/vocabularies", req -> {
            JsonObject out = new JsonObject();
            out.add("vocabularies", content(data, req, "vocabularies", new JsonArray()));
            return out;
        });

        s.on("GET", "/online-lessons/{lessonId}/kanjis", req -> {
            JsonObject out = new JsonObject();
            out.add("kanjis", content(data, req, "kanjis", new JsonArray()));
            return out;
        });

        s.on("GET", "/online-lessons/{lessonId}/grammar", req -> {
            JsonObject out = new JsonObject();
            out.add("grammar", content(data, req, "grammar", null));
            return out;
        });

        s.on("GET", "/online-lessons/{lessonId}/kaiwa", req -> content(data, req, "kaiwa", null));

        // The practice videos open once every lesson of the course is done.
        s.on("GET", "/online-courses/{courseId}/videos", req -> {
            JsonObject course = course(data, req.param("courseId"));
            JsonObject progress = progress(req.user(), course.get("level").getAsString());
            if (progress.get("currentLessonIndex").getAsInt() <= course.getAsJsonArray("lessons").size()) {
                throw new BackendServer.ApiError(403, "E_LESSON_INACTIVE", "Bạn cần hoàn thành các bài học trước đó");
            }
            JsonObject out = new JsonObject();
            out.add("videos", course.get("videos"));
            return out;
        });

        // The reading of a category (data readings) for a day: lessonId is the date, yyyy-MM-dd.
        s.on("GET", "/online-lessons/{lessonId}/readings/{categoryId}", req -> {
            req.user();
            JsonArray readings = data.getAsJsonObject("readings").getAsJsonArray(req.param("categoryId"));
            LocalDate day;
            try {
                day = LocalDate.parse(req.param("lessonId"));
            } catch (DateTimeParseException e) {
                day = null;
            }
            if (readings == null || day == null) {
                throw new BackendServer.ApiError(404, "E_READING_NOT_FOUND", "Không có bài đọc cho ngày này");
            }
            return readings.get((int) Math.floorMod(day.toEpochDay(), (long) readings.size()));
        });
    }

    /** 3 done, 2 current, 1 open, 0 locked: the lesson at index i for this progress. */
    static int key(JsonObject progress, int i) {
        int current = progress.get("currentLessonIndex").getAsInt();
        int status = progress.get("activeStatus").getAsInt();
        int open = status == 2 ? Integer.MAX_VALUE : status == 1 ? progress.get("activeLessonIndex").getAsInt() : 3;
        return i < current - 1 ? 3 : i == current - 1 ? 2 : i < open ? 1 : 0;
    }

    /** The lesson's content of this kind, or fallback (null: 404), unless the lesson is locked to the caller. */
    static JsonElement content(JsonObject data, BackendServer.Req req, String kind, JsonElement fallback) {
        JsonObject user = req.user();
        String id = req.param("lessonId");
        for (JsonElement el : data.getAsJsonArray("onlineCourses")) {
            JsonArray lessons = el.getAsJsonObject().getAsJsonArray("lessons");
            for (int i = 0; i < lessons.size(); i++) {
                if (!lessons.get(i).getAsJsonObject().get("_id").getAsString().equals(id)) continue;
                if (key(progress(user, el.getAsJsonObject().get("level").getAsString()), i) == 0) {
                    throw new BackendServer.ApiError(403, "E_LESSON_INACTIVE",
                            "Bài học này chưa được mở. Hãy mua khóa học để học tiếp");
                }
                JsonObject content = data.getAsJsonObject("lessonContents").getAsJsonObject(id);
                JsonElement found = content == null ? null : content.get(kind);
                if (found == null && fallback == null) {
                    throw new BackendServer.ApiError(404, "E_CONTENT_NOT_FOUND", "Bài học chưa có nội dung này");
                }
                return found == null ? fallback : found;
            }
        }
        throw new BackendServer.ApiError(404, "E_LESSON_NOT_FOUND", "Không tìm thấy bài học");
    }

    static JsonObject course(JsonObject data, String id) {
        for (JsonElement el : data.getAsJsonArray("onlineCourses")) {
            if (el.getAsJsonObject().get("_id").getAsString().equals(id)) return el.getAsJsonObject();
        }
        throw new BackendServer.ApiError(404, "E_COURSE_NOT_FOUND", "Không tìm thấy khóa học");
    }

    /** The account's progress in the course of this level (AuthRoutes gives every account one). */
    static JsonObject progress(JsonObject user, String level) {
        for (JsonElement el : user.getAsJsonArray("activeCourses")) {
            if (el.getAsJsonObject().get("course").getAsString().equals(level)) return el.getAsJsonObject();
        }
        throw new IllegalStateException("no progress in " + level);
    }
}
