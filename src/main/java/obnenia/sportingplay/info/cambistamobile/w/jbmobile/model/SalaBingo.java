/*
 * Describes a bingo room: its id, name, rounds, jackpot models and two optional sale settings,
 * passed between components as a Parcelable. Nullable numbers are written as a presence byte,
 * followed by the value only when present. The two lists are written as typed lists and rebuilt
 * through the CREATOR of their element types.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SalaBingo implements Parcelable {
    public long salaId;
    public List<RodadaBingo> rodadas;
    public String vchNome;
    public List<JackpotsBingo> modeloJackpots;
    public Integer tnyQtdCartelasVendaImprimeSomenteCodigo;
    public Double numValorMinimoVenda;

    /**
     * Treats a missing minimum sale amount as 0, so callers always get a plain double.
     */
    public double getNumValorMinimoVenda() {
        return this.numValorMinimoVenda == null ? 0 : this.numValorMinimoVenda;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.salaId);
        dest.writeString(this.vchNome);
        // A 0 byte marks null and a 1 byte is followed by the int. The Parcel constructor checks
        // this byte before reading so later fields stay aligned.
        if (this.tnyQtdCartelasVendaImprimeSomenteCodigo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tnyQtdCartelasVendaImprimeSomenteCodigo);
        }
        dest.writeTypedList(this.rodadas);
        dest.writeTypedList(this.modeloJackpots);
        if (this.numValorMinimoVenda == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.numValorMinimoVenda);
        }
    }

    public SalaBingo() {
    }

    /**
     * Reads in write order: id, name, optional count, rounds, jackpots, optional minimum.
     */
    protected SalaBingo(Parcel in) {
        this.salaId = in.readLong();
        this.vchNome = in.readString();
        if (in.readByte() == 0) {
            this.tnyQtdCartelasVendaImprimeSomenteCodigo = null;
        } else {
            this.tnyQtdCartelasVendaImprimeSomenteCodigo = in.readInt();
        }
        // Relies on RodadaBingo.CREATOR to rebuild each round; a list that was written as null
        // comes back as null.
        this.rodadas = in.createTypedArrayList(RodadaBingo.CREATOR);
        this.modeloJackpots = in.createTypedArrayList(JackpotsBingo.CREATOR);
        if (in.readByte() == 0) {
            this.numValorMinimoVenda = null;
        } else {
            this.numValorMinimoVenda = in.readDouble();
        }
    }

    public static final Parcelable.Creator<SalaBingo> CREATOR = new Parcelable.Creator<SalaBingo>() {
        @Override
        public SalaBingo createFromParcel(Parcel source) {
            return new SalaBingo(source);
        }

        @Override
        public SalaBingo[] newArray(int size) {
            return new SalaBingo[size];
        }
    };
}
