/*
 * Mutable payment record that implements Parcelable and holds a list of TransacaoFormaPagamento
 * entries. Both public constructors give each instance a new random UUID string as transacaoId and
 * an empty list, so entries can be added at once. The Parcel constructor instead restores the id
 * and list from the parcel. writeToParcel and that constructor share one field order, and toString
 * renders every field as text.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PagamentoTransacao implements Parcelable {
    /**
     * The empty-string defaults on this field, vchInvoice and vchUsuarioLE keep them non-null in
     * new instances. A parcel can still restore them as null if null was written.
     */
    public String vchDocumentoIdentificacao = "";
    public String dadosApostador;
    public String transacaoId;
    public String sdtDataHora;
    /**
     * Boxed Double so that a missing value can be represented; the parcel marks it with a presence
     * byte.
     */
    public Double numValor;
    public String vchInvoice = "";
    public String guidPreValidacao;
    public String idBilhete;
    public String vchUsuarioLE = "";
    public boolean bitOperadorIntegradoLE = false;
    public int formaPagamento;
    public int grupoPagamento;

    public List<TransacaoFormaPagamento> pagamentos;

    public PagamentoTransacao() {
        // UUID.randomUUID() yields a random version-4 id, so separately built instances get
        // distinct ids in practice.
        transacaoId = UUID.randomUUID().toString();
        pagamentos = new ArrayList<>();
    }

    /**
     * Same setup as the no-argument constructor, plus formaPagamento; grupoPagamento stays 0.
     */
    public PagamentoTransacao(int formaPagamento) {
        transacaoId = UUID.randomUUID().toString();
        pagamentos = new ArrayList<>();
        this.formaPagamento = formaPagamento;
    }

    protected PagamentoTransacao(Parcel in) {
        transacaoId = in.readString();
        sdtDataHora = in.readString();
        // Presence byte written by writeToParcel: 0 means numValor was null and no double follows.
        // Reading a double anyway would shift every later read.
        if (in.readByte() == 0) {
            numValor = null;
        } else {
            numValor = in.readDouble();
        }
        guidPreValidacao = in.readString();
        vchInvoice = in.readString();
        idBilhete = in.readString();
        vchUsuarioLE = in.readString();
        bitOperadorIntegradoLE = in.readInt() == 1;
        formaPagamento = in.readInt();
        grupoPagamento = in.readInt();
        // Rebuilds the list through TransacaoFormaPagamento.CREATOR, pairing with writeTypedList
        // in writeToParcel.
        pagamentos = in.createTypedArrayList(TransacaoFormaPagamento.CREATOR);
        vchDocumentoIdentificacao = in.readString();
        dadosApostador = in.readString();
    }

    public static final Creator<PagamentoTransacao> CREATOR = new Creator<PagamentoTransacao>() {
        @Override
        public PagamentoTransacao createFromParcel(Parcel in) {
            return new PagamentoTransacao(in);
        }

        @Override
        public PagamentoTransacao[] newArray(int size) {
            return new PagamentoTransacao[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transacaoId);
        dest.writeString(sdtDataHora);
        // Example: numValor 12.5 writes byte 1 followed by the double 12.5, while null writes only
        // byte 0.
        if (numValor == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(numValor);
        }
        dest.writeString(guidPreValidacao);
        dest.writeString(vchInvoice);
        dest.writeString(idBilhete);
        dest.writeString(vchUsuarioLE);
        dest.writeByte((byte) (bitOperadorIntegradoLE ? 1 : 0));
        dest.writeInt(formaPagamento);
        dest.writeInt(grupoPagamento);
        // Must stay between grupoPagamento and vchDocumentoIdentificacao to match the read order
        // in the Parcel constructor.
        dest.writeTypedList(pagamentos);
        dest.writeString(vchDocumentoIdentificacao);
        dest.writeString(dadosApostador);
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, but numValor and pagamentos are not; pagamentos is
        // shown through the list's own toString.
        return "PagamentoTransacao{" +
                "transacaoId='" + transacaoId + '\'' +
                ", sdtDataHora='" + sdtDataHora + '\'' +
                ", numValor=" + numValor +
                ", vchInvoice='" + vchInvoice + '\'' +
                ", pagamentos=" + pagamentos +
                ", guidPreValidacao='" + guidPreValidacao + '\'' +
                ", vchInvoice='" + vchInvoice + '\'' +
                ", idBilhete='" + idBilhete + '\'' +
                ", vchUsuarioLE='" + vchUsuarioLE + '\'' +
                ", bitOperadorIntegradoLE='" + bitOperadorIntegradoLE + '\'' +
                ", formaPagamento='" + formaPagamento + '\'' +
                ", grupoPagamento='" + grupoPagamento + '\'' +
                ", vchDocumentoIdentificacao='" + vchDocumentoIdentificacao + '\'' +
                ", dadosApostador='" + dadosApostador + '\'' +
                '}';
    }
}
