/*
 * Checks the shop tab fragment inside a plain AppCompatActivity. Each test signs in on the test
 * backend, adds FragmentShopping to the content view and waits until the promotions pager has an
 * adapter. The first test then reads the coin balance, products, categories and promotions, and
 * clicks each one to check which activity the next started intent opens. The second test empties
 * the server's shop categories for its own run and restores them in finally.
 */
package com.lorvizo.nihongo.shop;

import static com.lorvizo.nihongo.shop.ShopTesting.next;
import static com.lorvizo.nihongo.shop.ShopTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.model.shop.ModelCategory;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.view.home.fragment.FragmentShopping;
import com.lorvizo.nihongo.view.shop.activity.ProductDetailActivity;
import com.lorvizo.nihongo.view.shop.activity.ProductsActivity;
import com.lorvizo.nihongo.view.shop.activity.TransactionHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** The shop tab, hosted as MainActivity hosts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    @Test
    public void theTabShowsProductsCoinsCategoriesAndPromotionsAndOpensTheirScreens() throws Exception {
        // The sign-in happens on the started server before the fragment sends any request.
        ShopTesting.signIn(TestBackend.start());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up straight
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentShopping()).commitNow();
        ViewPager promotions = host.findViewById(R.id.vpPromotion);
        // The test waits only for the promotions adapter, and the assertions that follow expect
        // the coin, product and category views to be filled by then.
        TestBackend.waitFor(() -> promotions.getAdapter() != null);

        assertEquals("150", ((TextView) host.findViewById(R.id.tblCoin)).getText().toString());
        ViewPager products = host.findViewById(R.id.vpProducts);
        assertEquals(3, products.getAdapter().getCount());
        RecyclerView categories = host.findViewById(R.id.rvRelocation);
        // In texts' output, each category name is followed by a newline.
        assertEquals("Sách\nVăn phòng phẩm\nQuà tặng\n", texts(categories));
        // Most exchanged first: the first two pages are made, the third item (40) is not among them.
        assertEquals(5, promotions.getAdapter().getCount());
        // texts sees only the pages the pager has made. An item on a page not yet made is counted
        // by getCount but missing from this string.
        String shown = texts(promotions);
        assertTrue(shown.contains("Vở luyện viết kana") && shown.contains("Móc khóa Daruma"));
        assertFalse(shown.contains("Sách ngữ pháp N4"));

        // Position 1 is Văn phòng phẩm, whose id is cat-stationery.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = next(host);
        assertEquals(ProductsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cat-stationery", ((ModelCategory) intent.getSerializableExtra("data")).getId());

        // The first product page opens the product detail, carrying the course in the "data"
        // extra.
        products.getChildAt(0).performClick();
        intent = next(host);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(((ModelCourseProduct) intent.getSerializableExtra("data")).getName().startsWith("Khóa học N"));

        host.findViewById(R.id.tblHistory).performClick();
        assertEquals(TransactionHistoryActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void withNoCategoriesTheTabStillShowsItsPromotions() throws Exception {
        BackendServer server = TestBackend.start();
        ShopTesting.signIn(server);
        // The shop object is edited in place and its saved categories are put back in finally, so
        // the empty list affects only this test.
        JsonObject shop = server.data("shop");
        JsonElement categories = shop.get("categories");
        shop.add("categories", new JsonArray());
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentShopping()).commitNow();
            ViewPager promotions = host.findViewById(R.id.vpPromotion);
            // The promotions still arrive, and the wait ends only once they do.
            TestBackend.waitFor(() -> promotions.getAdapter() != null);
            // The categories list gets an adapter with zero items instead of being left without
            // one.
            assertEquals(0, ((RecyclerView) host.findViewById(R.id.rvRelocation)).getAdapter().getItemCount());
        } finally {
            shop.add("categories", categories);
        }
    }
}
