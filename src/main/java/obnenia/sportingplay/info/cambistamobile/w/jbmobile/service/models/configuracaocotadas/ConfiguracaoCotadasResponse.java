/*
 * Quoted-bet reply model that adds an ApostaCotada list to the common ResponseBase status fields.
 * Nothing here creates the list, so it stays null until it is assigned.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.List;

public class ConfiguracaoCotadasResponse extends ResponseBase {
    private List<ApostaCotada> arrCotadas;

    public List<ApostaCotada> getArrCotadas() {
        return arrCotadas;
    }

    public void setArrCotadas(List<ApostaCotada> arrCotadas) {
        this.arrCotadas = arrCotadas;
    }
}
