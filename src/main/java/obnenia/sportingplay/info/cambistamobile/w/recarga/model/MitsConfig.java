/*
 * Four public string fields with no methods; each starts null until assigned.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

public class MitsConfig {

    public String Client_ID;
    public String Solution_ID;
    public String strVersion;
    public String strSerial;
}
