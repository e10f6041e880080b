/*
 * Extends ResponseBase with bitME, held as a long, and a list of Aposta entries for the
 * repeteTransacao reply.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.List;

public class RepeticaoResponse extends ResponseBase {

    private long bitME;

    /**
     * The same list reference is stored and returned, and it stays null until set.
     */
    private List<Aposta> lstApostas;

    public long getBitME() {
        return bitME;
    }

    public List<Aposta> getLstApostas() {
        return lstApostas;
    }

    public void setBitME(long bitME) {
        this.bitME = bitME;
    }

    public void setLstApostas(List<Aposta> lstApostas) {
        this.lstApostas = lstApostas;
    }
}
