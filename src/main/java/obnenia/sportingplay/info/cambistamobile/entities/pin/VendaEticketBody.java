package obnenia.sportingplay.info.cambistamobile.entities.pin;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;

import com.google.gson.Gson;

/**
 * Request body for venderETicket, serialized with Gson, so field names are the JSON keys.
 */
public class VendaEticketBody {
    private DadosCarrinho carrinho;
    private Boolean confirmaPrinterAuto;
    private String eticket;
    private String nomeCliente;
    private String serial;
    private String telefoneCliente;

    public VendaEticketBody(Boolean confirmaPrinterAuto2, String eticket2, DadosCarrinho carrinho2) {
        this.confirmaPrinterAuto = confirmaPrinterAuto2;
        this.eticket = eticket2;
        this.carrinho = carrinho2;
        // serial is always taken from the device id at construction and has no setter. nomeCliente
        // and telefoneCliente stay null unless set, and Gson omits null fields by default.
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

    public void setCarrinho(DadosCarrinho carrinho2) {
        this.carrinho = carrinho2;
    }

    public void setConfirmaPrinterAuto(Boolean confirmaPrinterAuto2) {
        this.confirmaPrinterAuto = confirmaPrinterAuto2;
    }

    public void setEticket(String eticket2) {
        this.eticket = eticket2;
    }

    public void setNomeCliente(String nomeCliente2) {
        this.nomeCliente = nomeCliente2;
    }

    public void setTelefoneCliente(String telefoneCliente2) {
        this.telefoneCliente = telefoneCliente2;
    }

    @Override
    public String toString() {
        // Serializes the whole body, cart included. VendaETicketRequest.toString returns this.
        return new Gson().toJson(this);
    }
}
