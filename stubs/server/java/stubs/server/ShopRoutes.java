package stubs.server;

/** The backend stand-in's endpoints of this area (see BackendServer). */
class ShopRoutes {
    static void register(BackendServer s) {
        // The home tab's banners, open to anyone: [{imageUrl, href}].
        s.on("GET", "/banners", req -> s.data("shop").get("banners"));
    }
}
