/*
 * Carries one payment record: nullable numbers for payment method, group, instalments and
 * acquirer, an invoice id, an amount, a timestamp text and a set of card text fields, passed
 * between components as a Parcelable. The two-argument constructor fills only the method, amount
 * and current time; callers set the rest through the public fields. Parcel writing and reading
 * mirror each other field by field, and each nullable number is preceded by a presence byte.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.betting3.DateTimeHelper;

public class TransacaoFormaPagamento implements Parcelable {
    public Integer tnyFormaPagamento;
    public Integer idGrupo;
    public Integer intQtdParcelas;
    public Integer intAdquirente;
    /**
     * The only field with an initial value, used by both constructors; the Parcel constructor
     * replaces it with whatever was written, which may be null.
     */
    public String invoiceID = "";
    public Double numValor;
    public String dtmDataHora;
    public String cardPan;
    public String cardPanMasked;
    public String cardType;
    public String cardDocument;
    public String cardProcessCode;
    public String cardStatus;
    public String cardNSU;
    public String cardBrand;
    public String cardTypePayment;
    public String cardEMVData;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable number is preceded by a byte: 0 for null, 1 when the value follows. A null
        // therefore takes one byte, and a present Integer takes one byte plus an int. The Parcel
        // constructor reads this byte first to stay aligned.
        if (this.tnyFormaPagamento == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tnyFormaPagamento);
        }
        if (this.idGrupo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.idGrupo);
        }
        if (this.intQtdParcelas == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.intQtdParcelas);
        }
        if (this.intAdquirente == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.intAdquirente);
        }
        // writeString accepts null itself, so the String fields need no presence byte.
        dest.writeString(this.invoiceID);
        if (this.numValor == null) {
            dest.writeByte((byte) 0);
        } else {
            // The presence byte and the value share this line; the order is still flag first, then
            // the double.
            dest.writeByte((byte) 1);            dest.writeDouble(this.numValor);
        }
        dest.writeString(this.dtmDataHora);
        dest.writeString(this.cardPan);
        dest.writeString(this.cardPanMasked);
        dest.writeString(this.cardType);
        dest.writeString(this.cardDocument);
        dest.writeString(this.cardProcessCode);
        dest.writeString(this.cardStatus);
        dest.writeString(this.cardNSU);
        dest.writeString(this.cardBrand);
        dest.writeString(this.cardTypePayment);
        dest.writeString(this.cardEMVData);
    }

    public TransacaoFormaPagamento() {
    }

    /**
     * Sets the method and amount and stamps the record with the text from
     * DateTimeHelper.formatNow(). The other numbers stay null and are later written as single 0
     * bytes.
     */
    public TransacaoFormaPagamento(Integer pagamentoTipoId, Double valor){

        this.tnyFormaPagamento = pagamentoTipoId;
        this.numValor = valor;
        this.dtmDataHora = DateTimeHelper.formatNow();
    }

    /**
     * Must read in write order: four optional ints, invoice id, optional amount, timestamp, then
     * the ten card strings. Reordering either side shifts every later field.
     */
    protected TransacaoFormaPagamento(Parcel in) {
        if (in.readByte() == 0) {
            this.tnyFormaPagamento = null;
        } else {
            this.tnyFormaPagamento = in.readInt();
        }
        if (in.readByte() == 0) {
            this.idGrupo = null;
        } else {
            this.idGrupo = in.readInt();
        }
        if (in.readByte() == 0) {
            this.intQtdParcelas = null;
        } else {
            this.intQtdParcelas = in.readInt();
        }
        if (in.readByte() == 0) {
            this.intAdquirente = null;
        } else {
            this.intAdquirente = in.readInt();
        }
        this.invoiceID = in.readString();
        if (in.readByte() == 0) {
            this.numValor = null;
        } else {
            this.numValor = in.readDouble();
        }
        this.dtmDataHora = in.readString();
        this.cardPan = in.readString();
        this.cardPanMasked = in.readString();
        this.cardType = in.readString();
        this.cardDocument = in.readString();
        this.cardProcessCode = in.readString();
        this.cardStatus = in.readString();
        this.cardNSU = in.readString();
        this.cardBrand = in.readString();
        this.cardTypePayment = in.readString();
        this.cardEMVData = in.readString();
    }

    public static final Creator<TransacaoFormaPagamento> CREATOR = new Creator<TransacaoFormaPagamento>() {
        @Override
        public TransacaoFormaPagamento createFromParcel(Parcel source) {
            return new TransacaoFormaPagamento(source);
        }

        @Override
        public TransacaoFormaPagamento[] newArray(int size) {
            return new TransacaoFormaPagamento[size];
        }
    };
}
