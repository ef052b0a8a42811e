/*
 * Checks that the lesson and category exercise parsers turn one crafted JSON body into groups of
 * questions. setUp adds two test routes that return BODY on the server TestBackend starts. Each
 * test drives a presenter with the anonymous view and waits until getExerciseSuccess has filled
 * groups and session. It then asserts on the parsed models: dropped empty groups, defaults for
 * absent fields, both rightAnswer forms, and the matching and sorting question models.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMatching;
import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMutilChoice;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetExerciseAdvance;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** The hand-written exercise parsers of GetExerciseLessonLogic and GetExerciseCategoryLogic. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseParserTest {
    // The id holds a slash: it travels as one %2F segment and is matched decoded, so the stand-in's
    // own /online-lessons/{lessonId}/... routes cannot shadow these test-only ones.
    private static final String LESSON = "parser/test";
    /**
     * This is the server the routes were last added to. It is static so that it survives JUnit's
     * new instance per test, and it is compared by identity so that a different server from
     * TestBackend.start gets the routes again.
     */
    private static BackendServer registeredOn;

    // g1: every optional field, then a question with none (int and array rightAnswer);
    // g2: no questions; g3: a matching question and no optional fields; g4: a sorting question.
    private static final String BODY = "{\"exercises\":{\"questionGroups\":["
            + "{\"_id\":\"g1\",\"contentType\":\"text\",\"content\":\"Đoạn\",\"imageUrl\":\"gi\",\"audioUrl\":\"ga\",\"questions\":["
            + "{\"_id\":\"q1\",\"type\":\"MultiChoiceQuestion\",\"contentType\":\"text\",\"content\":\"c1\",\"imageUrl\":\"qi\",\"audioUrl\":\"qa\","
            + "\"answer\":{\"_id\":\"a1\",\"answers\":[\"A\",\"B\",\"C\"],\"rightAnswer\":2}},"
            + "{\"_id\":\"q2\",\"type\":\"MultiChoiceQuestion\",\"contentType\":\"text\",\"content\":\"c2\","
            + "\"answer\":{\"_id\":\"a2\",\"answers\":[\"A\",\"B\"],\"rightAnswer\":[1,0]}}]},"
            + "{\"_id\":\"g2\",\"contentType\":\"text\",\"content\":\"x\",\"questions\":[]},"
            + "{\"_id\":\"g3\",\"contentType\":\"text\",\"questions\":["
            + "{\"_id\":\"q3\",\"type\":\"MatchingQuestion\",\"contentType\":\"text\",\"content\":\"ghép\","
            + "\"answer\":{\"aAnswers\":[\"犬\",\"猫\"],\"bAnswers\":[\"mèo\",\"chó\"],\"rightAnswer\":[{\"a\":0,\"b\":1},{\"a\":1,\"b\":0}]}}]},"
            + "{\"_id\":\"g4\",\"contentType\":\"text\",\"questions\":["
            + "{\"_id\":\"q4\",\"type\":\"SortingQuestion\",\"contentType\":\"text\",\"content\":\"xếp\","
            + "\"answer\":{\"_id\":\"a4\",\"answers\":[\"は\",\"わたし\",\"です\"],\"rightAnswer\":[1,0,2]}}]}]}}";

    /**
     * This is null until the success callback runs, and waitFor polls it. Each test method gets a
     * fresh instance, so it starts unset.
     */
    private ArrayList<ModelGroupQA> groups;
    /**
     * This holds the second argument of getExerciseSuccess. The lesson parser passes an empty
     * string here, and the category parser passes the category it was asked for.
     */
    private String session;
    /**
     * Both tests share this one view, which records the callback's arguments into the fields
     * above.
     */
    private final ViewGetExerciseAdvance view = new ViewGetExerciseAdvance() {
        @Override
        public void getExerciseSuccess(ArrayList<ModelGroupQA> data, String category) {
            groups = data;
            session = category;
        }

        @Override
        public void getExerciseError(String message, String code) {
            // Any error callback becomes an AssertionError with the code before the message.
            // Nothing is recorded, so groups stays null.
            throw new AssertionError(code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // When start hands back the server already used, the routes are already on it and are not
        // added a second time.
        BackendServer s = TestBackend.start();
        if (registeredOn == s) return;
        registeredOn = s;
        // Both routes return a fresh parse of the same BODY and ignore the request, so the two
        // tests parse identical input. The second route ends in /kanji, the category the category
        // test asks for.
        s.on("GET", "/online-lessons/" + LESSON + "/exercises", req -> new JsonParser().parse(BODY));
        s.on("GET", "/online-lessons/" + LESSON + "/exercises/kanji", req -> new JsonParser().parse(BODY));
    }

    @Test
    public void lessonParserReadsBothRightAnswerFormsDefaultsDropsEmptyGroupsKeepsMatching() {
        // The token is arbitrary because the routes never look at the request.
        new GetExerciseLessonLogic(view).getExerciseLesson("token", LESSON);
        TestBackend.waitFor(() -> groups != null);
        // The lesson parser reports an empty category.
        assertEquals("", session);
        // g2 (no questions) is dropped
        assertEquals(3, groups.size());

        ModelGroupQA g1 = groups.get(0);
        assertEquals("Đoạn", g1.getContent());
        assertEquals("gi", g1.getImageUrl());
        assertEquals("ga", g1.getAudioUrl());
        // A group's type comes from its questions, and both of g1's questions are
        // MultiChoiceQuestion.
        assertEquals("MultiChoiceQuestion", g1.getType());
        ModelQAMutilChoice q1 = g1.getArrMutilChoice().get(0);
        assertEquals("qi", q1.getImageUrl());
        assertEquals(Arrays.asList("A", "B", "C"), q1.getModelAnswerOthersQA().getListAnswer());
        // The bare int 2 becomes the one-element list [2]. q2's array [1,0] keeps the order it was
        // given in.
        assertEquals(Arrays.asList(2), q1.getListRightAnswer());
        ModelQAMutilChoice q2 = g1.getArrMutilChoice().get(1);
        assertEquals(Arrays.asList(1, 0), q2.getListRightAnswer());
        // optional fields fall back to "", not to the previous question's
        assertEquals("", q2.getImageUrl());
        assertEquals("", q2.getAudioUrl());

        // Index 1 is g3 because g2 was dropped. g3 has no content, imageUrl or audioUrl keys, so
        // each one reads as an empty string.
        ModelGroupQA g3 = groups.get(1);
        assertEquals("g3", g3.getId());
        assertEquals("", g3.getContent());
        assertEquals("", g3.getImageUrl());
        assertEquals("", g3.getAudioUrl());
        assertEquals("MatchingQuestion", g3.getType());
        // A matching question fills neither list and is held on its own through
        // getModelQAMatching.
        assertTrue(g3.getArrMutilChoice().isEmpty() && g3.getArrOthers().isEmpty());
        ModelQAMatching q3 = g3.getModelQAMatching();
        assertEquals("q3", q3.getId());
        assertEquals(Arrays.asList("犬", "猫"), q3.getModelAnswerMatchingQA().getaAnswer());
        assertEquals(Arrays.asList("mèo", "chó"), q3.getModelAnswerMatchingQA().getbAnswer());
        // The pairs keep their order. Pair 0 (a 0, b 1) joins 犬 to chó, and pair 1 (a 1, b 0)
        // joins 猫 to mèo.
        assertEquals(2, q3.getRightPairs().size());
        assertEquals(1, q3.getRightPairs().get(0).getB());
        assertEquals(1, q3.getRightPairs().get(1).getA());

        ModelGroupQA g4 = groups.get(2);
        assertEquals("SortingQuestion", g4.getType());
        // A sorting group has no matching model. Its question goes into getArrOthers with
        // rightAnswer [1,0,2] unchanged.
        assertNull(g4.getModelQAMatching());
        assertEquals(Arrays.asList(1, 0, 2), g4.getArrOthers().get(0).getListRightAnswer());
    }

    @Test
    public void categoryParserFollowsTheSameRulesAndEchoesTheCategory() {
        // The category is the second argument and the lesson id the third. The request reaches the
        // route ending in /exercises/kanji.
        new GetExerciseCategoryLogic(view).getExerciseCategory("token", "kanji", LESSON);
        TestBackend.waitFor(() -> groups != null);
        // The category comes back unchanged as the callback's second argument.
        assertEquals("kanji", session);
        assertEquals(3, groups.size());
        assertEquals(Arrays.asList(2), groups.get(0).getArrMutilChoice().get(0).getListRightAnswer());
        assertEquals(Arrays.asList(1, 0), groups.get(0).getArrMutilChoice().get(1).getListRightAnswer());
        // groups.get(1) is g3 here as well, and its absent imageUrl is an empty string.
        assertEquals("", groups.get(1).getImageUrl());
        // Index 1 of aAnswers is 猫, the second of the two a-side answers.
        assertEquals("猫", groups.get(1).getModelQAMatching().getModelAnswerMatchingQA().getaAnswer().get(1));
        assertEquals("SortingQuestion", groups.get(2).getType());
    }
}
