/*
 * Parameter body that adds four public fields to what BaseBingoBody carries: three string codes
 * and a numeric bancaId.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetUltimaVenda;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BaseBingoBody;

public class ParamGetUltimaVenda extends BaseBingoBody{
    public String chrCodigoPonto;
    public String chrCodigoSecao;
    public String chrSerial;
    public long bancaId;
}
