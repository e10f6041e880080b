/*
 * Button that carries a list index, a sport-type id and a selection flag for the code that builds
 * the sports bar. It keeps no behavior beyond this state. update sets all three values at once,
 * and toString prints them for logging.
 */
package obnenia.sportingplay.info.cambistamobile.util;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonEsportes extends AppCompatButton {

    private Integer index;
    private Integer idTipoEsporte;

    private Boolean selecionado;

    /**
     * None of the three values is checked, so nulls are stored as given and returned by the
     * getters.
     */
    public void update(Integer index, Integer idTipoEsporte, Boolean eSelecionado) {
        this.index = index;
        this.idTipoEsporte = idTipoEsporte;
        this.selecionado = eSelecionado;
    }

    public ButtonEsportes(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public Integer getIdTipoEsporte() {
        return idTipoEsporte;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * Returns the stored Boolean, which is null until update or setSelecionado runs.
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
        return "ButtonEsportes{" +
                "index=" + index +
                ", idTipoEsporte=" + idTipoEsporte +
                ", isSelecionado=" + selecionado +
                '}';
    }
}
