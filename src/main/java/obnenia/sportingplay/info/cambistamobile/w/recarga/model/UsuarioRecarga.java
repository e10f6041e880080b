/*
 * Holds one user record behind getters and setters, with a twelve-argument constructor that fills
 * every field and a no-argument constructor that fills none. The class implements Serializable
 * with a fixed serialVersionUID. There is no logic beyond the text overload of
 * setIntCodigoControle, which parses its argument as an int. Object-typed fields, namely the id,
 * the strings, the Double limit and the Date, can be null, while the three ints default to 0.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

import java.io.Serializable;
import java.util.Date;

public class UsuarioRecarga implements Serializable {

    /**
     * Under Java serialization, changing this value makes instances written with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    private Long id;
    private int sntCodigoEmpresa;
    private int intCodigoCliente;
    private String vchCodigoPonto;
    private String vchLoginOperador;
    private String vchSenhaOperador;
    private String vchNomeCliente;
    private String vchMensagem;
    /**
     * This is a boxed Double, so it can be null, and unboxing a null into a double throws
     * NullPointerException.
     */
    private Double numValorMaxTransacao;
    private int intCodigoControle;
    private String celImei;
    /**
     * The setter and the constructor store the Date object itself, so a later change to that Date
     * by the caller also changes this field.
     */
    private Date dtmHoraServidor;


    /**
     * Stores each argument as given, with no checks. The parameter celulaImei lands in the field
     * celImei, so callers pass the device identifier in the eleventh position.
     */
    public UsuarioRecarga(Long id, int sntCodigoEmpresa, int intCodigoCliente,
                          String vchCodigoPonto, String vchLoginOperador,
                          String vchSenhaOperador, String vchNomeCliente,
                          String vchMensagem, Double numValorMaxTransacao,
                          int intCodigoControle, String celulaImei, Date dtmHoraServidor) {
        this.id = id;
        this.sntCodigoEmpresa = sntCodigoEmpresa;
        this.intCodigoCliente = intCodigoCliente;
        this.vchCodigoPonto = vchCodigoPonto;
        this.vchLoginOperador = vchLoginOperador;
        this.vchSenhaOperador = vchSenhaOperador;
        this.vchNomeCliente = vchNomeCliente;
        this.vchMensagem = vchMensagem;
        this.numValorMaxTransacao = numValorMaxTransacao;
        this.intCodigoControle = intCodigoControle;
        this.celImei = celulaImei;
        this.dtmHoraServidor = dtmHoraServidor;
    }

    public void setIntCodigoControle(int intCodigoControle) {
        this.intCodigoControle = intCodigoControle;
    }

    /**
     * Parses the text with Integer.parseInt: "42" gives 42, while null, "" or "4.2" throw
     * NumberFormatException and leave the field unchanged.
     */
    public void setIntCodigoControle(String intCodigoControle) {
        this.intCodigoControle = Integer.parseInt(intCodigoControle);
    }

    /**
     * Leaves the id, every string, the Double and the Date null and all three ints at 0; callers
     * are expected to use the setters next.
     */
    public UsuarioRecarga() {

    }

    public String getCelImei() {
        return celImei;
    }

    public Date getDtmHoraServidor() {
        return dtmHoraServidor;
    }

    public Long getId() {
        return id;
    }

    public int getIntCodigoCliente() {
        return intCodigoCliente;
    }

    public int getIntCodigoControle() {
        return intCodigoControle;
    }

    public Double getNumValorMaxTransacao() {
        return numValorMaxTransacao;
    }

    public int getSntCodigoEmpresa() {
        return sntCodigoEmpresa;
    }

    public String getVchCodigoPonto() {
        return vchCodigoPonto;
    }

    public String getVchLoginOperador() {
        return vchLoginOperador;
    }

    public String getVchMensagem() {
        return vchMensagem;
    }

    public String getVchNomeCliente() {
        return vchNomeCliente;
    }

    public String getVchSenhaOperador() {
        return vchSenhaOperador;
    }

    public void setCelImei(String celImei) {
        this.celImei = celImei;
    }

    public void setDtmHoraServidor(Date dtmHoraServidor) {
        this.dtmHoraServidor = dtmHoraServidor;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntCodigoCliente(int intCodigoCliente) {
        this.intCodigoCliente = intCodigoCliente;
    }

    public void setNumValorMaxTransacao(Double numValorMaxTransacao) {
        this.numValorMaxTransacao = numValorMaxTransacao;
    }

    public void setSntCodigoEmpresa(int sntCodigoEmpresa) {
        this.sntCodigoEmpresa = sntCodigoEmpresa;
    }

    public void setVchCodigoPonto(String vchCodigoPonto) {
        this.vchCodigoPonto = vchCodigoPonto;
    }

    public void setVchLoginOperador(String vchLoginOperador) {
        this.vchLoginOperador = vchLoginOperador;
    }

    public void setVchMensagem(String vchMensagem) {
        this.vchMensagem = vchMensagem;
    }

    public void setVchNomeCliente(String vchNomeCliente) {
        this.vchNomeCliente = vchNomeCliente;
    }

    public void setVchSenhaOperador(String vchSenhaOperador) {
        this.vchSenhaOperador = vchSenhaOperador;
    }
}
