package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.List;

/**
 * Classe responsável pelo mapeamento
 * do objeto response das resposta do
 * serviço.
 */
public class SorteioRifaResponse extends ResponseBase {

    /**
     * The numbers are kept as strings, so formatting such as leading zeros survives as received.
     * Neither list has a default, so each stays null until it is set.
     */
    private List<String> arrNumeros;
    private List<String> arrNumerosSugeridos;

    /**
     * Retorna uma lista de números.
     *
     * @return
     */
    public List<String> getArrNumeros() {
        return arrNumeros;
    }

    /**
     * Retorna uma lista de números sugeridos.
     *
     * @return
     */
    public List<String> getArrNumerosSugeridos() {
        return arrNumerosSugeridos;
    }

    /**
     * Seta a Lista de números.
     *
     * @param arrNumeros
     */
    public void setArrNumeros(List<String> arrNumeros) {
        this.arrNumeros = arrNumeros;
    }

    /**
     * Seta a Lista de números sugeridos.
     *
     * @param arrNumerosSugeridos
     */
    public void setArrNumerosSugeridos(List<String> arrNumerosSugeridos) {
        this.arrNumerosSugeridos = arrNumerosSugeridos;
    }
}
