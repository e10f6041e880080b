/*
 * Holds a description, type code, maximum length and required flag under two separate identifiers.
 * id is a boxed Long that can be null, while PuleApostadorChave_ID is a primitive that defaults to
 * 0. All access is through plain getters and setters, with no validation.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class PuleApostadorChave {
    private long PuleApostadorChave_ID;
    private Long id;
    private String vchDescricao;
    private long tnyTipoChave;
    private int intTamanhoMaximo;
    private long bitObrigatorio;

    /**
     * id comes first here, although it is declared second. Because Java autoboxes and unboxes
     * between long and Long, swapping the first two arguments still compiles, but it stores the
     * IDs in the wrong fields. A null passed for the primitive ID would throw on unboxing.
     */
    public PuleApostadorChave(Long id, long PuleApostadorChave_ID, String vchDescricao, long tnyTipoChave, int intTamanhoMaximo, long bitObrigatorio) {
        this.id = id;
        this.PuleApostadorChave_ID = PuleApostadorChave_ID;
        this.vchDescricao = vchDescricao;
        this.tnyTipoChave = tnyTipoChave;
        this.intTamanhoMaximo = intTamanhoMaximo;
        this.bitObrigatorio = bitObrigatorio;
    }

    public PuleApostadorChave() {
    }

    /**
     * Returns a long rather than a boolean, so callers test it numerically.
     */
    public long getBitObrigatorio() {
        return bitObrigatorio;
    }

    public Long getId() {
        return id;
    }

    public int getIntTamanhoMaximo() {
        return intTamanhoMaximo;
    }

    public long getPuleApostadorChave_ID() {
        return PuleApostadorChave_ID;
    }

    public long getTnyTipoChave() {
        return tnyTipoChave;
    }

    public String getVchDescricao() {
        return vchDescricao;
    }

    public void setBitObrigatorio(long bitObrigatorio) {
        this.bitObrigatorio = bitObrigatorio;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accepts any int, including 0 or negatives, with no check.
     */
    public void setIntTamanhoMaximo(int intTamanhoMaximo) {
        this.intTamanhoMaximo = intTamanhoMaximo;
    }

    public void setPuleApostadorChave_ID(long PuleApostadorChave_ID) {
        this.PuleApostadorChave_ID = PuleApostadorChave_ID;
    }

    public void setTnyTipoChave(long tnyTipoChave) {
        this.tnyTipoChave = tnyTipoChave;
    }

    public void setVchDescricao(String vchDescricao) {
        this.vchDescricao = vchDescricao;
    }
}
