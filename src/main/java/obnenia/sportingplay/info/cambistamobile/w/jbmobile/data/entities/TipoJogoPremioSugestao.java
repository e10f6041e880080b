/*
 * Holds one record pairing a nullable Long id with a long sntTipoJogo and a String vchPremio.
 * Values go in through the three-argument constructor, or through setters after the empty one, and
 * no validation or conversion is done.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoPremioSugestao
{
    public TipoJogoPremioSugestao(Long _id, long _snt_tipo_jogo, String _vch_premio)
    {
        id = _id;
        sntTipoJogo = _snt_tipo_jogo;
        vchPremio = _vch_premio;
    }

    /**
     * Leaves id and vchPremio null and sntTipoJogo at 0 until the setters are called.
     */
    public TipoJogoPremioSugestao()
    {

    }
    private Long id;
    private long sntTipoJogo;
    private String vchPremio;

    public Long getId()
    {
        return this.id;
    }

    public long getSntTipoJogo()
    {
        return this.sntTipoJogo;
    }

    public String getVchPremio() { return this.vchPremio; }

    public void setId(Long _id) { this.id = _id; }
    public void setSntTipoJogo(long _sntTipoJogo) { this.sntTipoJogo = _sntTipoJogo; }
    public void setVchPremio(String _vchPremio) { this.vchPremio = _vchPremio; }
}
