package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models;

/**
 * Bingo response envelope; item carries the payload of type T.
 */
public class BaseBingoResponse<T> {



    /**
     * Propriedade responsável por guardar o código de retorno
     */
    public int intCodigoRetorno;

    /**
     * Propriedade responsável por guardar a mensagem do retorno
     */
    public String strMensagem;

    public boolean bitPreValidacao;

    public T item;

}
