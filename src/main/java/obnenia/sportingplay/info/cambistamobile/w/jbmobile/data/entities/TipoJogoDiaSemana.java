/*
 * Ties a long sntTipoJogo to a long tnyDiaSemana, with a boxed id that can be null, all mutable
 * and unchecked.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoDiaSemana {
    /**
     * The empty constructor leaves this null, while both long fields start at 0; a null id passes
     * through the setter unchanged.
     */
    private Long id;
    private long sntTipoJogo;
    private long tnyDiaSemana;

    public TipoJogoDiaSemana(Long id, long sntTipoJogo, long tnyDiaSemana) {
        this.id = id;
        this.sntTipoJogo = sntTipoJogo;
        this.tnyDiaSemana = tnyDiaSemana;
    }

    public TipoJogoDiaSemana() {
    }

    public Long getId() {
        return id;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public long getTnyDiaSemana() {
        return tnyDiaSemana;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setTnyDiaSemana(long tnyDiaSemana) {
        this.tnyDiaSemana = tnyDiaSemana;
    }
}
