/*
 * Looks up the fixed-size paid value and the fixed prize record by game type id.
 */
package aposta;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;

public interface PremioFixoSource {
    double getValorPagoTamanhoFixo(long sntTipoJogo);
    TipoJogoPremioFixo getPremioFixo(long sntTipoJogo);
}
