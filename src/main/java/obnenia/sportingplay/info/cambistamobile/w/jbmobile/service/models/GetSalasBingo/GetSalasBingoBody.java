/*
 * Empty request body type that declares no fields or methods.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetSalasBingo;

public class GetSalasBingoBody {
}
