/*
 * ResponseOdin subtype holding a coupon in two forms: an image as a Base64 string with its type,
 * and a list of text lines.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio.coupon;

import obnenia.sportingplay.info.cambistamobile.entities.ResponseOdin;

import java.util.ArrayList;

public class CouponResponse extends ResponseOdin {
    private String imageCupomBase64;
    private String imageType;
    /**
     * The getter hands out this same list, so a caller's changes show up here. It is null until
     * set.
     */
    private ArrayList<String> linhasCupom;

    public String getImageCupomBase64() {
        return imageCupomBase64;
    }

    public String getImageType() {
        return imageType;
    }

    public ArrayList<String> getLinhasCupom() {
        return linhasCupom;
    }

    public void setImageCupomBase64(String imageCupomBase64) {
        this.imageCupomBase64 = imageCupomBase64;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setLinhasCupom(ArrayList<String> linhasCupom) {
        this.linhasCupom = linhasCupom;
    }
}
