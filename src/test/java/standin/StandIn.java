/*
 * Starts one server from the JSON file on the first call and hands that same instance to every
 * later caller, with synchronized making concurrent first calls start only one.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/** The backend stand-in that tests run against: started once, on stubs/standin/data.json. */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.startFor(new File("stubs/standin/data.json"));
            } catch (IOException e) {
                // When starting fails, server stays null, so the next call tries again.
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }
}
