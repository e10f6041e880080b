/*
 * Holds the promotion draw result and implements Parcelable so Android components can pass it
 * around. writeToParcel and the Parcel constructor must handle the same seven fields in the same
 * order, because a parcel carries no field names. CREATOR lets the framework rebuild instances
 * through that constructor.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PromocaoResponse implements Parcelable {

    private List<String> arrPromocao;

    private String sdtDataJogo;

    private String vchExtracaoDescricao;

    private int intNumeroPule;

    private String strMensagem;

    private boolean isError;

    private String strErrorMessage;

    public PromocaoResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.arrPromocao);
        dest.writeString(this.sdtDataJogo);
        dest.writeString(this.vchExtracaoDescricao);
        dest.writeInt(this.intNumeroPule);
        dest.writeString(this.strMensagem);
        // The boolean travels as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeString(this.strErrorMessage);
    }

    public PromocaoResponse(Parcel in) {
        // Reads must mirror writeToParcel exactly. Adding or moving a field on one side only
        // shifts every later read, so intNumeroPule would be read from data written for a string.
        // createStringArrayList returns null when a null list was written.
        this.arrPromocao = in.createStringArrayList();
        this.sdtDataJogo = in.readString();
        this.vchExtracaoDescricao = in.readString();
        this.intNumeroPule = in.readInt();
        this.strMensagem = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 written by writeToParcel.
        this.isError = in.readByte() != 0;
        this.strErrorMessage = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<PromocaoResponse> CREATOR = new Creator<PromocaoResponse>() {
        @Override
        public PromocaoResponse createFromParcel(Parcel source) {
            return new PromocaoResponse(source);
        }

        @Override
        public PromocaoResponse[] newArray(int size) {
            return new PromocaoResponse[size];
        }
    };

    public List<String> getArrPromocao() {
        return arrPromocao;
    }

    public int getIntNumeroPule() {
        return intNumeroPule;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public String getStrErrorMessage() {
        return strErrorMessage;
    }

    public String getStrMensagem() {
        return strMensagem;
    }

    public String getVchExtracaoDescricao() {
        return vchExtracaoDescricao;
    }

    public boolean isError() {
        return isError;
    }

    public void setArrPromocao(List<String> arrPromocao) {
        this.arrPromocao = arrPromocao;
    }

    public void setError(boolean error) {
        this.isError = error;
    }

    public void setIntNumeroPule(int intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public void setStrErrorMessage(String strErrorMessage) {
        this.strErrorMessage = strErrorMessage;
    }

    public void setStrMensagem(String strMensagem) {
        this.strMensagem = strMensagem;
    }

    public void setVchExtracaoDescricao(String vchExtracaoDescricao) {
        this.vchExtracaoDescricao = vchExtracaoDescricao;
    }
}
