/*
 * Request body that adds one field, isMobile, to BodyBase; the field starts as true.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.TestePing;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class TestePingBody extends BodyBase {

    public boolean isMobile = true;
}
