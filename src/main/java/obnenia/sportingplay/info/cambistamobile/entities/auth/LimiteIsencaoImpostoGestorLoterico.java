/*
 * Pairs a minimum amount, kept as an exact BigDecimal, with a list of Integer ids. The constructor
 * sets both together, and either can later be replaced through its setter.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

import java.math.BigDecimal;
import java.util.List;

public class LimiteIsencaoImpostoGestorLoterico {
    private List<Integer> idsTipoMeioPagamento;
    private BigDecimal valorMinimoIsencao;

    /**
     * The value comes first and the id list second, the reverse of the field order. The list
     * reference is stored as given, not copied.
     */
    public LimiteIsencaoImpostoGestorLoterico(BigDecimal valorMinimoIsencao, List<Integer> idsTipoMeioPagamento) {
        this.valorMinimoIsencao = valorMinimoIsencao;
        this.idsTipoMeioPagamento = idsTipoMeioPagamento;
    }

    public List<Integer> getIdsTipoMeioPagamento() {
        return idsTipoMeioPagamento;
    }

    public BigDecimal getValorMinimoIsencao() {
        return valorMinimoIsencao;
    }

    public void setIdsTipoMeioPagamento(List<Integer> idsTipoMeioPagamento) {
        this.idsTipoMeioPagamento = idsTipoMeioPagamento;
    }

    public void setValorMinimoIsencao(BigDecimal valorMinimoIsencao) {
        this.valorMinimoIsencao = valorMinimoIsencao;
    }
}
