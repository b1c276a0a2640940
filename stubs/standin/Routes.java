/*
 * Part of the backend stand-in: registers each module's endpoints on the server.
 */
package standin;

final class Routes {

    private Routes() {
    }

    static void registerAll(StandInServer server) {
        MatrixRoutes.register(server);
        NewsRoutes.register(server);
        WebRoutes.register(server);
        BannersRoutes.register(server);
        AudioRoutes.register(server);
        VideoRoutes.register(server);
        LiveRoutes.register(server);
    }
}
