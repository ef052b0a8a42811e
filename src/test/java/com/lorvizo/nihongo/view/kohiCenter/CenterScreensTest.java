/*
 * Checks the center's overview screen and a class screen under Robolectric against a
 * BackendServer. Each test's user and session are written straight into the server's users and
 * tokens maps, and the token is put in preferences for the screens to read. Screens load
 * asynchronously, so each step waits on a visible effect, such as a child count, a showing dialog
 * or a toast's text; server refusals are observed through their toasts. Tests that need class
 * membership add a centerClasses array to the user before the class screen is opened.
 */
package com.lorvizo.nihongo.view.kohiCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.account.activity.AboutCenterActivity;
import com.lorvizo.nihongo.view.kohiCenter.activity.NotificationOfClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import stubs.server.BackendServer;

/** The center's two screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CenterScreensTest {

    private BackendServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // 84 plus the first eight characters of a random UUID, a fresh key for each test's user.
        phone = "84" + UUID.randomUUID().toString().substring(0, 8);
        // The user carries only a phone, no display name.
        com.google.gson.JsonObject user = new com.google.gson.JsonObject();
        user.addProperty("phone", phone);
        server.users.put(phone, user);
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, phone);
        UtilsReference.getInstance(RuntimeEnvironment.getApplication()).putTOKEN(token);
    }

    /** The text of a row's view, or "" when the row has no such view (an empty section's line). */
    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static LinearLayout list(Activity a, int id) {
        return (LinearLayout) a.findViewById(id);
    }

    private static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens a branch and waits for its dialog; rows: course, its classes, next course, ... */
    private static LinearLayout openBranch(Activity a, int index) {
        list(a, R.id.llnBranches).getChildAt(index).performClick();
        // The wait asks for a support AlertDialog that is showing, not just whatever dialog came
        // last.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.llnClasses);
    }

    private Activity openClass(String classId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationOfClassActivity.class).putExtra("data", classId);
        return Robolectric.buildActivity(NotificationOfClassActivity.class, intent).setup().get();
    }

    @Test
    public void registerShowsAmongMyClassesAndCancelRemovesIt() {
        Activity a = Robolectric.buildActivity(AboutCenterActivity.class).setup().get();
        // Before any registration, each list holds one row; the my-classes row reads "Chưa có".
        TestBackend.waitFor(() -> list(a, R.id.llnTransactions).getChildCount() == 1);
        assertEquals(2, list(a, R.id.llnBranches).getChildCount());
        assertEquals("Kohi Cầu Giấy", text(list(a, R.id.llnBranches).getChildAt(0), R.id.tblName));
        assertEquals("Chưa có", ((TextView) list(a, R.id.llnMyClasses).getChildAt(0)).getText().toString());

        LinearLayout classes = openBranch(a, 0);
        // The first branch gives five rows, mixing course lines and class lines as openBranch
        // describes; row 1 is a class with a register button.
        assertEquals(5, classes.getChildCount());
        assertEquals("Tiếng Nhật N5", text(classes.getChildAt(0), R.id.tblName));
        assertEquals("3.200.000 đ", text(classes.getChildAt(0), R.id.tblFee));
        assertEquals("N5 tối 2-4-6", text(classes.getChildAt(1), R.id.tblName));
        classes.getChildAt(1).findViewById(R.id.btnRegister).performClick();
        waitForToast("Đăng ký thành công, trung tâm sẽ liên hệ với bạn");
        // The transaction status is waited for on its own rather than assumed once the toast has
        // appeared.
        TestBackend.waitFor(() -> text(list(a, R.id.llnTransactions).getChildAt(0), R.id.tblStatus).equals("Chờ thanh toán"));
        View mine = list(a, R.id.llnMyClasses).getChildAt(0);
        assertEquals("N5 tối 2-4-6", text(mine, R.id.tblName));
        assertEquals("Chờ trung tâm xác nhận", text(mine, R.id.tblStatus));
        assertEquals("3.200.000 đ", text(list(a, R.id.llnTransactions).getChildAt(0), R.id.tblAmount));

        // A second registration while one is pending: the server refuses it.
        openBranch(a, 1).getChildAt(1).findViewById(R.id.btnRegister).performClick();
        waitForToast("Bạn đang có một đăng ký chờ xác nhận, hãy hủy đăng ký đó trước");
        // Dismissed so that later dialog lookups do not find this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        mine.performClick();
        // Tapping one of my classes starts a screen with the class id as its data extra.
        assertEquals("cl-n5-cg-toi", shadowOf(a).getNextStartedActivity().getStringExtra("data"));

        mine.findViewById(R.id.btnCancel).performClick();
        waitForToast("Đã hủy đăng ký");
        // After the cancel, the same transaction row shows the cancelled status and my classes is
        // empty again.
        TestBackend.waitFor(() -> text(list(a, R.id.llnTransactions).getChildAt(0), R.id.tblStatus).equals("Đã hủy"));
        assertEquals("Chưa có", ((TextView) list(a, R.id.llnMyClasses).getChildAt(0)).getText().toString());
    }

    @Test
    public void classInfoNotificationsAndALessonRated() {
        // Membership with status studying; Gson's JsonParser accepts the single-quoted JSON
        // leniently.
        server.users.get(phone).add("centerClasses",
                new JsonParser().parse("[{'classId':'cl-n5-cg-toi','status':'studying'}]"));
        Activity a = openClass("cl-n5-cg-toi");
        TestBackend.waitFor(() -> list(a, R.id.llnNotifications).getChildCount() == 2);
        assertEquals("Giáo viên: Cô Tanaka Yumi", ((TextView) a.findViewById(R.id.tblTeacher)).getText().toString());
        assertEquals("Nghỉ học thứ 6", text(list(a, R.id.llnNotifications).getChildAt(0), R.id.tblTitle));
        assertEquals("2024-03-12", text(list(a, R.id.llnNotifications).getChildAt(0), R.id.tblDate));
        // Three lessons; the one at index 1 is rated below.
        assertEquals(3, list(a, R.id.llnLessons).getChildCount());

        View lesson = list(a, R.id.llnLessons).getChildAt(1);
        // No star chosen: the server asks for one.
        lesson.findViewById(R.id.btnRate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Hãy chọn từ 1 đến 5 sao");

        lesson.findViewById(R.id.btnRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SimpleRatingBar) dialog.findViewById(R.id.rbRating)).setRating(4);
        ((EditText) dialog.findViewById(R.id.txtFeedback)).setText("Dễ hiểu");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Cảm ơn bạn đã đánh giá buổi học");
        assertEquals(4f, ((SimpleRatingBar) lesson.findViewById(R.id.rbLesson)).getRating(), 0);

        // Opened again, the lesson comes back with the stored rating.
        Activity again = openClass("cl-n5-cg-toi");
        TestBackend.waitFor(() -> list(again, R.id.llnLessons).getChildCount() == 3);
        View stored = list(again, R.id.llnLessons).getChildAt(1);
        // The float compare uses delta 0, so the stored rating must come back as exactly 4.
        assertEquals(4f, ((SimpleRatingBar) stored.findViewById(R.id.rbLesson)).getRating(), 0);
        assertEquals("Dễ hiểu", text(stored, R.id.tblFeedback));
    }

    @Test
    public void pendingClassCannotBeRatedAndOtherClassesAreClosed() {
        // Status registered, the state the first test shows as waiting for the center's
        // confirmation.
        server.users.get(phone).add("centerClasses",
                new JsonParser().parse("[{'classId':'cl-n5-q1','status':'registered'}]"));
        Activity a = openClass("cl-n5-q1");
        TestBackend.waitFor(() -> list(a, R.id.llnNotifications).getChildCount() == 1);
        // With no notifications, the list holds a single "Chưa có" line.
        assertEquals("Chưa có", ((TextView) list(a, R.id.llnNotifications).getChildAt(0)).getText().toString());
        assertEquals("Chờ trung tâm xác nhận", ((TextView) a.findViewById(R.id.tblStatus)).getText().toString());
        list(a, R.id.llnLessons).getChildAt(0).findViewById(R.id.btnRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SimpleRatingBar) dialog.findViewById(R.id.rbRating)).setRating(5);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Bạn chưa vào học lớp này");

        // A class missing from the user's centerClasses. Only the toast is checked; the activity
        // is not kept.
        openClass("cl-n4-cg");
        waitForToast("Bạn không thuộc lớp học này");

        // An unknown token in preferences makes the overview's load fail with the expired-session
        // message.
        UtilsReference.getInstance(RuntimeEnvironment.getApplication()).putTOKEN("unknown");
        Robolectric.buildActivity(AboutCenterActivity.class).setup();
        waitForToast("Phiên đăng nhập đã hết hạn");
    }
}
