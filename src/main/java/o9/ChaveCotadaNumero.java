package o9;

/**
 * The quoted-number key of one typed number.
 */
public class ChaveCotadaNumero extends ChaveCotada {
    public ChaveCotadaNumero(Long tnyExtracao, Long sntTipoJogo, String numero) {
        super(tnyExtracao, sntTipoJogo, numero);
    }
}
