/*
 * Logoff reply type that adds nothing to ResponseBase's own fields.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class LogOffResponse extends ResponseBase {
}
