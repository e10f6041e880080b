/*
 * Reply model for the printer download. It adds the printer list to the common ResponseBase fields
 * and renders itself as Gson JSON.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;

import java.util.List;

public class BaixaImpressoraResponse extends ResponseBase {
    private List<Impressora> arrImpressora;

    public List<Impressora> getArrImpressora() {
        return arrImpressora;
    }

    public void setArrImpressora(List<Impressora> arrImpressora) {
        this.arrImpressora = arrImpressora;
    }

    @Override
    public String toString() {
        // Gson also writes the inherited ResponseBase fields, so the text shows the status
        // alongside the printers.
        return new Gson().toJson(this);
    }
}
