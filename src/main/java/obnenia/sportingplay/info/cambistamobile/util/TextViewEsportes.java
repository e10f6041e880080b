/*
 * Text view that carries a list index, a sport-type id and a selection flag. It has the same shape
 * as ButtonEsportes but is built on a text view. update sets all three values together, and
 * toString prints them for logging.
 */
package obnenia.sportingplay.info.cambistamobile.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewEsportes extends AppCompatTextView {

    private Integer index;
    private Integer idTipoEsporte;

    private Boolean selecionado;

    /**
     * Values are stored without checks, so nulls come back unchanged from the getters.
     */
    public void update(Integer index, Integer idTipoEsporte, Boolean eSelecionado) {
        this.index = index;
        this.idTipoEsporte = idTipoEsporte;
        this.selecionado = eSelecionado;
    }

    public TextViewEsportes(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public Integer getIdTipoEsporte() {
        return idTipoEsporte;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * Returns null until update or setSelecionado has run.
     */
    public Boolean getSelecionado() {
        return selecionado;
    }

    public void setIdTipoEsporte(Integer idTipoEsporte) {
        this.idTipoEsporte = idTipoEsporte;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setSelecionado(Boolean selecionado) {
        this.selecionado = selecionado;
    }

    /**
     * The output uses the key isSelecionado for the selecionado field.
     */
    @Override
    public String toString() {
        return "TextViewEsportes{" +
                "index=" + index +
                ", idTipoEsporte=" + idTipoEsporte +
                ", isSelecionado=" + selecionado +
                '}';
    }
}
