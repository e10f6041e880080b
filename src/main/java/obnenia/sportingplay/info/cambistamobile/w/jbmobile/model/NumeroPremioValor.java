/*
 * Parcelable bean of seven fields (numero and premio strings, three doubles and two ints) with
 * getters and setters, so it can be passed between Android components. writeToParcel and the
 * Parcel constructor must process the fields in one shared order. The empty constructor serves
 * code that fills the object through setters.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NumeroPremioValor implements Parcelable {
    private String numero;
    private double valor;
    /**
     * Written last to the parcel even though declared third: parcel order follows writeToParcel,
     * not the declaration order.
     */
    private int qtdCotas;
    private double valorTotal;
    private double valorRateioBonus;
    private String premio;
    private int position;

    public NumeroPremioValor() {
    }

    /**
     * Reads in the exact order writeToParcel writes: premio, valor, valorTotal, valorRateioBonus,
     * numero, position, qtdCotas. A mismatch in either method silently assigns values to the wrong
     * fields.
     */
    protected NumeroPremioValor(Parcel in) {
        premio = in.readString();
        valor = in.readDouble();
        valorTotal = in.readDouble();
        valorRateioBonus = in.readDouble();
        numero = in.readString();
        position = in.readInt();
        qtdCotas = in.readInt();
    }

    /**
     * Lookup point for the Parcelable contract; newArray only allocates an array of nulls.
     */
    public static final Creator<NumeroPremioValor> CREATOR = new Creator<NumeroPremioValor>() {
        @Override
        public NumeroPremioValor createFromParcel(Parcel in) {
            return new NumeroPremioValor(in);
        }

        @Override
        public NumeroPremioValor[] newArray(int size) {
            return new NumeroPremioValor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(premio);
        parcel.writeDouble(valor);
        parcel.writeDouble(valorTotal);
        parcel.writeDouble(valorRateioBonus);
        parcel.writeString(numero);
        parcel.writeInt(position);
        parcel.writeInt(qtdCotas);
    }

    public String getNumero() {
        return numero;
    }

    public int getPosition() {
        return position;
    }

    public String getPremio() {
        return premio;
    }

    public int getQtdCotas(){
        return qtdCotas;
    }

    public double getValor() {
        return valor;
    }

    public double getValorRateioBonus() {
        return valorRateioBonus;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPremio(String premio) {
        this.premio = premio;
    }

    public void setQtdCotas(int qtdCotas) {
        this.qtdCotas = qtdCotas;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public void setValorRateioBonus(double valorRateioBonus) {
        this.valorRateioBonus = valorRateioBonus;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }
}
