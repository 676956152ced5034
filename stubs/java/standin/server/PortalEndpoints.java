/*
 * Part of the backend stand-in (see StubServer): the endpoints of the member portal API (Retrofit, app.portal.example; alert and web URLs on portal.example)
 * that the app calls, each working from its request on in-memory state.
 */
package standin.server;

final class PortalEndpoints {
    private PortalEndpoints() {}

    static void register(StubServer server) {
    }
}
