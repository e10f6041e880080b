/*
 * Declares an empty class with no fields, constructors or methods.
 */
package obnenia.sportingplay.info.cambistamobile.entities.odinprocess;

public class PrinterOdinProcessResponse {
}
