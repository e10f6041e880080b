/*
 * Mutable holder extending ComprovanteBaseModel with bingo round, room, card-count, payment,
 * authorizer and naming data plus the raw sale response. Every field is public and assigned
 * directly by callers, with no constructor or validation.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoResponse;

import java.util.Date;

public class ComprovanteBingoModel extends ComprovanteBaseModel {
    public RodadaBingo rodadaBingo;
    public SalaBingo salaBingo;
    public int qtdCartelas;
    public long BancaId;
    public double numValorPago;
    public Date sdtDataJogo;
    public String strSerial;
    public String QrCodeAutorizador;
    public String MensagemAutorizador;
    public String venda;
    /**
     * False unless a caller sets it, and independent of the inherited isSegundaVia flag.
     */
    public boolean bitReimpressao = false;
    public String strMensagemImpressaoPule;
    /**
     * Starts at 1 rather than the int default of 0.
     */
    public int idGroupPagamento = 1;
    public String vchNomePonto;
    public String vchNomeBanca;
    public String vchNomeOpe;
    public boolean imprimirCartelas;

    public VendaBingoResponse.Venda resposta;

    /**
     * Boxed Long, so both image ids stay null until assigned, while the primitive fields start at
     * zero.
     */
    public Long ImagemID;
    public Long gestorImagemId;
}
