/*
 * Lists the operations the configuration screen invokes: save submits the entered values and load
 * fills the screen.
 */
package app.config;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ModoImpressaoPadrao;

public interface TerminalConfigContract {

    void save(String niiStr, boolean concluir, boolean conferencia , String deviceId, ModoImpressaoPadrao modoImpressao);

    void load();
}
