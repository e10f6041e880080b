/*
 * Holds a pairing of a numeric type code with a URL, plus an optional boxed id. The static
 * constants give type codes 1, 2 and 9, for callers to compare with sntTipo.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class MitsConfigServico {
    public static final int SERVICO_W = 1;
    public static final int SERVICO_RECARGA = 2;
    public static final int SERVICO_BINGO = 9;
    private Long id;
    private long sntTipo;
    private String vchURL;

    /**
     * Leaves id null, unlike the three-argument constructor, so the object starts without an id.
     */
    public MitsConfigServico(long sntTipo, String vchURL) {
        this.sntTipo = sntTipo;
        this.vchURL = vchURL;
    }

    public MitsConfigServico(Long id, long sntTipo, String vchURL) {
        this.id = id;
        this.sntTipo = sntTipo;
        this.vchURL = vchURL;
    }

    public MitsConfigServico() {
    }

    public Long getId() {
        return id;
    }

    public long getSntTipo() {
        return sntTipo;
    }

    public String getVchURL() {
        return vchURL;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSntTipo(long sntTipo) {
        this.sntTipo = sntTipo;
    }

    public void setVchURL(String vchURL) {
        this.vchURL = vchURL;
    }
}
