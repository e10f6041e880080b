/*
 * Holds the decoded game-type configuration: one TipoJogo object plus fourteen lists, eight of
 * Integer values and six of entity types from the data package. Unlike the other configuration
 * replies, it exposes a setter for every field, so code that receives it can replace any member
 * after decoding. Getters and setters pass references straight through with no copying or null
 * checks. A list obtained here and then modified therefore changes this object's state, and any
 * field never set stays null rather than empty.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioExtracaoPermitido;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioSugestao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ValorLimiteTipoJogoExtracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.List;

public class ConfiguracaoTipoJogoResponse extends ResponseBase {

    /**
     * The Integer lists carry bare numbers defined by the server; nothing in this class validates,
     * sorts or removes duplicates from them.
     */
    private List<Integer> lstComposicao;
    private List<Integer> lstComposicaoCotacao;
    private List<Integer> lstDiaSemana;
    private List<Integer> lstExtracaoExcecao;
    /**
     * The entity-typed lists reuse the data package's classes directly, with no separate transfer
     * type in between.
     */
    private List<ValorLimiteTipoJogoExtracao> lstExtracaoValor;
    private List<Integer> lstFatorExponencial;
    private List<TipoJogoItem> lstItem;
    private List<TipoJogoPremioExtracaoPermitido> lstPremioExtracao;
    private List<TipoJogoPremioFixo> lstPremioFixo;
    private List<Integer> lstRepeticao;
    private List<TipoJogoPremioSugestao> lstSugestaoPremio;
    private List<TipoJogoTamanhoFixo> lstTamanhoFixo;
    private List<Integer> lstTipoJogoComposto;
    private List<Integer> lstTipoJogoRepeticao;
    /**
     * The only non-list member; it stays null if never set, so check it before dereferencing.
     */
    private TipoJogo objTipoJogo;

    /**
     * Each getter returns the stored reference itself, null included, so callers share the same
     * list instance.
     */
    public List<Integer> getLstComposicao() {
        return lstComposicao;
    }

    public List<Integer> getLstComposicaoCotacao() {
        return lstComposicaoCotacao;
    }

    public List<Integer> getLstDiaSemana() {
        return lstDiaSemana;
    }

    public List<Integer> getLstExtracaoExcecao() {
        return lstExtracaoExcecao;
    }

    public List<ValorLimiteTipoJogoExtracao> getLstExtracaoValor() {
        return lstExtracaoValor;
    }

    public List<Integer> getLstFatorExponencial() {
        return lstFatorExponencial;
    }

    public List<TipoJogoItem> getLstItem() {
        return lstItem;
    }

    public List<TipoJogoPremioExtracaoPermitido> getLstPremioExtracao() {
        return lstPremioExtracao;
    }

    public List<TipoJogoPremioFixo> getLstPremioFixo() {
        return lstPremioFixo;
    }

    public List<Integer> getLstRepeticao() {
        return lstRepeticao;
    }

    public List<TipoJogoPremioSugestao> getLstSugestaoPremio() {
        return lstSugestaoPremio;
    }

    public List<TipoJogoTamanhoFixo> getLstTamanhoFixo() {
        return lstTamanhoFixo;
    }

    public List<Integer> getLstTipoJogoComposto() {
        return lstTipoJogoComposto;
    }

    public List<Integer> getLstTipoJogoRepeticao() {
        return lstTipoJogoRepeticao;
    }

    public TipoJogo getObjTipoJogo() {
        return objTipoJogo;
    }

    /**
     * Setters replace the stored reference without copying, so the caller's list and this object
     * then share one instance.
     */
    public void setLstComposicao(List<Integer> lstComposicao) {
        this.lstComposicao = lstComposicao;
    }

    public void setLstComposicaoCotacao(List<Integer> lstComposicaoCotacao) {
        this.lstComposicaoCotacao = lstComposicaoCotacao;
    }

    public void setLstDiaSemana(List<Integer> lstDiaSemana) {
        this.lstDiaSemana = lstDiaSemana;
    }

    public void setLstExtracaoExcecao(List<Integer> lstExtracaoExcecao) {
        this.lstExtracaoExcecao = lstExtracaoExcecao;
    }

    public void setLstExtracaoValor(List<ValorLimiteTipoJogoExtracao> lstExtracaoValor) {
        this.lstExtracaoValor = lstExtracaoValor;
    }

    public void setLstFatorExponencial(List<Integer> lstFatorExponencial) {
        this.lstFatorExponencial = lstFatorExponencial;
    }

    public void setLstItem(List<TipoJogoItem> lstItem) {
        this.lstItem = lstItem;
    }

    public void setLstPremioExtracao(List<TipoJogoPremioExtracaoPermitido> lstPremioExtracao) {
        this.lstPremioExtracao = lstPremioExtracao;
    }

    public void setLstPremioFixo(List<TipoJogoPremioFixo> lstPremioFixo) {
        this.lstPremioFixo = lstPremioFixo;
    }

    public void setLstRepeticao(List<Integer> lstRepeticao) {
        this.lstRepeticao = lstRepeticao;
    }

    public void setLstSugestaoPremio(List<TipoJogoPremioSugestao> lstSugestaoPremio) {
        this.lstSugestaoPremio = lstSugestaoPremio;
    }

    public void setLstTamanhoFixo(List<TipoJogoTamanhoFixo> lstTamanhoFixo) {
        this.lstTamanhoFixo = lstTamanhoFixo;
    }

    public void setLstTipoJogoComposto(List<Integer> lstTipoJogoComposto) {
        this.lstTipoJogoComposto = lstTipoJogoComposto;
    }

    public void setLstTipoJogoRepeticao(List<Integer> lstTipoJogoRepeticao) {
        this.lstTipoJogoRepeticao = lstTipoJogoRepeticao;
    }

    public void setObjTipoJogo(TipoJogo objTipoJogo) {
        this.objTipoJogo = objTipoJogo;
    }
}
