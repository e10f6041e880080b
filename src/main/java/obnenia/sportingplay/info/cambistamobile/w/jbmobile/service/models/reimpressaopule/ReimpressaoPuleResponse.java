/*
 * Adds no fields to ResponseBase; it only gives the reimpressaoPule call its own response type.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.reimpressaopule;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class ReimpressaoPuleResponse extends ResponseBase {
}
