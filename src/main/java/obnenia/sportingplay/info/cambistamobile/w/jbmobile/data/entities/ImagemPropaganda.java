/*
 * Mutable holder for a record of a long id, an int and four strings. Unlike the image holder
 * above, every field is private and can only be reached through the constructor and the
 * getter/setter pairs. Those store and return each value unchanged.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class ImagemPropaganda {

    public ImagemPropaganda(long imagem_ID, String base64Img, String vchLink, int sntTipoLink, String vchDataVigencia, String vchDataAtualizacao) {
        Imagem_ID = imagem_ID;
        this.base64Img = base64Img;
        this.vchLink = vchLink;
        this.sntTipoLink = sntTipoLink;
        this.vchDataVigencia = vchDataVigencia;
        this.vchDataAtualizacao = vchDataAtualizacao;
    }

    /**
     * Leaves the id and the int at 0 and all four strings null.
     */
    public ImagemPropaganda() {
    }

    private long Imagem_ID;
    /**
     * Kept as the String exactly as it was passed in; no decoding or validation happens here.
     */
    private String base64Img;
    private String vchLink;
    private int sntTipoLink;
    /**
     * vchDataVigencia and vchDataAtualizacao are stored as unparsed strings, so any check on their
     * format is left to the code that reads them.
     */
    private String vchDataVigencia;
    private String vchDataAtualizacao;

    public String getBase64Img() {
        return base64Img;
    }

    public long getImagem_ID() {
        return Imagem_ID;
    }

    public int getSntTipoLink() {
        return sntTipoLink;
    }

    public String getVchDataAtualizacao() {
        return vchDataAtualizacao;
    }

    public String getVchDataVigencia() {
        return vchDataVigencia;
    }

    public String getVchLink() {
        return vchLink;
    }

    public void setBase64Img(String base64Img) {
        this.base64Img = base64Img;
    }

    public void setImagem_ID(long imagem_ID) {
        Imagem_ID = imagem_ID;
    }

    public void setSntTipoLink(int sntTipoLink) {
        this.sntTipoLink = sntTipoLink;
    }

    public void setVchDataAtualizacao(String vchDataAtualizacao) {
        this.vchDataAtualizacao = vchDataAtualizacao;
    }

    public void setVchDataVigencia(String vchDataVigencia) {
        this.vchDataVigencia = vchDataVigencia;
    }

    public void setVchLink(String vchLink) {
        this.vchLink = vchLink;
    }
}
