/*
 * Response of the validaNumerosRifa call, adding two string lists, arrNumeros and
 * arrNumerosSugeridos, to ResponseBase; both stay null until set, and nothing here checks or
 * relates them.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.List;

public class ValidaNumerosRifaResponse extends ResponseBase {

    private List<String> arrNumeros;
    private List<String> arrNumerosSugeridos;

    public List<String> getArrNumeros() {
        return arrNumeros;
    }

    public List<String> getArrNumerosSugeridos() {
        return arrNumerosSugeridos;
    }

    public void setArrNumeros(List<String> arrNumeros) {
        this.arrNumeros = arrNumeros;
    }

    public void setArrNumerosSugeridos(List<String> arrNumerosSugeridos) {
        this.arrNumerosSugeridos = arrNumerosSugeridos;
    }
}
