/*
 * Response model with an integer return code, a message string and a list of SalaBingo items, all
 * public fields.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetSalasBingo;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.SalaBingo;

import java.util.List;

public class GetSalasBingoResponse {
    public int intCodigoRetorno;
    public String strMensagem;
    public List<SalaBingo> items;

}
