/*
 * Walks the shop and course purchase screens on the test backend, with a fresh sign-in before each
 * test. It covers a category's product list and the path from the course list through the product
 * page to the payment methods. It also covers each method's detail screen, the province and
 * district pickers, and the order and transaction history that follow. Screens are chained by
 * taking, with next, the intent the previous screen started and building the following activity
 * from it. The pay screen is paused and resumed after each pick before its value is read. Orders
 * are checked on the user JSON that signIn returned.
 */
package com.lorvizo.nihongo.shop;

import static com.lorvizo.nihongo.shop.ShopTesting.next;
import static com.lorvizo.nihongo.shop.ShopTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.model.shop.ModelCategory;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.buyCourse.AddressCODActivity;
import com.lorvizo.nihongo.view.buyCourse.CourseListActivity;
import com.lorvizo.nihongo.view.buyCourse.CoursePayActivity;
import com.lorvizo.nihongo.view.buyCourse.DetailPayActivity;
import com.lorvizo.nihongo.view.buyCourse.SecretPayActivity;
import com.lorvizo.nihongo.view.shop.activity.ProductDetailActivity;
import com.lorvizo.nihongo.view.shop.activity.ProductsActivity;
import com.lorvizo.nihongo.view.shop.activity.TransactionHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/** A category's items, buying a course through each kind of payment method, and the transactions. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private BackendServer server;
    /**
     * This is the user record that signIn returned. The order test reads the orders placed through
     * the screens from it, and the validation test checks that it has none.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        user = ShopTesting.signIn(server);
    }

    @Test
    public void aCategoryShowsItsItemsAndAnExpiredSessionItsError() {
        // The category goes in as JSON, so only its id and name are set.
        ProductsActivity products = category("{\"_id\":\"cat-stationery\",\"name\":\"Văn phòng phẩm\"}");
        RecyclerView rv = products.findViewById(R.id.rvProducts);
        TestBackend.waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Each product shows its name, its price in coins and how often it was exchanged, one per
        // line.
        assertEquals("Vở luyện viết kana\n80 xu\nĐã đổi 95 lần\nBút lông thư pháp\n120 xu\nĐã đổi 7 lần\n", texts(rv));

        // The stored token is replaced with one the server does not accept. The next category load
        // therefore ends in the expired-session toast instead of a list.
        UtilsReference.getInstance(products).putTOKEN("expired");
        category("{\"_id\":\"cat-books\",\"name\":\"Sách\"}");
        TestBackend.waitFor(() -> "Phiên đăng nhập đã hết hạn".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payAtHomeWithAProvinceAndADistrictSendsTheOrderWhichTheHistoryShows() {
        // Method 0 is paying at home. Its address form is shown, and the description web view is
        // hidden.
        ActivityController<DetailPayActivity> controller = method(payScreen(), 0);
        DetailPayActivity pay = controller.get();
        assertEquals(View.GONE, pay.findViewById(R.id.wvDetail).getVisibility());
        type(pay, "Nguyễn An", "0912345678", "12 Lê Lợi");
        pay.findViewById(R.id.tblProvincial).performClick();
        // Province position 1 is TP. Hồ Chí Minh, as the order check below confirms.
        pick(next(pay), 1);
        // The pay screen is paused and resumed once the picker has finished, and only then is the
        // next step taken.
        controller.pause().resume();
        pay.findViewById(R.id.tblDistrict).performClick();
        // District position 2 is Bình Thạnh, which the assertion below reads back.
        pick(next(pay), 2);
        controller.pause().resume();
        assertEquals("Bình Thạnh", text(pay, R.id.tblDistrict));
        pay.findViewById(R.id.btnSend).performClick();
        // The pay screen finishes once the order is accepted.
        TestBackend.waitFor(pay::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Đặt mua Khóa học N5 thành công"));
        JsonObject order = user.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("N5", order.get("course").getAsString());
        // The five order fields are joined with slashes so that one comparison checks them all.
        assertEquals("TP. Hồ Chí Minh/Bình Thạnh/12 Lê Lợi/Nguyễn An/0912345678", order.get("province").getAsString() + "/"
                + order.get("district").getAsString() + "/" + order.get("address").getAsString() + "/"
                + order.get("name").getAsString() + "/" + order.get("phone").getAsString());
        // The amount is the coupon price from the product page, 400000, not the list price of
        // 600000.
        assertEquals(400000, order.get("amount").getAsInt());

        TransactionHistoryActivity history = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        ListView lv = history.findViewById(R.id.lvTransactions);
        TestBackend.waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        // The history entry starts with the course name, the amount in đồng and the status of a
        // cash-on-delivery order.
        assertTrue(lv.getAdapter().getItem(0).toString().startsWith("Khóa học N5\n400.000 đ · Chờ thanh toán khi nhận hàng\n"));
    }

    @Test
    public void anUnpickedAddressOrAnEmptyFieldGivesTheErrorAndNoOrder() {
        ActivityController<DetailPayActivity> controller = method(payScreen(), 0);
        DetailPayActivity pay = controller.get();
        type(pay, "Nguyễn An", "0912345678", "12 Lê Lợi");
        // Choosing a district before a province only shows a toast, and no picker is started.
        pay.findViewById(R.id.tblDistrict).performClick();
        assertEquals("Vui lòng chọn tỉnh/thành phố trước", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // With no province or district chosen, sending is refused even though all three fields are
        // typed.
        pay.findViewById(R.id.btnSend).performClick();
        assertEquals("Vui lòng nhập đầy đủ thông tin nhận hàng", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.tblProvincial).performClick();
        pick(next(pay), 0);
        controller.pause().resume();
        pay.findViewById(R.id.tblDistrict).performClick();
        pick(next(pay), 0);
        controller.pause().resume();
        // Both places are picked now, but the name is blank.
        type(pay, "", "0912345678", "12 Lê Lợi");
        // The toast is reset so that the assertion below reads a toast from this click, not the
        // identical one shown earlier.
        ShadowToast.reset();
        pay.findViewById(R.id.btnSend).performClick();
        assertEquals("Vui lòng nhập đầy đủ thông tin nhận hàng", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // No "orders" key means no order was sent in either attempt.
        assertFalse(user.has("orders"));
    }

    @Test
    public void aTransferShowsItsDescriptionAndTheOnlineMethodItsGatewayPage() {
        CoursePayActivity methods = payScreen();
        // Method 1 is a transfer. It hides the address form and shows its description instead.
        DetailPayActivity transfer = method(methods, 1).get();
        assertEquals(View.GONE, transfer.findViewById(R.id.llnPayHome).getVisibility());
        // The description is loaded into the web view as data, with the account number in the
        // text.
        assertTrue(shadowOf((WebView) transfer.findViewById(R.id.wvDetail)).getLastLoadData().data.contains("Số tài khoản: 0123456789"));

        ((ListView) methods.findViewById(R.id.lvPaymentMethods)).performItemClick(null, 2, 2);
        // Position 2 is the online method. It opens SecretPayActivity instead of the detail
        // screen.
        Intent intent = next(methods);
        assertEquals(SecretPayActivity.class.getName(), intent.getComponent().getClassName());
        SecretPayActivity gateway = Robolectric.buildActivity(SecretPayActivity.class, intent).setup().get();
        // The gateway page is the server's shop/payment-gateway path appended to its URL.
        assertEquals(server.url() + "shop/payment-gateway", shadowOf((WebView) gateway.findViewById(R.id.wvVnPay)).getLastLoadedUrl());
    }

    @Test
    public void aMissingProductShowsItsErrorAndCloses() {
        // The intent is built without a "data" extra, so the screen shows its toast and finishes
        // during setup.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, new Intent()).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals("Không tìm thấy khóa học cần mua", ShadowToast.getTextOfLatestToast());
    }

    private ProductsActivity category(String json) {
        // The category travels in the "data" extra as a Serializable ModelCategory.
        Intent intent = new Intent().putExtra("data", new Gson().fromJson(json, ModelCategory.class));
        return Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
    }

    /** The course list → N5 → its screen (price after the coupon) → buy: the payment methods' screen. */
    private CoursePayActivity payScreen() {
        // Each call starts from the course list, so every test that buys goes through the same N5
        // product.
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvCourses);
        TestBackend.waitFor(() -> lv.getAdapter() != null);
        // Position 0 is the N5 course.
        lv.performItemClick(null, 0, 0);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, next(list)).setup().get();
        // The screen shows the name, the list price and the coupon price.
        assertEquals("Khóa học N5 600.000 đ 400.000 đ", text(detail, R.id.tblName) + " " + text(detail, R.id.tblPrice) + " " + text(detail, R.id.tblPriceKM));
        detail.findViewById(R.id.btnBuy).performClick();
        // Buying starts the payment methods' screen, and that screen is what this helper returns.
        return Robolectric.buildActivity(CoursePayActivity.class, next(detail)).setup().get();
    }

    private ActivityController<DetailPayActivity> method(CoursePayActivity methods, int position) {
        ((ListView) methods.findViewById(R.id.lvPaymentMethods)).performItemClick(null, position, position);
        // The controller is returned, not the activity, so that callers can pause and resume the
        // pay screen after a pick.
        return Robolectric.buildActivity(DetailPayActivity.class, next(methods)).setup();
    }

    /**
     * Builds the picker from the intent the pay screen started, taps one row and checks that the
     * picker has finished.
     */
    private static void pick(Intent intent, int position) {
        Activity picker = Robolectric.buildActivity(AddressCODActivity.class, intent).setup().get();
        ((ListView) picker.findViewById(R.id.lvAddress)).performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * All three fields are overwritten on each call, so passing an empty string blanks that field.
     */
    private static void type(Activity pay, String name, String phone, String address) {
        ((TextView) pay.findViewById(R.id.txtName)).setText(name);
        ((TextView) pay.findViewById(R.id.txtPhone)).setText(phone);
        ((TextView) pay.findViewById(R.id.txtAddress)).setText(address);
    }
}
