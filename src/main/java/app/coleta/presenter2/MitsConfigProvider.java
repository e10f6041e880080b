/*
 * Single-method source of a MitsConfig, implemented here by DefaultMitsConfigProvider.
 */
package app.coleta.presenter2;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

public interface MitsConfigProvider {

  MitsConfig getMitsConfig();

}
