package printer;

/**
 * The printer cannot print: none is selected, or it could not be reached.
 */
public class PrinterException extends Exception {
    public PrinterException(String message) {
        super(message);
    }
}
