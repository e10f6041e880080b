package app.betting;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import java.util.List;

/** Abstracts access to betting-related database queries and settings. */
public interface BetRepository {

    // ── MITS ─────────────────────────────────────────────────────────────────

    /** Returns the stored MITS configuration. */
    MitsConfig getMitsConfig();

    // ── Configuration ─────────────────────────────────────────────────────────

    /** Returns the active configuration for the location. */
    ConfiguracaoLocalidade getLocalidadeConfig();

    // ── Payment methods ───────────────────────────────────────────────────────

    /** Returns all available payment methods. */
    List<MeioPagamento> getMeiosPagamento();

    // ── Game-type messages ────────────────────────────────────────────────────

    /** Returns the game-type messages with the given message IDs. */
    List<MensagemTipoJogo> getMensagensTipoJogo(List<Long> mensagemIds);

    // ── Last pule ─────────────────────────────────────────────────────────────

    /** Stores the last pule number in the MITS configuration. */
    void setUltimaPule(long numeroPule);
}
