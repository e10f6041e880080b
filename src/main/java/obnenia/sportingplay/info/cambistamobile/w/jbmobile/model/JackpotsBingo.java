/*
 * Public-field holder that implements Parcelable so instances can be placed in Android Intents or
 * Bundles. writeToParcel and the Parcel constructor handle the six fields in one shared order, and
 * CREATOR rebuilds instances through that constructor.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JackpotsBingo implements Parcelable {
    public long modeloJackpotId;
    public double numValorPremioMaximo;
    public String vchNome;
    public double numValorAtualPremio;
    public int intQtdAtualBolas;
    public double numValorPremioExibicao;

    /**
     * Static CREATOR field required by the Parcelable contract; Android finds it by this exact
     * name. newArray only allocates an array of nulls.
     */
    public static final Creator<JackpotsBingo> CREATOR = new Creator<JackpotsBingo>() {
        @Override
        public JackpotsBingo createFromParcel(Parcel in) {
            return new JackpotsBingo(in);
        }

        @Override
        public JackpotsBingo[] newArray(int size) {
            return new JackpotsBingo[size];
        }
    };

    /**
     * For building instances in code; every field keeps its Java default until assigned.
     */
    public JackpotsBingo() {}

    /**
     * Reads must mirror writeToParcel exactly: long, string, two doubles, int, double. Reordering
     * or adding a field on only one side shifts every later read.
     */
    protected JackpotsBingo(Parcel in) {
        modeloJackpotId = in.readLong();
        vchNome = in.readString();
        numValorPremioMaximo = in.readDouble();
        numValorAtualPremio = in.readDouble();
        intQtdAtualBolas = in.readInt();
        numValorPremioExibicao = in.readDouble();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(modeloJackpotId);
        dest.writeString(vchNome);
        dest.writeDouble(numValorPremioMaximo);
        dest.writeDouble(numValorAtualPremio);
        dest.writeInt(intQtdAtualBolas);
        dest.writeDouble(numValorPremioExibicao);
    }
}
