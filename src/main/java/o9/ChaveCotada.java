package o9;

/**
 * Key of a quoted number: draw, game type and number.
 */
public class ChaveCotada {
    private final Long tnyExtracao;
    private final Long sntTipoJogo;
    private final String numero;

    public ChaveCotada(Long tnyExtracao, Long sntTipoJogo, String numero) {
        this.tnyExtracao = tnyExtracao;
        this.sntTipoJogo = sntTipoJogo;
        this.numero = numero;
    }

    public Long getTnyExtracao() {
        return tnyExtracao;
    }

    public Long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public String getNumero() {
        return numero;
    }
}
