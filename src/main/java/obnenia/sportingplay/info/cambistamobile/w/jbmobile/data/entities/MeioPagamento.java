/*
 * Value object holding one string, two nullable Integers, two flags and five doubles, which
 * Android can pass between components by flattening it into a Parcel. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two must always change together. Each nullable Integer travels as a
 * presence byte, followed by an int only when a value is present.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MeioPagamento implements Parcelable {

    private String vchFormaPagamento;
    private Integer tnyMeioPagamentoTransacao;
    private Integer idGroup;
    private boolean permiteVenda;
    private boolean permitePagamento;
    private double valorMin;
    private double valorMax;
    private double numValorIdentificacaoObrigatoria;
    private double valorMinResgate;
    private double valorMaxResgate;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read, so valorMin, for example, would
     * be read from another field's bytes.
     */
    protected MeioPagamento(Parcel in) {
        vchFormaPagamento = in.readString();
        // A presence byte of 0 means the writer sent no int, so readInt must be skipped; otherwise
        // every following field would be read from the wrong position.
        if (in.readByte() == 0) {
            tnyMeioPagamentoTransacao = null;
        } else {
            tnyMeioPagamentoTransacao = in.readInt();
        }
        if (in.readByte() == 0) {
            idGroup = null;
        } else {
            idGroup = in.readInt();
        }
        // Any non-zero byte reads as true, which matches the 1 that writeToParcel writes for true.
        permiteVenda = in.readByte() != 0;
        permitePagamento = in.readByte() != 0;
        valorMin = in.readDouble();
        valorMax = in.readDouble();
        numValorIdentificacaoObrigatoria = in.readDouble();
        valorMinResgate = in.readDouble();
        valorMaxResgate = in.readDouble();
    }

    /**
     * Android finds this public static final field by its name to rebuild instances, so it must
     * keep the name CREATOR.
     */
    public static final Creator<MeioPagamento> CREATOR = new Creator<MeioPagamento>() {
        @Override
        public MeioPagamento createFromParcel(Parcel in) {
            return new MeioPagamento(in);
        }

        @Override
        public MeioPagamento[] newArray(int size) {
            // Returns an array of the given size with every entry null.
            return new MeioPagamento[size];
        }
    };

    /**
     * Unboxes the Float into the double field, so a null argument throws NullPointerException.
     * This overload is only chosen for a Float object, because a primitive float widens to the
     * double overload first.
     */
    public void setValorMax(Float valorMax) {
        this.valorMax = valorMax;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vchFormaPagamento);
        // Writes 0 with no int for null, or 1 followed by the value; for example, idGroup 7
        // becomes byte 1 and then int 7.
        if (tnyMeioPagamentoTransacao == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tnyMeioPagamentoTransacao);
        }
        if (idGroup == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(idGroup);
        }
        dest.writeByte((byte) (permiteVenda ? 1 : 0));
        dest.writeByte((byte) (permitePagamento ? 1 : 0));
        dest.writeDouble(valorMin);
        dest.writeDouble(valorMax);
        dest.writeDouble(numValorIdentificacaoObrigatoria);
        dest.writeDouble(valorMinResgate);
        dest.writeDouble(valorMaxResgate);
    }

    public void setValorMax(double valorMax) {
        this.valorMax = valorMax;
    }

    public MeioPagamento(String vchFormaPagamento, Integer tnyMeioPagamentoTransacao, Integer idGroup, boolean permiteVenda, boolean permitePagamento, double valorMin, double valorMax, double numValorIdentificacaoObrigatoria, double valorMinResgate, double valorMaxResgate) {
        this.vchFormaPagamento = vchFormaPagamento;
        this.tnyMeioPagamentoTransacao = tnyMeioPagamentoTransacao;
        this.idGroup = idGroup;
        this.permiteVenda = permiteVenda;
        this.permitePagamento = permitePagamento;
        this.valorMin = valorMin;
        this.valorMax = valorMax;
        this.numValorIdentificacaoObrigatoria = numValorIdentificacaoObrigatoria;
        this.valorMinResgate = valorMinResgate;
        this.valorMaxResgate = valorMaxResgate;
    }

    public MeioPagamento() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Can return null, both after the no-argument constructor and after a parcel round trip of a
     * null value; unboxing that result to int throws.
     */
    public Integer getIdGroup() {
        return idGroup;
    }

    public double getNumValorIdentificacaoObrigatoria() {
        return numValorIdentificacaoObrigatoria;
    }

    /**
     * Returns the same field as isPermitePagamento; the two accessor styles exist side by side.
     */
    public boolean getPermitePagamento() {
        return this.permitePagamento;
    }

    public boolean getPermiteVenda() {
        return this.permiteVenda;
    }

    public Integer getTnyMeioPagamentoTransacao() {
        return tnyMeioPagamentoTransacao;
    }

    public double getValorMax() {
        return valorMax;
    }

    public double getValorMaxResgate() {
        return valorMaxResgate;
    }

    public double getValorMin() {
        return valorMin;
    }

    public double getValorMinResgate() {
        return valorMinResgate;
    }

    public String getVchFormaPagamento() {
        return this.vchFormaPagamento;
    }

    public boolean isPermitePagamento() {
        return permitePagamento;
    }

    public boolean isPermiteVenda() {
        return permiteVenda;
    }

    public void setIdGroup(Integer idGroup) {
        this.idGroup = idGroup;
    }

    public void setNumValorIdentificacaoObrigatoria(double numValorIdentificacaoObrigatoria) {
        this.numValorIdentificacaoObrigatoria = numValorIdentificacaoObrigatoria;
    }

    public void setPermitePagamento(boolean permitePagamento) {
        this.permitePagamento = permitePagamento;
    }

    public void setPermiteVenda(boolean permiteVenda) {
        this.permiteVenda = permiteVenda;
    }

    public void setTnyMeioPagamentoTransacao(Integer tnyMeioPagamentoTransacao) {
        this.tnyMeioPagamentoTransacao = tnyMeioPagamentoTransacao;
    }

    public void setValorMaxResgate(double valorMaxResgate) {
        this.valorMaxResgate = valorMaxResgate;
    }

    public void setValorMin(double valorMin) {
        this.valorMin = valorMin;
    }

    public void setValorMinResgate(double valorMinResgate) {
        this.valorMinResgate = valorMinResgate;
    }

    public void setVchFormaPagamento(String vchFormaPagamento) {
        this.vchFormaPagamento = vchFormaPagamento;
    }
}
