/*
 * Pairs sntTipoJogo with codTipoJogoComposto as two mutable longs with no id. Both start at 0
 * after the empty constructor, and equality stays by reference because equals is not overridden.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoComposto {
    private long sntTipoJogo;
    private long codTipoJogoComposto;

    public TipoJogoComposto(long sntTipoJogo, long codTipoJogoComposto) {
        this.sntTipoJogo = sntTipoJogo;
        this.codTipoJogoComposto = codTipoJogoComposto;
    }

    public TipoJogoComposto() {
    }

    public long getCodTipoJogoComposto() {
        return codTipoJogoComposto;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public void setCodTipoJogoComposto(long codTipoJogoComposto) {
        this.codTipoJogoComposto = codTipoJogoComposto;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }
}
