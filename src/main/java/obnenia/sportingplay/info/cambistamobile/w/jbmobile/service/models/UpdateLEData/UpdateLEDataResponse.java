/*
 * Empty response type; no reply fields are mapped into it.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.UpdateLEData;

public class UpdateLEDataResponse {
}
