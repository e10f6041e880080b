/*
 * Lets a printer open and close its own connection instead of using the socket PrinterManager
 * opens.
 */
package app.printer;

import java.io.IOException;

public interface PrinterConnection {

    void close() throws IOException;

    void connect() throws Exception;

}
