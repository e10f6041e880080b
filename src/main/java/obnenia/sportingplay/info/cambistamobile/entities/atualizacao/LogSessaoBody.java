/*
 * Request body for the session log call: app version, app type, platform, device model, serial,
 * drive version, SIM ICCID and manufacturer. LogSessaoRequest builds one in each constructor and
 * passes it to sendSessionLog. Every field is set in the constructor and can be changed through
 * the setters, and nothing is validated, so nulls pass through to the request.
 */
package obnenia.sportingplay.info.cambistamobile.entities.atualizacao;

public class LogSessaoBody {
    private String versao, plataforma, modelo, versaoDrive, serial, iccid, fabricante;
    private Integer tipoApp;

    /**
     * The arguments come in a different order from the field declarations, with tipoApp second.
     * Callers must keep to this order, because most parameters are Strings and a swap would still
     * compile.
     */
    public LogSessaoBody(String versao, Integer tipoApp, String plataforma, String modelo, String serial, String versaoDrive, String iccid, String fabricante )
    {
        this.versao = versao;
        this.tipoApp = tipoApp;
        this.plataforma = plataforma;
        this.modelo = modelo;
        this.serial = serial;
        this.versaoDrive = versaoDrive;

        this.iccid = iccid;

        this.fabricante = fabricante;
    }

    public String getFabricante() {
        return this.fabricante;
    }

    public String getIccid() {
        return this.iccid;
    }

    public String getModelo() {
        return this.modelo;
    }

    public String getPlataforma() {
        return this.plataforma;
    }

    public String getSerial() {
        return this.serial;
    }

    public Integer getTipoApp() {
        return this.tipoApp;
    }

    public String getVersao() {
        return this.versao;
    }

    public String getVersaoDrive() {
        return this.versaoDrive;
    }

    public void setFabricante(String fabricante) {
        this.fabricante = fabricante;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setPlataforma(String plataforma) {
        this.plataforma = plataforma;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setTipoApp(Integer tipoApp) {
        this.tipoApp = tipoApp;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public void setVersaoDrive(String versaoDrive) {
        this.versaoDrive = versaoDrive;
    }

}
