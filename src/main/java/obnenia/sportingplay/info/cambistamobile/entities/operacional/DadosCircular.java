/*
 * Holds a title and message for one circular and implements Parcelable so entries can be passed
 * between Android components. writeToParcel and the Parcel constructor must use the same order,
 * titulo then mensagem, or the two strings would come back swapped. The protected Parcel
 * constructor is the only one declared.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import android.os.Parcel;
import android.os.Parcelable;

public class DadosCircular implements Parcelable {
    private String mensagem;
    private String titulo;


    //<editor-fold defaultstate="collapsed" desc="Getters">
    public String getMensagem() {
        return mensagem;
    }

    public String getTitulo() {
        return titulo;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Setters">
    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Parcelable">
    protected DadosCircular(Parcel in) {
        // Reads in exactly the order writeToParcel writes: title first, then message.
        titulo = in.readString();
        mensagem = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titulo);
        dest.writeString(mensagem);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling, so it has to stay public, static and
     * named CREATOR.
     */
    public static final Creator<DadosCircular> CREATOR = new Creator<DadosCircular>() {
        @Override
        public DadosCircular createFromParcel(Parcel in) {
            return new DadosCircular(in);
        }

        @Override
        public DadosCircular[] newArray(int size) {
            return new DadosCircular[size];
        }
    };
    //</editor-fold>
}
