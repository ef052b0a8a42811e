package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The backend stand-in's endpoints of this area (see BackendServer): banners, the course products
 * with the coupon, the shop's categories and items (priced in coins), the payment methods, orders
 * paid at home (kept in the account's "orders", newest first, which are its transactions) and the
 * online gateway's page, a stand-in that answers every payment as unpaid. An order unlocks nothing.
 * Content: data/shop.json.
 */
class ShopRoutes {
    static void register(BackendServer s) {
        JsonObject data = s.data("shop");

        // The home tab's banners, open to anyone: [{imageUrl, href}].
        s.on("GET", "/banners", req -> data.get("banners"));

        // N5, N4, N3 in this order (the app picks them by index), and the coupon of the moment.
        s.on("GET", "/shop/course-products", req -> {
            req.user();
            JsonObject out = new JsonObject();
            out.add("courseProducts", data.get("courseProducts"));
            out.add("coupon", data.get("coupon"));
            return out;
        });

        s.on("GET", "/shop/categories", req -> {
            req.user();
            JsonObject out = new JsonObject();
            out.add("categories", data.get("categories"));
            return out;
        });

        s.on("GET", "/shop/categories/{idCategory}/items", req -> {
            req.user();
            String id = req.param("idCategory");
            boolean known = false;
            for (JsonElement category : data.getAsJsonArray("categories")) {
                known |= category.getAsJsonObject().get("_id").getAsString().equals(id);
            }
            if (!known) {
                throw new BackendServer.ApiError(404, "E_CATEGORY_NOT_FOUND", "Không có danh mục này");
            }
            JsonArray items = new JsonArray();
            for (JsonElement item : data.getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("category").getAsString().equals(id)) items.add(item);
            }
            return items(items);
        });

        // All items, sorted by a numeric field when asked: "nExchange" ascending, "-nExchange" descending.
        s.on("GET", "/shop/items", req -> {
            req.user();
            List<JsonElement> items = new ArrayList<>();
            data.getAsJsonArray("items").forEach(items::add);
            String sort = req.param("sort");
            if (sort != null && !sort.isEmpty()) {
                String field = sort.startsWith("-") ? sort.substring(1) : sort;
                Comparator<JsonElement> by = Comparator.comparingDouble(e -> e.getAsJsonObject().has(field)
                        ? e.getAsJsonObject().get(field).getAsDouble() : 0);
                items.sort(sort.startsWith("-") ? by.reversed() : by);
            }
            JsonArray out = new JsonArray();
            items.forEach(out::add);
            return items(out);
        });

        // The online method carries the url of the gateway's page.
        s.on("GET", "/shop/payment-methods", req -> {
            req.user();
            JsonArray methods = new JsonArray();
            for (JsonElement el : data.getAsJsonArray("paymentMethods")) {
                JsonObject method = el.getAsJsonObject().deepCopy();
                if (method.has("online")) method.addProperty("url", s.url() + "shop/payment-gateway");
                methods.add(method);
            }
            JsonObject out = new JsonObject();
            out.add("paymentMethods", methods);
            return out;
        });

        // The online payment gateway cannot be reached here: its stand-in answers unpaid.
        s.on("GET", "/shop/payment-gateway", req -> new BackendServer.RawAnswer("text/html; charset=utf-8",
                "<html><body><h3>Cổng thanh toán</h3><p>Giao dịch chưa được thanh toán.</p></body></html>"));

        // A course paid at home: recorded with its course code and address, awaiting payment.
        s.on("POST", "/shop/orders/cod", req -> {
            JsonObject user = req.user();
            String course = req.required("course");
            JsonObject product = null;
            for (JsonElement el : data.getAsJsonArray("courseProducts")) {
                if (el.getAsJsonObject().get("code").getAsString().equals(course)) product = el.getAsJsonObject();
            }
            if (product == null) {
                throw new BackendServer.ApiError(400, "E_COURSE_NOT_FOUND", "Không có khóa học " + course);
            }
            int price = product.get("price").getAsInt();
            JsonObject order = new JsonObject();
            order.addProperty("_id", UUID.randomUUID().toString());
            order.addProperty("course", course);
            for (String key : new String[]{"name", "phone", "province", "district", "address"}) {
                order.addProperty(key, req.required(key));
            }
            order.addProperty("title", product.get("name").getAsString());
            order.addProperty("amount", price - price * data.getAsJsonObject("coupon").get("discount").getAsInt() / 100);
            order.addProperty("status", "Chờ thanh toán khi nhận hàng");
            order.addProperty("createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy")));
            if (!user.has("orders")) user.add("orders", new JsonArray());
            JsonArray orders = new JsonArray();
            orders.add(order);
            orders.addAll(user.getAsJsonArray("orders"));
            user.add("orders", orders);
            JsonObject out = new JsonObject();
            out.addProperty("message", "Đặt mua " + product.get("name").getAsString()
                    + " thành công, chúng tôi sẽ liên hệ với bạn qua số " + order.get("phone").getAsString());
            return out;
        });

        s.on("GET", "/shop/transactions", req -> {
            JsonObject user = req.user();
            JsonObject out = new JsonObject();
            out.add("transactions", user.has("orders") ? user.get("orders") : new JsonArray());
            return out;
        });
    }

    private static JsonObject items(JsonArray items) {
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }
}
