package zenbeza;

/**
 * Counts of a zenbeza bet's events with more than one selection: all of them, the doubles and the
 * triples.
 */
public class CombinacoesCount {
    private final Integer qtdCombinacoes;
    private final Integer qtdDuplas;
    private final Integer qtdTriplas;

    public CombinacoesCount(Integer qtdCombinacoes, Integer qtdDuplas, Integer qtdTriplas) {
        this.qtdCombinacoes = qtdCombinacoes;
        this.qtdDuplas = qtdDuplas;
        this.qtdTriplas = qtdTriplas;
    }

    public Integer getQtdCombinacoes() {
        return qtdCombinacoes;
    }

    public Integer getQtdDuplas() {
        return qtdDuplas;
    }

    public Integer getQtdTriplas() {
        return qtdTriplas;
    }
}
