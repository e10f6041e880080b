package app.settings;

/**
 * The fields of the Sobre (about) screen; only the version label can be read back.
 */
public interface SessionStore {
    void setVersion(String version);
    void setLoginPadrao(boolean isInitialContext);
    void setPatrimonioSerial(String patrimonioSerial);
    String getVersionLabel();
    void setPdvNumber(String pdvNumber);
    void setConferencia(boolean conferencia);
    void setNii(long nii);
}
