/*
 * Response for the pule-body call that adds no fields to ResponseBase.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.corpopule;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class CorpoPuleResponse extends ResponseBase {
}
