/*
 * Holds one record linking two long values, sntTipoJogo and sntTipoJogoRepeticao, under a nullable
 * Long id. Values go in through the full constructor, or through setters after the empty one, and
 * come back unchanged.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoRepeticao
{
    public TipoJogoRepeticao(Long _id, long _snt_tipo_jogo, long _snt_tipo_jogo_repeticao)
    {
        id = _id;
        sntTipoJogo = _snt_tipo_jogo;
        sntTipoJogoRepeticao = _snt_tipo_jogo_repeticao;

    }

    /**
     * Leaves id null and both long fields at 0 until the setters are called.
     */
    public TipoJogoRepeticao()
    {

    }
    private Long id;
    private long sntTipoJogo;
    private long sntTipoJogoRepeticao;

    public Long getId()
    {
        return this.id;
    }

    public long getSntTipoJogo()
    {
        return this.sntTipoJogo;
    }

    public long getSntTipoJogoRepeticao() { return this.sntTipoJogoRepeticao; }

    public void setId(Long _id) { this.id = _id; }
    public void setSntTipoJogo(long _sntTipoJogo) { this.sntTipoJogo = _sntTipoJogo; }
    public void setSntTipoJogoRepeticao(long _sntTipoJogoRepeticao) { this.sntTipoJogoRepeticao = _sntTipoJogoRepeticao; }
}
