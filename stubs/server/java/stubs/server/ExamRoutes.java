package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's endpoints of this area (see BackendServer): exam categories, their exams,
 * an exam's sections, and contests: a contest is started by a user (sid), hands out the exam's
 * question groups, and is scored once on submit, section by section, from the submitted answers
 * against the right answers in the data. Content: data/exam.json.
 */
class ExamRoutes {
    static void register(BackendServer s) {
        JsonObject data = s.data("exam");
        // sid -> {examId, phone, submitted}
        Map<String, JsonObject> contests = new ConcurrentHashMap<>();

        s.on("GET", "/exam-categories", req -> {
            req.user();
            JsonObject out = new JsonObject();
            out.add("examCategories", data.get("examCategories"));
            return out;
        });

        s.on("GET", "/exam-categories/{categoryId}/exams", req -> {
            req.user();
            String categoryId = req.param("categoryId");
            boolean known = false;
            for (JsonElement el : data.getAsJsonArray("examCategories")) {
                known |= el.getAsJsonObject().get("_id").getAsString().equals(categoryId);
            }
            if (!known) throw new BackendServer.ApiError(404, "E_CATEGORY_NOT_FOUND", "Không tìm thấy loại đề thi");
            JsonArray exams = new JsonArray();
            for (JsonElement el : data.getAsJsonArray("exams")) {
                JsonObject exam = el.getAsJsonObject();
                if (!exam.get("categoryId").getAsString().equals(categoryId)) continue;
                JsonObject item = new JsonObject();
                item.add("_id", exam.get("_id"));
                item.add("title", exam.get("title"));
                exams.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("exams", exams);
            return out;
        });

        s.on("GET", "/exams/{examId}", req -> {
            req.user();
            JsonArray sections = new JsonArray();
            for (JsonElement el : exam(data, req.param("examId")).getAsJsonArray("sections")) {
                JsonObject section = new JsonObject();
                section.add("_id", el.getAsJsonObject().get("_id"));
                section.add("title", el.getAsJsonObject().get("title"));
                section.add("duration", el.getAsJsonObject().get("duration"));
                sections.add(section);
            }
            JsonObject out = new JsonObject();
            out.add("sections", sections);
            return out;
        });

        s.on("POST", "/exams/{examId}/contests", req -> {
            JsonObject user = req.user();
            String examId = exam(data, req.param("examId")).get("_id").getAsString();
            String sid = UUID.randomUUID().toString();
            JsonObject contest = new JsonObject();
            contest.addProperty("examId", examId);
            contest.addProperty("phone", user.get("phone").getAsString());
            contest.addProperty("submitted", false);
            contests.put(sid, contest);
            JsonObject out = new JsonObject();
            out.addProperty("sid", sid);
            return out;
        });

        // The questions as GetDataExamLogic parses them (right answers included: its parser needs them).
        s.on("GET", "/exams/{examId}/contests/{sid}", req -> {
            contest(contests, req);
            JsonObject out = new JsonObject();
            out.add("sections", exam(data, req.param("examId")).get("sections").deepCopy());
            return out;
        });

        // Body {"sectionAnswers":[{"sectionId","answers":[{"groupQuestionId","questions":[{"id","answer"}]}]}]};
        // a question counts as right when its answer is the right answer's index; unanswered (-1) or
        // missing ones count as wrong. One result per section of the exam, in the exam's order.
        s.on("POST", "/exams/{examId}/contests/{sid}/submit", req -> {
            JsonObject contest = contest(contests, req);
            if (contest.get("submitted").getAsBoolean()) {
                throw new BackendServer.ApiError(400, "E_CONTEST_SUBMITTED", "Bài thi này đã được nộp");
            }
            if (req.json == null || !req.json.has("sectionAnswers")) {
                throw new BackendServer.ApiError(400, "E_MISSING_SECTIONANSWERS", "Thiếu sectionAnswers");
            }
            // sectionId -> groupQuestionId -> question id -> answer
            Map<String, Map<String, Map<String, Integer>>> given = new HashMap<>();
            for (JsonElement sec : req.json.getAsJsonArray("sectionAnswers")) {
                Map<String, Map<String, Integer>> groups = given.computeIfAbsent(
                        sec.getAsJsonObject().get("sectionId").getAsString(), k -> new HashMap<>());
                for (JsonElement group : sec.getAsJsonObject().getAsJsonArray("answers")) {
                    Map<String, Integer> questions = groups.computeIfAbsent(
                            group.getAsJsonObject().get("groupQuestionId").getAsString(), k -> new HashMap<>());
                    for (JsonElement q : group.getAsJsonObject().getAsJsonArray("questions")) {
                        questions.put(q.getAsJsonObject().get("id").getAsString(), q.getAsJsonObject().get("answer").getAsInt());
                    }
                }
            }
            JsonArray results = new JsonArray();
            for (JsonElement el : exam(data, req.param("examId")).getAsJsonArray("sections")) {
                JsonObject section = el.getAsJsonObject();
                Map<String, Map<String, Integer>> groups = given.getOrDefault(section.get("_id").getAsString(), Map.of());
                int rights = 0, total = 0;
                for (JsonElement group : section.getAsJsonArray("questionGroups")) {
                    Map<String, Integer> answers = groups.getOrDefault(group.getAsJsonObject().get("_id").getAsString(), Map.of());
                    for (JsonElement q : group.getAsJsonObject().getAsJsonArray("questions")) {
                        JsonObject question = q.getAsJsonObject();
                        Integer answer = answers.get(question.get("_id").getAsString());
                        total++;
                        if (answer != null && answer == question.getAsJsonObject("answer").get("rightAnswer").getAsInt()) rights++;
                    }
                }
                JsonObject result = new JsonObject();
                result.add("section", section.get("title"));
                result.addProperty("rights", rights);
                result.addProperty("total", total);
                results.add(result);
            }
            contest.addProperty("submitted", true);
            JsonObject out = new JsonObject();
            out.add("results", results);
            return out;
        });
    }

    static JsonObject exam(JsonObject data, String id) {
        for (JsonElement el : data.getAsJsonArray("exams")) {
            if (el.getAsJsonObject().get("_id").getAsString().equals(id)) return el.getAsJsonObject();
        }
        throw new BackendServer.ApiError(404, "E_EXAM_NOT_FOUND", "Không tìm thấy đề thi");
    }

    /** The caller's own contest on this exam, or 404. */
    static JsonObject contest(Map<String, JsonObject> contests, BackendServer.Req req) {
        String phone = req.user().get("phone").getAsString();
        JsonObject contest = contests.get(req.param("sid"));
        if (contest == null || !contest.get("phone").getAsString().equals(phone)
                || !contest.get("examId").getAsString().equals(req.param("examId"))) {
            throw new BackendServer.ApiError(404, "E_CONTEST_NOT_FOUND", "Không tìm thấy lượt thi");
        }
        return contest;
    }
}
