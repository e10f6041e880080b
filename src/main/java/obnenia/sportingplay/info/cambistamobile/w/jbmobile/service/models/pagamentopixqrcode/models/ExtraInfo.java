package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.pagamentopixqrcode.models;

/**
 * Plain holder for two public string fields, with no behavior.
 */
public class ExtraInfo {
    public String pixEMV;
    public String pixTTL;
}
