package stubs.server;

/** The backend stand-in's endpoints of this area (see BackendServer). */
class TranslateRoutes {
    static void register(BackendServer s) {
    }
}
