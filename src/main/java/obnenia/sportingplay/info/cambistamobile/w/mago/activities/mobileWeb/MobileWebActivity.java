package obnenia.sportingplay.info.cambistamobile.w.mago.activities.mobileWeb;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.relatorio.RelatorioActivity;

/**
 * A server web function of the Mago menu: the page of the menu whose id comes in
 * "funcionalidade_id", under the title in "titulo", shown as the JB report screen shows its pages,
 * with its "JSInterface" bridge (print, PDF, back).
 */
public class MobileWebActivity extends RelatorioActivity {
}
