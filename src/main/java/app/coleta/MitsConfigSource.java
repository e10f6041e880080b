/*
 * A single lookup of the MitsConfig that coleta requests are built from.
 */
package app.coleta;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

public interface MitsConfigSource {
    MitsConfig getMitsConfig();
}
