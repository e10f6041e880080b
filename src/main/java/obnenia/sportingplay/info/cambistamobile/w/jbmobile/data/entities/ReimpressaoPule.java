/*
 * Holds one stored entry as plain mutable fields: a boxed id that can be null, a long number, a
 * long context code and six strings. An instance is filled either all at once through the full
 * constructor or field by field through setters after the empty constructor. Getters and setters
 * only pass values in and out, and no value is checked, so nulls and any long pass through
 * unchanged.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class ReimpressaoPule {
    /**
     * These are ints while intContexto is a long, so a comparison widens them; a field holding 2
     * equals CONTEXTO_BINGO. Nothing in this class limits intContexto to these three values.
     */
    public final static int CONTEXTO_JB = 0;
    public final static int CONTEXTO_REC = 1;
    public final static int CONTEXTO_BINGO = 2;

    /**
     * Boxed so it can be null. The empty constructor leaves it null, while the primitive fields
     * default to 0 and the strings to null.
     */
    private Long id;
    private String sdtDataJogo;
    private long intNumeroPule;
    private String strPonto;
    private String strOperador;
    private String strTextoReimpressao;
    private long intContexto;
    /**
     * Kept apart from strTextoReimpressao; each is set only from its own argument or setter, so
     * changing one never touches the other.
     */
    private String strTextoReimpressaoImagem;
    /**
     * Stored as a raw string; nothing in this class parses or validates it.
     */
    private String strJsonMeta;

    public ReimpressaoPule(Long id, String sdtDataJogo, long intNumeroPule, String strPonto, String strOperador, String strTextoReimpressao, long intContexto, String strTextoReimpressaoImagem, String strJsonMeta) {
        this.id = id;
        this.sdtDataJogo = sdtDataJogo;
        this.intNumeroPule = intNumeroPule;
        this.strPonto = strPonto;
        this.strOperador = strOperador;
        this.strTextoReimpressao = strTextoReimpressao;
        this.intContexto = intContexto;
        this.strTextoReimpressaoImagem = strTextoReimpressaoImagem;
        this.strJsonMeta = strJsonMeta;
    }

    public ReimpressaoPule() {
    }

    public Long getId() {
        return id;
    }

    public long getIntContexto() {
        return intContexto;
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public String getStrJsonMeta() {
        return strJsonMeta;
    }

    public String getStrOperador() {
        return strOperador;
    }

    public String getStrPonto() {
        return strPonto;
    }

    public String getStrTextoReimpressao() {
        return strTextoReimpressao;
    }

    public String getStrTextoReimpressaoImagem() {
        return strTextoReimpressaoImagem;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntContexto(long intContexto) {
        this.intContexto = intContexto;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public void setStrJsonMeta(String strJsonMeta) {
        this.strJsonMeta = strJsonMeta;
    }

    public void setStrOperador(String strOperador) {
        this.strOperador = strOperador;
    }

    public void setStrPonto(String strPonto) {
        this.strPonto = strPonto;
    }

    public void setStrTextoReimpressao(String strTextoReimpressao) {
        this.strTextoReimpressao = strTextoReimpressao;
    }

    public void setStrTextoReimpressaoImagem(String strTextoReimpressaoImagem) {
        this.strTextoReimpressaoImagem = strTextoReimpressaoImagem;
    }
}
