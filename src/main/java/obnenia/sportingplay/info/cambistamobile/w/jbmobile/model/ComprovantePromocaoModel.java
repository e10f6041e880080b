/*
 * Data holder extending ComprovanteBaseModel, filled either field by field after the empty
 * constructor or in one step from a PromocaoResponse.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao.PromocaoResponse;

import app.bets.DeviceInfo;

import java.util.List;

public class ComprovantePromocaoModel extends ComprovanteBaseModel {

    public int intNumeroPule;
    public String vchExtracaoDescricao;
    public String sdtDataJogo;
    public List<String> arrPromocao;
    public String strMensagem;
    public String strSerial;

    public ComprovantePromocaoModel(){

    }

    /**
     * Copies five fields from promo but takes strSerial from DeviceInfo.getSerialFromConfig().
     * promo must be non-null or the first getter call throws NullPointerException. arrPromocao
     * keeps whatever list reference the getter returns, with no copy made here.
     */
    public ComprovantePromocaoModel(PromocaoResponse promo){
        this.vchExtracaoDescricao = promo.getVchExtracaoDescricao();
        this.intNumeroPule = promo.getIntNumeroPule();
        this.sdtDataJogo = promo.getSdtDataJogo();
        this.arrPromocao = promo.getArrPromocao();
        this.strMensagem = promo.getStrMensagem();
        this.strSerial = DeviceInfo.getSerialFromConfig();
    }
}
