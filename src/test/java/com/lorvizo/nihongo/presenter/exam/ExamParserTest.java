/*
 * Checks the contest parser of GetDataExamLogic on crafted sections. The first setUp starts a
 * separate server once and registers a route that picks a JSON body by exam id; every setUp then
 * points ApiUtils at that server. load calls getDataExam with a view that records either the
 * parsed sections or the error message and status, and waits for one of them. The tests cover
 * right-answer forms, defaults for missing fields, dropped empty groups, a section missing its
 * duration and an error body with its status.
 */
package com.lorvizo.nihongo.presenter.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMutilChoice;
import com.lorvizo.nihongo.model.exam.ModelDataExam;
import com.lorvizo.nihongo.model.exam.ModelGroupQAExam;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetDataExam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** The hand-written contest parser of GetDataExamLogic, fed crafted JSON by a test-only route. */
@RunWith(RobolectricTestRunner.class)
public class ExamParserTest {
    /**
     * This is static so that the one server outlives the test instances. Every test after the
     * first reuses it and only re-points ApiUtils.
     */
    private static BackendServer registeredOn;

    /**
     * String.format fills this template with the type, the id, optional extra keys and the raw
     * rightAnswer JSON. The extra keys must each end in a comma, or be an empty string. Every
     * question gets the four answers A to D.
     */
    private static final String Q = "{\"type\":\"%s\",\"contentType\":\"text\",\"_id\":\"%s\",\"content\":\"c\",%s"
            + "\"answer\":{\"_id\":\"a\",\"answers\":[\"A\",\"B\",\"C\",\"D\"],\"rightAnswer\":%s}}";

    /**
     * This is null until the success callback fires; the error test expects it to stay null.
     */
    private ArrayList<ModelDataExam> sections;
    private String errorMessage;
    /**
     * This holds the HTTP status passed with the error, for example 404 for an unknown exam id.
     */
    private int errorCode;

    @Before
    public void setUp() throws Exception {
        // A server of its own: its route on the contest path would shadow ExamRoutes' in later tests.
        if (registeredOn != null) {
            // The base URL is set again before every test because other tests point ApiUtils at a
            // different server.
            ApiUtils.setBaseUrl(registeredOn.url());
            return;
        }
        BackendServer s = BackendServer.start(0);
        ApiUtils.setBaseUrl(s.url());
        registeredOn = s;
        // This maps an exam id to a body. The route looks up its examId path segment here, so
        // "rules", "broken" and any other id each get their own response.
        Map<String, String> cases = new HashMap<>();
        // s1: g1 has every optional field; g2 none (two questions, int and array rightAnswer);
        // g3 has no questions. s2 holds only an empty group.
        cases.put("rules", "{\"sections\":["
                + "{\"_id\":\"s1\",\"duration\":30,\"title\":\"Từ vựng\",\"questionGroups\":["
                + "{\"_id\":\"g1\",\"contentType\":\"text\",\"content\":\"Đoạn\",\"imageUrl\":\"gi\",\"audioUrl\":\"ga\",\"questions\":["
                + String.format(Q, "Reading", "q1", "\"imageUrl\":\"qi\",\"audioUrl\":\"qa\",", "2") + "]},"
                + "{\"_id\":\"g2\",\"contentType\":\"text\",\"questions\":["
                + String.format(Q, "Reading", "q2", "", "[0,3]") + ","
                + String.format(Q, "Listening", "q3", "", "1") + "]},"
                + "{\"_id\":\"g3\",\"contentType\":\"text\",\"content\":\"x\",\"questions\":[]}]},"
                + "{\"_id\":\"s2\",\"duration\":20,\"title\":\"Nghe\",\"questionGroups\":["
                + "{\"_id\":\"g4\",\"contentType\":\"text\",\"questions\":[]}]}]}");
        // s2 lacks its duration: parsing stops there, s1 is still delivered, s3 is lost.
        String ok = "\"questionGroups\":[{\"_id\":\"g\",\"contentType\":\"text\",\"questions\":["
                + String.format(Q, "Reading", "q", "", "0") + "]}]";
        // s1 and s3 share the same one-group body. Only s2 differs, by having no duration key.
        cases.put("broken", "{\"sections\":[{\"_id\":\"s1\",\"duration\":10,\"title\":\"A\"," + ok + "},"
                + "{\"_id\":\"s2\",\"title\":\"B\"," + ok + "},"
                + "{\"_id\":\"s3\",\"duration\":10,\"title\":\"C\"," + ok + "}]}");
        // The contest id segment is matched but never read, so "sid1" from load works for every
        // case.
        s.on("GET", "/exams/{examId}/contests/{sid}", req -> {
            String body = cases.get(req.param("examId"));
            // An exam id with no body gets a 404 ApiError, whose message the last test expects to
            // reach the view.
            if (body == null) throw new BackendServer.ApiError(404, "E_EXAM_NOT_FOUND", "Không tìm thấy bài thi");
            return new JsonParser().parse(body);
        });
    }

    /**
     * The token is arbitrary because the route reads only the exam id.
     */
    private void load(String examId) {
        new GetDataExamLogic(new ViewGetDataExam() {
            @Override
            public void getDataExamSuccess(ArrayList<ModelDataExam> modelDataExams) {
                sections = modelDataExams;
            }

            @Override
            public void getDataExamError(String message, int code) {
                errorMessage = message;
                errorCode = code;
            }
        }).getDataExam("token", examId, "sid1");
        // This waits for whichever callback fires. Both fields start null in the new instance each
        // test gets.
        TestBackend.waitFor(() -> sections != null || errorMessage != null);
    }

    @Test
    public void parsesRightAnswerFormsDefaultsAndDropsEmptyGroups() {
        load("rules");
        // Both sections remain, including s2, whose only group was empty.
        assertEquals(2, sections.size());
        ModelDataExam s1 = sections.get(0);
        assertEquals("s1", s1.getId());
        assertEquals(30, s1.getDuration());
        assertEquals("Từ vựng", s1.getTitle());
        // g3 (no questions) is dropped
        assertEquals(2, s1.getArrayList().size());

        ModelGroupQAExam g1 = s1.getArrayList().get(0);
        assertEquals("Đoạn", g1.getContent());
        assertEquals("gi", g1.getImageUrl());
        assertEquals("ga", g1.getAudioUrl());
        ModelQAMutilChoice q1 = g1.getArrMutilChoice().get(0);
        assertEquals("qi", q1.getImageUrl());
        assertEquals("qa", q1.getAudioUrl());
        assertEquals(Arrays.asList("A", "B", "C", "D"), q1.getModelAnswerOthersQA().getListAnswer());
        // The bare int 2 becomes the one-element list [2].
        assertEquals(Arrays.asList(2), q1.getListRightAnswer());

        // optional fields fall back to "" and are not carried over from g1
        ModelGroupQAExam g2 = s1.getArrayList().get(1);
        assertEquals("g2", g2.getId());
        assertEquals("", g2.getContent());
        assertEquals("", g2.getImageUrl());
        assertEquals("", g2.getAudioUrl());
        List<ModelQAMutilChoice> qs = g2.getArrMutilChoice();
        assertEquals("", qs.get(0).getImageUrl());
        assertEquals("", qs.get(0).getAudioUrl());
        // The array [0,3] stays a two-element list, and q3's bare 1 becomes [1].
        assertEquals(Arrays.asList(0, 3), qs.get(0).getListRightAnswer());
        assertEquals(Arrays.asList(1), qs.get(1).getListRightAnswer());
        // the group's type is its last question's type
        assertEquals("Listening", g2.getType());

        // a section whose groups were all dropped is kept, empty
        assertEquals("s2", sections.get(1).getId());
        assertTrue(sections.get(1).getArrayList().isEmpty());
    }

    @Test
    public void missingRequiredKeyStopsParsingButDeliversWhatWasRead() {
        load("broken");
        assertNull(errorMessage);
        // Only s1 comes through because parsing stops at s2 and never reaches s3. The success
        // callback still fires, and no error is reported.
        assertEquals(1, sections.size());
        assertEquals("s1", sections.get(0).getId());
    }

    @Test
    public void errorBodyReachesTheViewWithStatus() {
        load("unknown");
        // sections stays null, so the error path never calls the success callback.
        assertNull(sections);
        assertEquals("Không tìm thấy bài thi", errorMessage);
        assertEquals(404, errorCode);
    }
}
