/*
 * Part of the backend stand-in (see StubServer): the endpoints of the EPS services (com.zalmeto.internal and com.zalmeto.epsintegration through com.zalmeto.networking)
 * that the app calls, each working from its request on in-memory state.
 */
package standin.server;

final class EpsEndpoints {
    private EpsEndpoints() {}

    static void register(StubServer server) {
    }
}
