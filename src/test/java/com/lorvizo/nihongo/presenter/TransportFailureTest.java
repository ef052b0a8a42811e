/*
 * Checks that presenters call an error callback on their view when a request fails. One test
 * points ApiUtils at a port with no listener, builds every listed presenter by reflection with a
 * recording Proxy as its view, and fires one request with filler arguments. It then compares the
 * view types handed out with those that heard a callback carrying "Error[". The other test serves
 * an HTML 502 and a body-less 201 from a local HttpServer and checks the exact callbacks. Both
 * change the base URL, and tearDown calls TestBackend.start afterwards.
 */
package com.lorvizo.nihongo.presenter;

import static org.junit.Assert.assertEquals;

import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.presenter.exam.SubmitContestLogic;
import com.lorvizo.nihongo.presenter.kohiCenter.RegisterClassCenterLogic;
import com.lorvizo.nihongo.view.exam.interface_view.ViewSubmitContest;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests that get no answer, or an answer the presenter read badly, still reach the view. */
@RunWith(RobolectricTestRunner.class)
public class TransportFailureTest {
    /** Every presenter with a view to tell, as package.class under presenter. */
    private static final String[] PRESENTERS = {
            "advanceCourse.GetExerciseLessonLogic", "advanceCourse.GetExerciseCategoryLogic",
            "advanceCourse.GetKanjisLessonLogic", "advanceCourse.GetVocabularyLogic",
            "advanceCourse.GetGrammarLessonLogic", "advanceCourse.GetKaiwaLessonLogic",
            "advanceCourse.GetReadingAdvanceLogic", "advanceCourse.GetPracticeVideoLogic",
            "advanceCourse.GetListCourseLogic", "advanceCourse.GetListLessonLogic",
            "authentication.ActiveAccountLogic", "authentication.ChangePasswordLogic",
            "authentication.AuthTokenLogic", "authentication.GetInfoAccountLogic",
            "authentication.ResetPasswordLogic", "authentication.SignInLogic",
            "authentication.ConfirmPhoneLogic", "authentication.ConfirmOtpLogic",
            "authentication.ForgetPassLogic", "exam.GetCategoriesExamLogic", "exam.GetExamsLogic",
            "exam.GetInfoExamLogic", "exam.StartContestExamLogic", "exam.GetDataExamLogic",
            "exam.SubmitContestLogic", "everyExercise.GetEveryExerciseInfoLogic",
            "everyExercise.GetEveryExerciseLogic", "everyExercise.GetExerciseHistoryLogic",
            "account.GetInventoryAccountLogic", "account.GetActiveCourseLogic", "account.GetLearningTimeLogic",
            "account.GetLearningTimeOfUserLogic", "kohiCenter.GetFacilitiesLogic",
            "kohiCenter.GetCourseOfBranchLogic", "kohiCenter.GetClassesOfBranchLogic",
            "kohiCenter.RegisterClassCenterLogic", "kohiCenter.CancelRegisterClassCenterLogic",
            "kohiCenter.GetClassOfMeLogic", "kohiCenter.GetInfoClassOfMeLogic",
            "kohiCenter.GetNotificationsLogic", "kohiCenter.RatingLessonLogic",
            "kohiCenter.GetTransactionCenterLogic", "extended.GetExpRankingLogic", "shop.GetBannerAppLogic",
            "shop.GetCategoryLogic", "shop.GetProductsOfCategoryLogic", "shop.GetPromotionsItemLogic",
            "shop.GetCourseProductLogic", "shop.GetListPaymentMethodLogic", "shop.GetTransactionHistoryLogic",
            "shop.PostCODProductLogic"
    };

    /**
     * One simple name per view made, added on the test thread.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Synchronized because proxy calls may come from request threads while waitFor reads the size.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    /** A view that notes each callback as "Type.method[args]". */
    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        asked.add(type.getSimpleName());
        // Every view method gets null back, so a view method returning a primitive would fail on
        // unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // For example submitError("", 502) is recorded as "ViewSubmitContest.submitError[,
            // 502]"; a call with no arguments has no brackets.
            heard.add(type.getSimpleName() + "." + method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        });
    }

    private void awaitAll() {
        try {
            // Compares totals, not callbacks per view, so it returns once as many callbacks as
            // views have arrived.
            TestBackend.waitFor(() -> heard.size() >= asked.size());
        } catch (AssertionError timedOut) {
            // the assertions below name the views that heard nothing
        }
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.start();
    }

    @Test
    public void everyPresenterTellsItsViewWhenTheServerCannotBeReached() throws Exception {
        // nothing listens on port 1, so every request fails without an answer
        ApiUtils.setBaseUrl("http://127.0.0.1:1/");
        for (String name : PRESENTERS) {
            Class<?> logic = Class.forName("com.lorvizo.nihongo.presenter." + name);
            // The first public constructor, whose first parameter must be the view type.
            Constructor<?> make = logic.getConstructors()[0];
            Object presenter = make.newInstance(view(make.getParameterTypes()[0]));
            // the request of its Process interface, with plain values
            Method request = logic.getInterfaces()[0].getMethods()[0];
            // Lets a method of a non-public interface be invoked.
            request.setAccessible(true);
            Class<?>[] types = request.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // "t" for String, false, 1, an empty JSONObject, and null for any other parameter
                // type.
                values[i] = types[i] == String.class ? "t" : types[i] == boolean.class ? false
                        : types[i] == int.class ? 1 : types[i] == JSONObject.class ? new JSONObject() : null;
            }
            request.invoke(presenter, values);
        }
        awaitAll();

        List<String> errors = new ArrayList<>();
        for (String h : heard) {
            // Keeps calls to methods ending in "Error" that had arguments, cut to the view type
            // before the first dot.
            if (h.contains("Error[")) errors.add(h.substring(0, h.indexOf('.')));
        }
        Collections.sort(asked);
        Collections.sort(errors);
        // Sorted equality needs each view made to hear exactly one such error; a second error or a
        // missing one changes the counts.
        assertEquals(asked, errors);
    }

    @Test
    public void aGatewayErrorPageAtSubmitAndACreatedRegistrationReachTheirViews() throws Exception {
        // a 502 page in HTML, as a gateway gives while the server is down, and 201 Created for a registration
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path.
        gateway.createContext("/", ex -> {
            // Paths ending in /register get 201 with no body; all others get the 502 page.
            boolean created = ex.getRequestURI().getPath().endsWith("/register");
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
            // A length of -1 tells HttpServer there is no response body.
            ex.sendResponseHeaders(created ? 201 : 502, created ? -1 : page.length);
            ex.getResponseBody().write(created ? new byte[0] : page);
            ex.close();
        });
        gateway.start();
        try {
            // Port 0 let the system pick a free port, so the real one is read back.
            ApiUtils.setBaseUrl("http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
            new SubmitContestLogic(view(ViewSubmitContest.class)).submitContestExam("t", "e", "s", new JSONObject());
            new RegisterClassCenterLogic(view(RegisterClassCenterLogic.ViewRegisterClassCenter.class))
                    .registerClassCenter("t", "c", "k");
            awaitAll();
        } finally {
            // Stopped in finally so the port is freed even when a presenter call throws.
            gateway.stop(0);
        }
        // Callbacks can arrive in either order, so they are sorted before comparing.
        Collections.sort(heard);
        assertEquals(Arrays.asList("ViewRegisterClassCenter.registerClassSuccess", "ViewSubmitContest.submitError[, 502]"), heard);
    }
}
