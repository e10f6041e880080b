/*
 * Mutable record for one entry with point, value, type, date and note fields, exposed through
 * getters and setters, and declared Parcelable so that Android can pass it between components.
 * numValor is a boxed Double that may be null, while numValorSaldo is a primitive that defaults to
 * 0.0. CREATOR is the factory that Android calls to build instances from a Parcel through the
 * protected constructor.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LancamentoColeta implements Parcelable {
    private String chrCodigoPonto;
    private String vchNomePonto;
    /**
     * Boxed, so null means no value; unboxing a null here in arithmetic throws
     * NullPointerException.
     */
    private Double numValor;
    private String vchTipoLancamento;
    /**
     * Capitalised field name; setMovimentacao_ID assigns it without "this." because the parameter
     * name differs.
     */
    private long Movimentacao_ID;
    private String sdtDataHoraLancamento;
    private double numValorSaldo;
    private long bitPermiteExclusao;
    private String vchObservacao;

    /**
     * Android looks up a public static field named CREATOR on Parcelable types; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<LancamentoColeta> CREATOR = new Parcelable.Creator<LancamentoColeta>() {
        @Override
        public LancamentoColeta createFromParcel(Parcel in) {
            return new LancamentoColeta(in);
        }

        @Override
        public LancamentoColeta[] newArray(int size) {
            return new LancamentoColeta[size];
        }
    };

    /**
     * Leaves every field at its default: null for the String and Double fields, and 0 for the long
     * and double primitives.
     */
    public LancamentoColeta() {
        // inicializador padrão
    }

    protected LancamentoColeta(Parcel in) {
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public long getBitPermiteExclusao() {
        return bitPermiteExclusao;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public long getMovimentacao_ID() {
        return Movimentacao_ID;
    }

    /**
     * May return null; callers must check it before unboxing.
     */
    public Double getNumValor() {
        return numValor;
    }

    public double getNumValorSaldo() {
        return numValorSaldo;
    }

    public String getSdtDataHoraLancamento() {
        return sdtDataHoraLancamento;
    }

    public String getVchNomePonto() {
        return vchNomePonto;
    }

    public String getVchObservacao() {
        return vchObservacao;
    }

    public String getVchTipoLancamento() {
        return vchTipoLancamento;
    }

    public void setBitPermiteExclusao(long bitPermiteExclusao) {
        this.bitPermiteExclusao = bitPermiteExclusao;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public void setMovimentacao_ID(long movimentacao_ID) {
        Movimentacao_ID = movimentacao_ID;
    }

    public void setNumValor(Double numValor) {
        this.numValor = numValor;
    }

    public void setNumValorSaldo(double numValorSaldo) {
        this.numValorSaldo = numValorSaldo;
    }

    public void setSdtDataHoraLancamento(String sdtDataHoraLancamento) {
        this.sdtDataHoraLancamento = sdtDataHoraLancamento;
    }

    public void setVchNomePonto(String vchNomePonto) {
        this.vchNomePonto = vchNomePonto;
    }

    public void setVchObservacao(String vchObservacao) {
        this.vchObservacao = vchObservacao;
    }

    public void setVchTipoLancamento(String vchTipoLancamento) {
        this.vchTipoLancamento = vchTipoLancamento;
    }
}
