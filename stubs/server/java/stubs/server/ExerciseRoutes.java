package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's endpoints of this area (see BackendServer): a lesson's final exercise and its
 * category exercises (vocabulary, kanji, listening-comprehension, reading-comprehension), the daily
 * exercise, and the grading of submitted answers against the right answers in the data. A graded
 * exercise gives exp (per right answer) and coins (when passed) to the account, and any achievement
 * earned, which joins the account's trophies. A final exercise keeps the lesson's best points in the
 * course progress (records) and, when passed on the current lesson, moves the current lesson on.
 * The user's daily papers are kept in the account's "dailyPapers" (date -> paper).
 * Content: data/exercise.json (the lesson ids are those of course.json).
 */
class ExerciseRoutes {
    static void register(BackendServer s) {
        JsonObject data = s.data("exercise");
        JsonObject courses = s.data("course");

        s.on("GET", "/online-lessons/{lessonId}/exercises", req ->
                exercises(exercise(courses, data, req.user(), req.param("lessonId"), "final")));

        s.on("GET", "/online-lessons/{lessonId}/exercises/{category}", req ->
                exercises(exercise(courses, data, req.user(), req.param("lessonId"), req.param("category"))));

        // {"answers":[{"groupQuestionId","questions":[{"id","answer"}]} | {"id","answer"}]}
        s.on("POST", "/online-lessons/{lessonId}/exercise-results", req -> {
            JsonObject user = req.user();
            String lessonId = req.param("lessonId");
            JsonObject result = grade(data, user, exercise(courses, data, user, lessonId, "final"), req.json);
            if (result.get("passed").getAsBoolean()) achieve(data, user, result, "final-passed");
            // the lesson's best points (0..10) and, on a pass of the current lesson, the next one (past the last: the videos)
            for (JsonElement c : courses.getAsJsonArray("onlineCourses")) {
                JsonArray lessons = c.getAsJsonObject().getAsJsonArray("lessons");
                for (int i = 0; i < lessons.size(); i++) {
                    if (!lessons.get(i).getAsJsonObject().get("_id").getAsString().equals(lessonId)) continue;
                    JsonObject progress = CourseRoutes.progress(user, c.getAsJsonObject().get("level").getAsString());
                    JsonArray records = progress.getAsJsonArray("records");
                    while (records.size() <= i) records.add(record(0));
                    double best = Math.max(records.get(i).getAsJsonObject().get("best").getAsDouble(), result.get("points").getAsDouble());
                    records.set(i, record(best));
                    int current = progress.get("currentLessonIndex").getAsInt();
                    if (result.get("passed").getAsBoolean() && current == i + 1) {
                        progress.addProperty("currentLessonIndex", current + 1);
                    }
                }
            }
            return result;
        });

        s.on("GET", "/daily-exercise/info", req -> {
            JsonObject user = req.user();
            String today = today(data);
            int participants = 0;
            for (JsonObject account : s.users.values()) {
                if (account.has("dailyPapers") && account.getAsJsonObject("dailyPapers").has(today)) participants++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("participants", participants);
            if (papers(user).has(today)) out.add("userPaper", papers(user).get(today));
            return out;
        });

        // Taking the questions opens the user's paper of the day.
        s.on("GET", "/daily-exercise", req -> {
            JsonObject papers = papers(req.user());
            String today = today(data);
            if (papers.has(today) && papers.getAsJsonObject(today).get("marked").getAsBoolean()) {
                throw new BackendServer.ApiError(400, "E_PAPER_MARKED", "Bạn đã hoàn thành bài tập hôm nay");
            }
            if (!papers.has(today)) {
                JsonObject paper = new JsonObject();
                paper.addProperty("marked", false);
                paper.addProperty("points", 0);
                papers.add(today, paper);
            }
            JsonObject exercise = new JsonObject();
            exercise.add("questionGroups", data.getAsJsonObject("daily").get("questionGroups"));
            JsonObject out = new JsonObject();
            out.add("dailyExercise", exercise);
            out.addProperty("endTimes", LocalDate.parse(today).atTime(23, 59, 59).toString());
            return out;
        });

        s.on("POST", "/daily-exercise/results", req -> {
            JsonObject user = req.user();
            String today = today(data);
            JsonObject paper = papers(user).has(today) ? papers(user).getAsJsonObject(today) : null;
            if (paper == null) {
                throw new BackendServer.ApiError(400, "E_PAPER_NOT_FOUND", "Bạn chưa bắt đầu bài tập hôm nay");
            }
            if (paper.get("marked").getAsBoolean()) {
                throw new BackendServer.ApiError(400, "E_PAPER_MARKED", "Bạn đã hoàn thành bài tập hôm nay");
            }
            JsonObject result = grade(data, user, data.getAsJsonObject("daily"), req.json);
            if (result.get("rights").getAsInt() == result.get("total").getAsInt()) achieve(data, user, result, "daily-perfect");
            paper.addProperty("marked", true);
            for (String key : new String[]{"points", "rights", "total"}) paper.add(key, result.get(key));
            paper.addProperty("createdAt", LocalDateTime.now().withNano(0).toString());
            return result;
        });

        // The user's marked papers, newest first.
        s.on("GET", "/daily-exercise/histories", req -> {
            JsonObject papers = papers(req.user());
            List<String> dates = new ArrayList<>(papers.keySet());
            dates.sort(Comparator.reverseOrder());
            JsonArray histories = new JsonArray();
            for (String date : dates) {
                JsonObject paper = papers.getAsJsonObject(date);
                if (!paper.get("marked").getAsBoolean()) continue;
                JsonObject history = paper.deepCopy();
                history.addProperty("_id", date);
                history.addProperty("date", date);
                histories.add(history);
            }
            JsonObject out = new JsonObject();
            out.add("histories", histories);
            return out;
        });
    }

    private static JsonObject exercises(JsonObject exercise) {
        JsonObject out = new JsonObject();
        out.add("exercises", exercise);
        return out;
    }

    /** The lesson's exercise of the category, for a user to whom the lesson is open. */
    private static JsonObject exercise(JsonObject courses, JsonObject data, JsonObject user, String lessonId, String category) {
        for (JsonElement c : courses.getAsJsonArray("onlineCourses")) {
            JsonArray lessons = c.getAsJsonObject().getAsJsonArray("lessons");
            for (int i = 0; i < lessons.size(); i++) {
                if (!lessons.get(i).getAsJsonObject().get("_id").getAsString().equals(lessonId)) continue;
                // open as in the lesson list: bought, up to activeLessonIndex, or the first three
                JsonObject progress = CourseRoutes.progress(user, c.getAsJsonObject().get("level").getAsString());
                int status = progress.get("activeStatus").getAsInt();
                int open = status == 2 ? Integer.MAX_VALUE : status == 1 ? progress.get("activeLessonIndex").getAsInt() : 3;
                if (i >= open) {
                    throw new BackendServer.ApiError(403, "E_LESSON_INACTIVE", "Bạn cần mua khóa học để học bài này");
                }
                JsonObject lesson = data.getAsJsonObject("lessons").getAsJsonObject(lessonId);
                if (lesson == null || !lesson.has(category)) break;
                return lesson.getAsJsonObject(category);
            }
        }
        throw new BackendServer.ApiError(404, "E_EXERCISE_NOT_FOUND", "Bài học chưa có bài tập này");
    }

    /**
     * Scores the submitted answers by question id (each question once) against the exercise's right
     * answers: a multiple choice by the chosen index, a sorting or a drag and drop by the texts in the
     * order picked, a matching by its set of pairs. Gives the rewards to the account.
     */
    private static JsonObject grade(JsonObject data, JsonObject user, JsonObject exercise, JsonObject body) {
        Map<String, JsonObject> questions = new HashMap<>();
        for (JsonElement group : exercise.getAsJsonArray("questionGroups")) {
            for (JsonElement q : group.getAsJsonObject().getAsJsonArray("questions")) {
                questions.put(q.getAsJsonObject().get("_id").getAsString(), q.getAsJsonObject());
            }
        }
        if (body == null || !body.has("answers") || !body.get("answers").isJsonArray()) {
            throw new BackendServer.ApiError(400, "E_MISSING_ANSWERS", "Thiếu answers");
        }
        List<JsonObject> answers = new ArrayList<>();
        for (JsonElement entry : body.getAsJsonArray("answers")) {
            JsonObject o = entry.getAsJsonObject();
            if (o.has("questions")) {
                for (JsonElement q : o.getAsJsonArray("questions")) answers.add(q.getAsJsonObject());
            } else {
                answers.add(o);
            }
        }
        Set<String> graded = new HashSet<>();
        int rights = 0;
        for (JsonObject answer : answers) {
            String id = answer.has("id") ? answer.get("id").getAsString() : "";
            if (!questions.containsKey(id) || !graded.add(id)) continue;
            if (right(questions.get(id), answer.get("answer"))) rights++;
        }
        int total = questions.size();
        boolean passed = rights * 100 >= total * data.get("passPercent").getAsInt();
        int exp = rights * data.get("expPerRight").getAsInt();
        int coins = passed ? data.get("coinsOnPass").getAsInt() : 0;
        user.addProperty("exp", (user.has("exp") ? user.get("exp").getAsInt() : 0) + exp);
        user.addProperty("coins", (user.has("coins") ? user.get("coins").getAsInt() : 0) + coins);
        JsonObject out = new JsonObject();
        out.addProperty("exp", exp);
        out.addProperty("coins", coins);
        out.addProperty("passed", passed);
        out.addProperty("rights", rights);
        out.addProperty("total", total);
        out.addProperty("points", total == 0 ? 0 : rights * 10.0 / total);
        out.add("newAchievements", new JsonArray());
        return out;
    }

    private static boolean right(JsonObject question, JsonElement answer) {
        if (answer == null || answer.isJsonNull()) return false;
        JsonObject key = question.getAsJsonObject("answer");
        switch (question.get("type").getAsString()) {
            case "MultiChoiceQuestion": {
                JsonElement right = key.get("rightAnswer");
                int index = right.isJsonArray() ? right.getAsJsonArray().get(0).getAsInt() : right.getAsInt();
                return answer.isJsonPrimitive() && answer.getAsInt() == index;
            }
            case "MatchingQuestion": {
                if (!answer.isJsonArray()) return false;
                Set<String> given = new HashSet<>();
                for (JsonElement pair : answer.getAsJsonArray()) given.add(pair(pair.getAsJsonObject()));
                Set<String> right = new HashSet<>();
                for (JsonElement pair : key.getAsJsonArray("rightAnswer")) right.add(pair(pair.getAsJsonObject()));
                return given.equals(right) && answer.getAsJsonArray().size() == right.size();
            }
            default: {
                if (!answer.isJsonArray()) return false;
                JsonArray words = key.getAsJsonArray("answers");
                List<String> given = new ArrayList<>();
                for (JsonElement i : answer.getAsJsonArray()) {
                    if (i.getAsInt() < 0 || i.getAsInt() >= words.size()) return false;
                    given.add(words.get(i.getAsInt()).getAsString());
                }
                List<String> right = new ArrayList<>();
                for (JsonElement i : key.getAsJsonArray("rightAnswer")) right.add(words.get(i.getAsInt()).getAsString());
                return given.equals(right);
            }
        }
    }

    private static String pair(JsonObject pair) {
        return pair.get("a").getAsInt() + "-" + pair.get("b").getAsInt();
    }

    /** The achievement of the event, when the account does not hold it yet. */
    private static void achieve(JsonObject data, JsonObject user, JsonObject result, String event) {
        if (!user.has("trophies")) user.add("trophies", new JsonArray());
        for (JsonElement a : data.getAsJsonArray("achievements")) {
            JsonObject achievement = a.getAsJsonObject();
            if (!achievement.get("event").getAsString().equals(event)) continue;
            for (JsonElement t : user.getAsJsonArray("trophies")) {
                if (t.getAsJsonObject().get("name").equals(achievement.get("name"))) return;
            }
            JsonObject trophy = achievement.deepCopy();
            trophy.remove("event");
            user.getAsJsonArray("trophies").add(trophy);
            result.getAsJsonArray("newAchievements").add(trophy);
        }
    }

    private static JsonObject record(double best) {
        JsonObject record = new JsonObject();
        record.addProperty("best", best);
        return record;
    }

    private static JsonObject papers(JsonObject user) {
        if (!user.has("dailyPapers")) user.add("dailyPapers", new JsonObject());
        return user.getAsJsonObject("dailyPapers");
    }

    /** Today's date, or 404 E_TODAY_HAS_NOT_EXERCISE on a rest day of the daily exercise. */
    private static String today(JsonObject data) {
        LocalDate today = LocalDate.now();
        for (JsonElement day : data.getAsJsonObject("daily").getAsJsonArray("restDays")) {
            if (day.getAsString().equals(today.getDayOfWeek().name())) {
                throw new BackendServer.ApiError(404, "E_TODAY_HAS_NOT_EXERCISE", "Hôm nay không có bài tập");
            }
        }
        return today.toString();
    }
}
