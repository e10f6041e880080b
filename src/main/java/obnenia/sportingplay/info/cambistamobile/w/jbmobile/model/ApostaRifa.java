/*
 * Bundles a raffle bet: the Rifa, the Extracao draw, the TipoJogo, a selected draw date and lists
 * of dates, quotas and repeat numbers. The constructor asks RaffleBets.listAvailableDrawDates for
 * the available dates, and the class can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order: date string, presence
 * byte plus lstDatas, presence byte plus lstNumerosRepeticao, then tipoJogo, rifa and extracao.
 * lstCotasRifa is not written, so an instance rebuilt from a Parcel has it null.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.betting3.RaffleBets;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.ArrayList;
import java.util.List;

public class ApostaRifa implements Parcelable {
    private Rifa rifa;
    private Extracao extracao;
    private String sdtDataRifa;
    private TipoJogo tipoJogo;
    private List<String> lstDatas;
    private List<String> lstCotasRifa;
    private List<String> lstNumerosRepeticao;

    /**
     * extracao must be non-null, since getTnyExtracao is called on it; the returned list is stored
     * as lstDatas even when it is null.
     */
    public ApostaRifa(Rifa rifa, Extracao extracao, TipoJogo tipoJogo, String data) {
        this.rifa = rifa;
        this.extracao = extracao;
        this.sdtDataRifa = data;
        this.tipoJogo = tipoJogo;

        this.lstCotasRifa = new ArrayList<>();

        List<String> datasSorteioBilhetes = RaffleBets.listAvailableDrawDates(extracao.getTnyExtracao(), rifa);

        // The first date replaces the passed date only when more than one date comes back: with
        // ["d1","d2"] sdtDataRifa becomes "d1", while with ["d1"] or null the data argument stays.
        if (datasSorteioBilhetes != null && datasSorteioBilhetes.size() > 1) {
            this.sdtDataRifa = datasSorteioBilhetes.get(0);
        }

        setLstDatas(datasSorteioBilhetes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sdtDataRifa);
        // A 0x00 or 0x01 flag precedes each list so the reader can restore null instead of an
        // empty list.
        if (lstDatas == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(lstDatas);
        }
        if (lstNumerosRepeticao == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(lstNumerosRepeticao);
        }
        // writeValue needs each object to be of a type Parcel can write, such as Parcelable or
        // Serializable; otherwise it throws at runtime.
        dest.writeValue(this.tipoJogo);
        dest.writeValue(this.rifa);
        dest.writeValue(this.extracao);
    }


    protected ApostaRifa(Parcel in) {
        this.sdtDataRifa = in.readString();
        // Reads must mirror the order of writeToParcel exactly; a mismatch misaligns every later
        // read.
        if (in.readByte() == 0x01) {
            lstDatas = new ArrayList<String>();
            in.readList(lstDatas, String.class.getClassLoader());
        } else {
            lstDatas = null;
        }
        if (in.readByte() == 0x01) {
            lstNumerosRepeticao = new ArrayList<String>();
            in.readList(lstNumerosRepeticao, String.class.getClassLoader());
        } else {
            lstNumerosRepeticao = null;
        }
        this.tipoJogo = (TipoJogo) in.readValue(TipoJogo.class.getClassLoader());
        this.rifa = (Rifa) in.readValue(Rifa.class.getClassLoader());
        this.extracao = (Extracao) in.readValue(Extracao.class.getClassLoader());
    }


    public List<String> getLstCotasRifa() {
        return lstCotasRifa;
    }

    public void setLstCotasRifa(List<String> lstCotasRifa) {
        this.lstCotasRifa = lstCotasRifa;
    }


    public Rifa getRifa() {
        return rifa;
    }

    public void setRifa(Rifa rifa) {
        this.rifa = rifa;
    }

    public Extracao getExtracao() {
        return extracao;
    }

    public void setExtracao(Extracao extracao) {
        this.extracao = extracao;
    }

    public String getSdtDataRifa() {
        return sdtDataRifa;
    }

    public void setSdtDataRifa(String sdtDataRifa) {
        this.sdtDataRifa = sdtDataRifa;
    }

    public List<String> getLstDatas() {
        return this.lstDatas;
    }

    public void setLstDatas(List<String> lstDatas) {
        this.lstDatas = lstDatas;
    }

    public TipoJogo getTipoJogo() {
        return tipoJogo;
    }

    public void setTipoJogo(TipoJogo tipoJogo) {
        this.tipoJogo = tipoJogo;
    }

    public List<String> getLstNumerosRepeticao() {
        return lstNumerosRepeticao;
    }

    public void setLstNumerosRepeticao(List<String> lstNumerosRepeticao) {
        this.lstNumerosRepeticao = lstNumerosRepeticao;
    }

    /**
     * Android uses this CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<ApostaRifa> CREATOR = new Parcelable.Creator<ApostaRifa>() {
        @Override
        public ApostaRifa createFromParcel(Parcel source) {
            return new ApostaRifa(source);
        }

        @Override
        public ApostaRifa[] newArray(int size) {
            return new ApostaRifa[size];
        }
    };
}
