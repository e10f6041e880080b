/*
 * Request payload for an e-ticket sale. It bundles the cart, the eticket string, an auto-print
 * confirmation flag, and optional customer name and phone. Its Gson-based toString is what
 * VendaETicketRequest.toString returns.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;

import com.google.gson.Gson;

public class VendaEticketBody {
    private DadosCarrinho carrinho;
    private Boolean confirmaPrinterAuto;
    private String eticket;
    /**
     * nomeCliente and telefoneCliente stay null unless their setters are called, and default Gson
     * then leaves them out of toString.
     */
    private String nomeCliente;
    private String serial;
    private String telefoneCliente;

    public VendaEticketBody(Boolean confirmaPrinterAuto, String eticket, DadosCarrinho carrinho) {
        this.confirmaPrinterAuto = confirmaPrinterAuto;
        this.eticket = eticket;
        this.carrinho = carrinho;
        // serial is filled from the device id at construction and has no setter or getter.
        // Changing it means building a new body.
        this.serial = SportingApplication.getAppDeviceId();
    }

    public DadosCarrinho getCarrinho() {
        return this.carrinho;
    }

    public Boolean getConfirmaPrinterAuto() {
        return this.confirmaPrinterAuto;
    }

    public String getEticket() {
        return this.eticket;
    }

    public String getNomeCliente() {
        return this.nomeCliente;
    }

    public String getTelefoneCliente() {
        return this.telefoneCliente;
    }

    public void setCarrinho(DadosCarrinho carrinho) {
        this.carrinho = carrinho;
    }

    public void setConfirmaPrinterAuto(Boolean confirmaPrinterAuto) {
        this.confirmaPrinterAuto = confirmaPrinterAuto;
    }

    public void setEticket(String eticket) {
        this.eticket = eticket;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public void setTelefoneCliente(String telefoneCliente) {
        this.telefoneCliente = telefoneCliente;
    }

    @Override
    public String toString() {
        // Serializes every non-null field, including the whole cart, to JSON.
        return new Gson().toJson(this);
    }
}
