/*
 * Holds one bingo round in public fields: card price, initial prize, display amounts, flags, a
 * name and date and time texts. It is passed between components as a Parcelable. The two date
 * getters turn the stored texts into Date values through one shared pattern. writeToParcel and the
 * Parcel constructor keep the fields in the same order.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RodadaBingo implements Parcelable {
    public long rodadaId;
    public double numValorCartela;
    public double numValorPremiacaoInicial;
    public boolean bitProgramada;
    public boolean bitAtivo;
    public String sdtDataRodada;
    public String sdtHoraRodada;
    public double numValorExibicaoQuadra;
    public double numValorExibicaoLinha;
    public double numValorExibicaoBingo;
    public String strHoraRodada;
    public boolean bitRodadaManual;
    public String vchNome;

    /**
     * Shared by both date getters. The pattern expects a date, a space and a time with seconds, so
     * a text that uses T between date and time parses only after the getters replace T with a
     * space.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Replaces every T with a space, writes the result back into sdtDataRodada and parses it. A
     * text that does not match the pattern is logged and gives null; only ParseException is
     * caught.
     */
    public Date getSdtDataRodada(){
        try {
            sdtDataRodada = sdtDataRodada.replaceAll("T", " ");
            return format.parse(sdtDataRodada);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Works like getSdtDataRodada on sdtHoraRodada but catches any exception, so a null field also
     * gives null.
     */
    public Date getSdtHoraRodada(){
        try {
            sdtHoraRodada = sdtHoraRodada.replaceAll("T", " ");
            return format.parse(sdtHoraRodada);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The round name is shown only for rounds flagged as manual.
     */
    public boolean exibeNomeRodada(){

        return this.bitRodadaManual;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rodadaId);
        dest.writeDouble(this.numValorCartela);
        dest.writeDouble(this.numValorPremiacaoInicial);
        dest.writeByte(this.bitProgramada ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bitAtivo ? (byte) 1 : (byte) 0);
        dest.writeString(this.sdtDataRodada);
        dest.writeString(this.sdtHoraRodada);
        dest.writeDouble(this.numValorExibicaoQuadra);
        dest.writeDouble(this.numValorExibicaoLinha);
        dest.writeDouble(this.numValorExibicaoBingo);
        dest.writeString(this.strHoraRodada);
        dest.writeByte(this.bitRodadaManual ? (byte) 1 : (byte) 0);
        dest.writeString(this.vchNome);
    }

    public RodadaBingo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; a change on one side needs the same
     * change on the other.
     */
    protected RodadaBingo(Parcel in) {
        this.rodadaId = in.readLong();
        this.numValorCartela = in.readDouble();
        this.numValorPremiacaoInicial = in.readDouble();
        this.bitProgramada = in.readByte() != 0;
        this.bitAtivo = in.readByte() != 0;
        this.sdtDataRodada = in.readString();
        this.sdtHoraRodada = in.readString();
        this.numValorExibicaoQuadra = in.readDouble();
        this.numValorExibicaoLinha = in.readDouble();
        this.numValorExibicaoBingo = in.readDouble();
        this.strHoraRodada = in.readString();
        this.bitRodadaManual = in.readByte() != 0;
        this.vchNome = in.readString();
    }

    public static final Parcelable.Creator<RodadaBingo> CREATOR = new Parcelable.Creator<RodadaBingo>() {
        @Override
        public RodadaBingo createFromParcel(Parcel source) {
            return new RodadaBingo(source);
        }

        @Override
        public RodadaBingo[] newArray(int size) {
            return new RodadaBingo[size];
        }
    };

    public String getStrHoraRodada() {
        return strHoraRodada;
    }
}
