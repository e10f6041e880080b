// Stand-in for the app's backends (see StandInServer): one server family, e.g. the JB gateway.
package stubs.server;

import java.io.IOException;

public interface Family {
    /** Answers the request and returns true when the path is one of this family's; false otherwise. */
    boolean handle(Exchange ex) throws IOException;
}
