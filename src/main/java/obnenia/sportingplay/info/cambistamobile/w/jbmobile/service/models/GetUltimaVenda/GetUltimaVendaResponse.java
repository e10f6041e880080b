/*
 * Response model with an integer return code, a message and a single item. The item groups a
 * RodadaBingo, a SalaBingo, and a Venda and Cartela list taken from VendaBingoResponse's nested
 * types.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetUltimaVenda;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.RodadaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.SalaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoResponse;

import java.util.List;

public class GetUltimaVendaResponse {
    public int intCodigoRetorno;
    public String strMensagem;
    public dados item;

    /**
     * Because venda and cartelas reuse VendaBingoResponse's nested classes, any field change there
     * also changes the shape of this response.
     */
    public static class dados {
        public RodadaBingo rodada;
        public SalaBingo sala;
        public VendaBingoResponse.Venda venda;
        public List<VendaBingoResponse.Cartela> cartelas;
    }
}
