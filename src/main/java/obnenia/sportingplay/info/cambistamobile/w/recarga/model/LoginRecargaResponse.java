/*
 * Holds four fields of a login reply behind getters and setters with no logic. Both flags start
 * false and both strings start null until set.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

public class LoginRecargaResponse {

    private boolean bitAtualiza;
    private String urlAtualizacao;
    private boolean isError;
    private String strErroMenssage;


    public String getStrErroMenssage() {
        return strErroMenssage;
    }

    public String getUrlAtualizacao() {
        return urlAtualizacao;
    }

    public boolean isBitAtualiza() {
        return bitAtualiza;
    }

    public boolean isError() {
        return isError;
    }

    public void setBitAtualiza(boolean bitAtualiza) {
        this.bitAtualiza = bitAtualiza;
    }

    /**
     * The setter is named setError but writes isError, so the pair reads as the "error" bean
     * property.
     */
    public void setError(boolean error) {
        isError = error;
    }

    public void setStrErroMenssage(String strErroMenssage) {
        this.strErroMenssage = strErroMenssage;
    }

    public void setUrlAtualizacao(String urlAtualizacao) {
        this.urlAtualizacao = urlAtualizacao;
    }
}
