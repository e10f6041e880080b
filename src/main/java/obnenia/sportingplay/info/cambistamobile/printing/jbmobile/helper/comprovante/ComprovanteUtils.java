/*
 * Declares a final class that has no fields, constructors or methods.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

public final class ComprovanteUtils {
}
