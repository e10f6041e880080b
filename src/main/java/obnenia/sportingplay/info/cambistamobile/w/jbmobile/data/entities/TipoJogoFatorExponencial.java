/*
 * Pairs sntTipoJogo with codFatorExponencial as two mutable longs with no id field. Both start at
 * 0 after the empty constructor, and since equals is not overridden, instances compare by
 * reference.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoFatorExponencial {
    private long sntTipoJogo;
    private long codFatorExponencial;

    public TipoJogoFatorExponencial(long sntTipoJogo, long codFatorExponencial) {
        this.sntTipoJogo = sntTipoJogo;
        this.codFatorExponencial = codFatorExponencial;
    }

    public TipoJogoFatorExponencial() {
    }

    public long getCodFatorExponencial() {
        return codFatorExponencial;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public void setCodFatorExponencial(long codFatorExponencial) {
        this.codFatorExponencial = codFatorExponencial;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }
}
