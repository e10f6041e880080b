/*
 * Request body for a lookup that carries a date string, a section code, a list of Cotada entries
 * and the selected extraction numbers. The numbers are joined into strExtracoes, either one at a
 * time through addExtracao or from a list of Extracao entities through addLstExtracoes.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.consultacotadas;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Cotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import java.util.ArrayList;
import java.util.List;

public class ConsultaCotadasBody extends BodyBase {

    public String sdtData;
    public String chrCodigoSecao;
    public List<Cotada> arrCotadas = new ArrayList<>();
    public String strExtracoes = null;

    /**
     * The first call replaces the null start value, and each later call appends with a "#"
     * separator, so adding "3" and then "5" gives "3#5". The field stays null if nothing is added.
     */
    public void addExtracao(String extracao) {
        if (this.strExtracoes == null)
            this.strExtracoes = extracao;
        else
            this.strExtracoes += "#" + extracao;
    }

    public void addLstExtracoes(List<Extracao> extracoes) {
        for (Extracao extr : extracoes) {
            addExtracao(String.valueOf(extr.tnyExtracao));
        }
    }
}
