package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's endpoints of this area (see BackendServer): the online courses (N5, N4, N3)
 * and their lessons, each lesson keyed by the caller's progress in that course (the account's
 * activeCourses entry of the same level, see AuthRoutes). Content: data/course.json.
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
            int current = progress.get("currentLessonIndex").getAsInt();
            int status = progress.get("activeStatus").getAsInt();
            int open = status == 2 ? Integer.MAX_VALUE : status == 1 ? progress.get("activeLessonIndex").getAsInt() : 3;
            JsonArray records = progress.getAsJsonArray("records");
            JsonArray lessons = new JsonArray();
            JsonArray all = course.getAsJsonArray("lessons");
            for (int i = 0; i < all.size(); i++) {
                JsonObject lesson = all.get(i).getAsJsonObject().deepCopy();
                lesson.addProperty("index", i + 1);
                lesson.addProperty("key", i < current - 1 ? 3 : i == current - 1 ? 2 : i < open ? 1 : 0);
                lesson.addProperty("voteLesson", i < records.size()
                        ? records.get(i).getAsJsonObject().get("best").getAsFloat() / 2 : 0f);
                lessons.add(lesson);
            }
            JsonObject out = new JsonObject();
            out.add("onlineLessons", lessons);
            return out;
        });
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
